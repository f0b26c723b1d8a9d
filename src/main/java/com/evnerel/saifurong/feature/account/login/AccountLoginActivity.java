/*
 * Password login screen: it checks the phone and then the password locally before handing both to
 * LoginPresenter, which reports back through onLoginSuccess. Two text watchers enable the login
 * button only while both fields are non-empty. The screen also toggles password visibility, starts
 * the verify-code flow for a forgotten password with mode 2, and opens the user protocol page.
 */
package com.evnerel.saifurong.feature.account.login;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.utils.CheckUtils;
import com.evnerel.saifurong.utils.SingleToast;

/**
 * 账号登录页
 */
public class AccountLoginActivity extends AppBaseActivity implements View.OnClickListener,
        LoginContract.View {

    private EditText          phoneInput;
    private EditText          passwordInput;
    private ImageView         passwordToggleIcon;
    private TextView          forgetPasswordView;
    private TextView          protocolView;
    private Button            loginButton;
    /**
     * Created in initViews after the views are bound; it calls back into this activity as its
     * LoginContract.View.
     */
    private LoginContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_login;
    }

    @Override
    protected void initViews(View convertView) {
        initView();
        presenter = new LoginPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_account_login_login:  // 登录
                String phone = phoneInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // The phone is checked before the password, so a bad phone shows the phone error
                // even when the password is also wrong.
                if (CheckUtils.isPhoneNumber(phone)) {
                    if (CheckUtils.isValidPassword(password)) {
                        presenter.loginByPassword(phone, password);
                    } else {
                        SingleToast.showToast(R.string.error_password_format);
                    }
                } else {
                    SingleToast.showToast(R.string.error_phone_format);
                }
                break;
            case R.id.iv_account_login_eye:  // 显示隐藏密码
                // Plain text class means the password is visible, so it switches to the password
                // variation with the hide icon; any other type switches to plain text with the
                // show icon.
                if (passwordInput.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    passwordToggleIcon.setImageResource(R.drawable.ic_pwd_hide);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordToggleIcon.setImageResource(R.drawable.ic_pwd_show);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // Puts the cursor back at the end after the input type change.
                passwordInput.setSelection(passwordInput.getText().length());
                break;
            case R.id.tv_account_login_forget_pwd:  // 忘记密码
                // First needs exactly 11 characters, then a valid phone format, before starting
                // the verify-code flow with mode 2.
                if (isPhoneComplete()) {
                    String tmpPhone = this.phoneInput.getText().toString().trim();
                    if (CheckUtils.isPhoneNumber(tmpPhone)) {
                        Skip.startVerifyCode(this, tmpPhone, 2);
                    } else {
                        SingleToast.showToast(R.string.error_phone_format);
                    }
                } else {
                    SingleToast.showToast(R.string.account_login_please_input_phone);
                }
                break;
            case R.id.tv_account_login_protocol:  // 用户协议
                Skip.openWebPage(this, R.string.user_protocol,
                        "http://docs.example/protocol/html/user_protocol.html");
                break;
            default:
                break;
        }

    }

    /**
     * 初始化
     */
    private void initView() {
        phoneInput = (EditText) findViewById(R.id.et_account_login_phone);
        passwordInput = (EditText) findViewById(R.id.et_account_login_pwd);
        passwordToggleIcon = (ImageView) findViewById(R.id.iv_account_login_eye);
        forgetPasswordView = (TextView) findViewById(R.id.tv_account_login_forget_pwd);
        protocolView = (TextView) findViewById(R.id.tv_account_login_protocol);
        loginButton = (Button) findViewById(R.id.btn_account_login_login);
        //初始化toolbar
        ToolbarBuilder.with(this).setTitle(0, true).build();
        bindListeners();
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        passwordToggleIcon.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Each watcher checks its own field and the other one, so the button reflects both fields
        // whichever changes. Lengths are untrimmed, so spaces alone enable it.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(s.length() > 0 && passwordInput.getText().length() > 0);
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(s.length() > 0 && phoneInput.getText().length() > 0);
            }
        });
    }

    /**
     * 判断是否输入完整的手机号
     *
     * @return 完整返回true, 否则返回false
     */
    private boolean isPhoneComplete() {
        // Counts raw characters, so surrounding spaces count towards the 11.
        return phoneInput.getText().length() == 11;
    }

    @Override
    public void onLoginError(boolean showDialog) {
    }

    @Override
    public void onLoginSuccess(boolean needSetPassword) {
        // Continues to wherever login was requested from.
        Skip.resumeAfterLogin(this);
    }

}
