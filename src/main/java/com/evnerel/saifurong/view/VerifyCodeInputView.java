/*
 * Shows a six-character verification code in six TextViews, one character per box, while the text
 * itself is typed into an EditText from the inflated layout. A single TextWatcher drives
 * everything. On each change it stores the text, shows the cursor only while the field is empty,
 * notifies the InputCompleteListener, then fills or blanks the boxes. setVerifyCode writes into
 * the EditText, so a code set from code takes the same path as typed input.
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

public class VerifyCodeInputView extends RelativeLayout {

    private TextView[] codeViews;
    private EditText codeEdit;


    public VerifyCodeInputView(Context context) {
        this(context, null);
    }

    public VerifyCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_verify_code_input, this);
        codeViews = new TextView[6];
        codeViews[0] = findViewById(R.id.tv_0);
        codeViews[1] = findViewById(R.id.tv_1);
        codeViews[2] = findViewById(R.id.tv_2);
        codeViews[3] = findViewById(R.id.tv_3);
        codeViews[4] = findViewById(R.id.tv_4);
        codeViews[5] = findViewById(R.id.tv_5);
        codeEdit = findViewById(R.id.et_verify_code_input);

        //验证码输入框的监听
        setupListeners();
    }

    private InputCompleteListener inputCompleteListener;

    private void setupListeners() {
        codeEdit.addTextChangedListener(new TextWatcher() {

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
                editContent = codeEdit.getText().toString();

                if (s.length() > 0) {
                    codeEdit.setCursorVisible(false);
                } else {
                    codeEdit.setCursorVisible(true);
                }
                // With no listener set there are no callbacks, but the boxes below still update.
                if (inputCompleteListener != null) {
                    // onInputComplete fires on every change that leaves at least six characters,
                    // ahead of onInputChanged.
                    if (editContent.length() >= 6) {
                        inputCompleteListener.onInputComplete();
                    }

                    inputCompleteListener.onInputChanged(editContent.length());
                }


                // Box i shows character i or is blanked; with "4821", boxes 0 to 3 show 4, 8, 2
                // and 1, and boxes 4 and 5 are emptied. Characters past the sixth are not shown.
                for (int i = 0; i < 6; i++) {
                    if (i < editContent.length()) {
                        codeViews[i].setText(String.valueOf(editContent.charAt(i)));
                    } else {
                        codeViews[i].setText("");
                    }
                }

            }


        });


    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }


    /**
     * Null until the first text change.
     */
    private String editContent;

    public String getEditContent() {
        return editContent;
    }

    /**
     * Passing "123456" fills every box and, if a listener is set, triggers onInputComplete.
     */
    public void setVerifyCode(String code) {
        codeEdit.setText(code);
    }

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputChanged(int length);
    }
}
