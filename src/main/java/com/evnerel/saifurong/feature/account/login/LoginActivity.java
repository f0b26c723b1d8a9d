/*
 * Entry login and registration screen: a phone field enables the next button only for an
 * 11-character valid number, which starts verify-code with mode 1. Other actions are WeChat login
 * through ThirdLoginUtils, switching to password login, and the protocol page. Cancel and back
 * finish the screen, starting the main screen first when this is the only activity, and every
 * finish plays a slide-down exit.
 */
package com.evnerel.saifurong.feature.account.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.utils.CheckUtils;
import com.evnerel.saifurong.utils.ThirdLoginUtils;

/**
 * 登录注册页
 */
public class LoginActivity extends AppBaseActivity implements View.OnClickListener,
        LoginContract.View {

    private EditText phoneInput;
    private Button   nextButton;
    /**
     * Created in initViews bound to this activity; handles the WeChat login button.
     */
    private ThirdLoginUtils thirdLoginHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(View convertView) {
        //初始化toolbar
        ToolbarBuilder.with(this).setItems(null, new TextItem(
                R.string.common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回
                onBackPressed();
            }
        }).setTextSize(14), null).build();
        //初始化第三方登录工具类
        thirdLoginHelper = new ThirdLoginUtils(this);

        phoneInput = (EditText) findViewById(R.id.et_login_phone);
        nextButton = (Button) findViewById(R.id.btn_login_next);

        bindListeners();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_next:  // 下一步，获取注册验证码
                // No check here, because the watcher enables the button only for a valid number.
                Skip.startVerifyCode(this, phoneInput.getText().toString().trim(), 1);
                break;
            case R.id.ll_login_wechat:  // 微信登录
                thirdLoginHelper.loginWithWeChat();
                break;
            case R.id.tv_login_account_login:  // 账号登录
                Skip.startAccountLogin(this);
                break;
            case R.id.tv_login_protocol:  // 用户协议
                Skip.openWebPage(this, R.string.user_protocol,
                        "http://docs.example/protocol/html/user_protocol.html");
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // With only this activity left, finishing would leave nothing on screen, so the main
        // screen is started first.
        if (App.getInstance().getActivityCount() == 1) {
            // 启动主页
            Skip.startMainActivity(this);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-down exit applies to every finish, including
        // after login.
        overridePendingTransition(0, R.anim.activity_down);
    }

    @Override
    public void onLoginSuccess(boolean needSetPassword) {
        Skip.resumeAfterLogin(this);
    }

    @Override
    public void onLoginError(boolean showDialog) {
    }

    private void bindListeners() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString().trim();
                // Both must hold: the raw length is 11 and the trimmed text passes the phone
                // check.
                nextButton.setEnabled(s.length() == 11 && CheckUtils.isPhoneNumber(phone));
            }
        });
    }
}
