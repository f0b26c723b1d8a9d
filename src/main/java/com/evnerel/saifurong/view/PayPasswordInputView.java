/*
 * Collects a six-digit payment password through an EditText from the inflated layout and shows its
 * length on six TextViews, each showing a dot for one entered character. Every text change goes
 * through the single TextWatcher set up in setupListeners. It stores the text in editContent,
 * toggles the cursor, notifies the listener and then redraws the dots. Callers register an
 * InputCompleteListener, read the text with getEditContent, and use clearInput and focusInput to
 * reset or refocus the field; gaining focus also asks for the soft keyboard.
 */
package com.evnerel.saifurong.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.utils.SoftKeyboardUtils;

public class PayPasswordInputView extends RelativeLayout {

    /**
     * Indexed 0 to 5 in display order; the loop in afterTextChanged assumes exactly six entries.
     */
    private TextView[] dots;
    private EditText passwordEdit;
    /**
     * Copy of the field's text taken on each change; it stays null until the first change, so
     * getEditContent returns null before any input.
     */
    private String editContent;

    public PayPasswordInputView(Context context) {
        this(context, null);
    }

    public PayPasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_pay_password_input, this);
        dots = new TextView[6];
        dots[0] = findViewById(R.id.tv_0);
        dots[1] = findViewById(R.id.tv_1);
        dots[2] = findViewById(R.id.tv_2);
        dots[3] = findViewById(R.id.tv_3);
        dots[4] = findViewById(R.id.tv_4);
        dots[5] = findViewById(R.id.tv_5);
        passwordEdit = findViewById(R.id.et_pay_password_input);

        //支付密码输入框的监听
        setupListeners();
    }

    private InputCompleteListener inputCompleteListener;

    private void setupListeners() {
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            //在最后的触发事件里接受输入的内容
            @Override
            public void afterTextChanged(Editable s) {
                //获取输入框里接受的内容
                editContent = passwordEdit.getText().toString();
                // The cursor shows only while the field is empty, so it does not sit beside the
                // hidden characters.
                if (s.length() > 0) {
                    passwordEdit.setCursorVisible(false);
                } else {
                    passwordEdit.setCursorVisible(true);
                }
                if (inputCompleteListener != null) {
                    // Fires on every change that leaves six or more characters, and before
                    // onInputChanged, so a listener sees completion first.
                    if (editContent.length() >= 6) {
                        inputCompleteListener.onInputComplete();
                    }

                    inputCompleteListener.onInputChanged(editContent.length());
                }

                // Example: with "123" entered, dots 0 to 2 show a dot and 3 to 5 are blanked, so
                // deleting characters also clears boxes.
                for (int i = 0; i < 6; i++) {
                    if (i < editContent.length()) {
                        dots[i].setText("·");
                    } else {
                        dots[i].setText("");
                    }
                }
            }
        });

        passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SoftKeyboardUtils.showSoftInput(getContext(), passwordEdit);
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * Goes through the TextWatcher, so the dots are cleared and onInputChanged(0) is reported.
     */
    public void clearInput() {
        passwordEdit.setText("");
    }

    public void focusInput() {
        passwordEdit.requestFocus();
    }

    public String getEditContent() {
        return editContent;
    }


    public interface InputCompleteListener {
        void onInputComplete();

        void onInputChanged(int length);
    }
}
