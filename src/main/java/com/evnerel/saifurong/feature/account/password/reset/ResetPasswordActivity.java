/*
 * Screen where a user who already has a phone number and verification code from an earlier step
 * chooses a new login password. initViews finds the views, binds the listeners, builds a
 * SetPasswordPresenter around this activity and reads both values from the launching intent. The
 * confirm button stays disabled until six characters are typed. A tap checks the trimmed text and
 * hands it to the presenter's resetPassword. Once the reset and a follow-up login both succeed,
 * the presenter calls onPasswordSetSuccess and the main screen opens.
 */
package com.evnerel.saifurong.feature.account.password.reset;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.feature.account.password.set.SetPasswordContract;
import com.evnerel.saifurong.feature.account.password.set.SetPasswordPresenter;
import com.evnerel.saifurong.utils.CheckUtils;
import com.evnerel.saifurong.utils.SingleToast;

public class ResetPasswordActivity extends AppBaseActivity implements View.OnClickListener, SetPasswordContract.View {

    private EditText passwordInput;
    private ImageView eyeIcon;
    private Button confirmButton;

    /**
     * Both values are read from the launching intent in initViews and passed to the presenter
     * unchanged. getStringExtra yields null when an extra is absent.
     */
    private String phoneNumber;
    private String verifyCode;
    private SetPasswordContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initViews(View rootView) {
        initView();
        // This activity serves as both the presenter's view and its LifeCycle, so presenter
        // results arrive in onPasswordSetSuccess.
        presenter = new SetPasswordPresenter(this);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        verifyCode = getIntent().getStringExtra("verifyCode");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The field counts as visible only when its input type is exactly TYPE_CLASS_TEXT, and
            // a tap then hides it with the password variation. Any other value counts as hidden,
            // and a tap switches it to plain text.
            case R.id.iv_reset_pwd_eye:
                //显示隐藏密码
                if (passwordInput.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    eyeIcon.setImageResource(R.drawable.ic_pwd_hide);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    eyeIcon.setImageResource(R.drawable.ic_pwd_show);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type can move the caret, so it is put back after the last
                // character.
                passwordInput.setSelection(passwordInput.getText().length());
                break;
            case R.id.btn_reset_pwd_confirm:
                // Validation runs on the trimmed text, so leading or trailing spaces never reach
                // the presenter.
                String password = passwordInput.getText().toString().trim();
                if (CheckUtils.isValidPassword(password)) {
                    presenter.resetPassword(phoneNumber, password, verifyCode);
                } else {
                    SingleToast.showToast(R.string.error_password_format);
                }
                break;
            default:
        }
    }

    @Override
    public void onPasswordSetSuccess() {
        Skip.startMainActivity(this);
    }

    private void initView() {
        passwordInput = findViewById(R.id.et_reset_pwd_pwd);
        eyeIcon = findViewById(R.id.iv_reset_pwd_eye);
        confirmButton = findViewById(R.id.btn_reset_pwd_confirm);
        ToolbarBuilder.with(this).setStyle(0).build();
        bindListeners();
    }

    private void bindListeners() {
        eyeIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This counts raw characters, spaces included: "  ab  " has length 6 and enables
                // the button, though the trimmed "ab" is what gets validated on tap.
                confirmButton.setEnabled(s.length() >= 6);
            }
        });
    }
}
