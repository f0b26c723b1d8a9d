/*
 * Runs the SMS code screen for three flows chosen by the verifyCodeType extra: code login, login
 * password change and trading password change. On open it reads the extras and sets up views and
 * listeners. It then creates a VerifyCodePresenter for sending and checking codes and a
 * LoginPresenter for code login. Finally it sends the first code by simulating a tap on the
 * countdown text. The presenters call back here to update the countdown and to move on after a
 * verified code or a successful login.
 */
package com.evnerel.saifurong.feature.verifycode;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.feature.account.login.LoginContract;
import com.evnerel.saifurong.feature.account.login.LoginPresenter;
import com.evnerel.saifurong.view.VerifyCodeInputView;

/**
 * 验证码页面
 */

public class VerifyCodeActivity extends AppBaseActivity implements View.OnClickListener, LoginContract.View, VerifyCodeContract.View {

    //手机号
    private String phoneNumber;

    //验证码登录还是修改安全密码验证, 1:验证码登录  2：登录密码修改  3：交易密码修改
    private int verifyCodeType;
    private LoginContract.Presenter loginPresenter;
    private VerifyCodeContract.Presenter verifyCodePresenter;
    private VerifyCodeInputView codeInputView;
    private TextView countDownView;
    private TextView protocolText;
    private Button loginButton;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code;
    }

    @Override
    protected void initViews(View parent) {
        //初始化参数
        initData();
        //初始化控件
        initView();
        // Any type other than 1 or 2 gets mode 3, so an unexpected extra is handled as a trading
        // password change.
        if (verifyCodeType == 1) {
            verifyCodePresenter = new VerifyCodePresenter(this, 1);
        } else if (verifyCodeType == 2) {
            verifyCodePresenter = new VerifyCodePresenter(this, 2);
        } else {
            verifyCodePresenter = new VerifyCodePresenter(this, 3);
        }
        loginPresenter = new LoginPresenter(this);
        // Goes through onClick, so initListeners in initView must run first; otherwise the first
        // code is not sent.
        countDownView.performClick();
    }

    @Override
    public void showCountDown(int countDown) {
        // Formats the remaining count into the reacquire-with-time string.
        countDownView.setText(String.format(getString(R.string.verify_code_reacquire_with_time), countDown));
    }

    @Override
    public void resetCountDownView() {
        // Makes the text tappable again after onClick disabled and greyed it.
        countDownView.setClickable(true);
        countDownView.setTextColor(ContextCompat.getColor(this, R.color.black_33));
        countDownView.setText(R.string.verify_code_reacquire);
    }

    @Override
    public void onVerifySuccess() {
        // Only types 2 and 3 call verifyCode, so the else branch is the trading password case. The
        // entered code is passed on together with the phone number.
        if (verifyCodeType == 2) {
            Skip.startResetPassword(this, phoneNumber, codeInputView.getEditContent());
        } else {
            Skip.startResetPayPassword(this, phoneNumber, codeInputView.getEditContent());
        }
    }

    @Override
    public void onLoginError(boolean needRefreshCode) {
    }

    @Override
    public void onLoginSuccess(boolean needSetPassword) {
        // A user who needs a password goes to set one; otherwise Skip.resumeAfterLogin continues.
        if (!needSetPassword) {
            Skip.resumeAfterLogin(this);
        } else {
            Skip.startSetPassword(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verify_code_count_down://获取验证码
                // Disabled before sending, so repeat taps do nothing until resetCountDownView. The
                // presenter's mode 1 has no running-countdown check of its own.
                countDownView.setClickable(false);
                countDownView.setTextColor(ContextCompat.getColor(this, R.color.black_66));
                verifyCodePresenter.sendCode(phoneNumber);
                break;
            case R.id.btn_verify_code_login://登录，下一步操作
                // Type 1 logs in directly with the code. Types 2 and 3 only verify it and then
                // continue in onVerifySuccess.
                if (verifyCodeType == 1) {
                    loginPresenter.loginByCode(phoneNumber, codeInputView.getEditContent());
                } else if (verifyCodeType == 2) {
                    verifyCodePresenter.verifyCode(phoneNumber, codeInputView.getEditContent());
                } else {
                    verifyCodePresenter.verifyCode(phoneNumber, codeInputView.getEditContent());
                }
                break;
            case R.id.tv_verify_code_protocol://用户协议
                Skip.openWebPage(VerifyCodeActivity.this, R.string.user_protocol,
                        "http://files.example/protocol/html/%E7%94%A8%E6%88%B7%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html");
                break;
            default:
                break;
        }

    }

    /**
     * 初始化参数信息
     */
    private void initData() {
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // A missing type defaults to 1, code login. The phone number is null when its extra is
        // absent.
        verifyCodeType = getIntent().getIntExtra("verifyCodeType",1);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        TextView titleText = findViewById(R.id.tv_verify_code_title);
        TextView phoneNumberView = findViewById(R.id.tv_verify_code_phone_num);
        LinearLayout protocolLayout = findViewById(R.id.ll_verify_code_protocol);
        //验证码输入控件
        codeInputView = findViewById(R.id.view_verify_code_input);
        //倒计时
        countDownView = findViewById(R.id.tv_verify_code_count_down);
        //用户协议
        protocolText = findViewById(R.id.tv_verify_code_protocol);
        loginButton = findViewById(R.id.btn_verify_code_login);
        //展示 发送验证码给 xxx
        phoneNumberView.setText(String.format(getString(R.string.verify_code_has_send_to),phoneNumber));
        if (verifyCodeType == 1) {
            //验证码登录
            titleText.setText(R.string.verify_code_title_sms);
            loginButton.setText(R.string.verify_code_login);
        } else {
            //隐藏用户协议
            titleText.setText(R.string.verify_code_title_pwd);
            loginButton.setText(R.string.verify_code_next);
            // The user agreement link is offered only for code login.
            protocolLayout.setVisibility(View.GONE);
        }
        ToolbarBuilder.with(this)
                .setBackgroundColor(0)
                .build();
        initListeners();
    }

    private void initListeners() {
        countDownView.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // 验证码输入完成监听
        codeInputView.setInputCompleteListener(new VerifyCodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                loginButton.setEnabled(true);
            }
            @Override
            public void onInputChanged(int length) {
                // Six or more characters enable the button and fewer disable it, so deleting a
                // digit after completion disables it again.
                if(length>=6){
                    loginButton.setEnabled(true);
                }else {
                    loginButton.setEnabled(false);
                }
            }
        });
    }

}
