/*
 * Binds a new mobile number. The user enters it, requests a verification code, and submits that
 * code. The number is checked before the presenter is asked for a code, and that request also
 * starts the shared countdown that drives the get-code label. The "content" intent extra picks the
 * submit path. Without it, the presenter binds directly, and onBindSuccess updates the cached
 * mobile, posts BindPhoneSuccessEvent and goes back. With it, the presenter logs in using that
 * value, the number and the code, then navigateToLogin resumes the flow that follows login.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.boundnewphone;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.event.BindPhoneSuccessEvent;
import com.evnerel.saifurong.utils.CheckUtils;
import com.evnerel.saifurong.utils.SingleToast;

import org.greenrobot.eventbus.EventBus;

public class BoundNewPhoneActivity extends AppBaseActivity implements View.OnClickListener, BoundNewPhoneContract.View {

    private TextView getCodeText;
    private TextView codeText;
    private EditText newPhoneInput;
    private EditText codeInput;
    private Button sureButton;

    /**
     * Set only when the get-code label is clicked, so submit binds the number that was validated
     * then, not whatever the field holds at submit time.
     */
    private String newPhone;
    private String code;
    private BoundNewPhoneContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bound_new_phone;
    }

    @Override
    protected void initViews(View root) {
        // Read from the "content" extra. When it is null or empty, onClick takes the direct bind
        // path.
        code = getIntent().getStringExtra("content");
        ToolbarBuilder.with(this).setTitle(R.string.bound_new_phone).build();
        initView();
        presenter = new BoundNewPhonePresenter(this);
    }

    private void initView() {
        newPhoneInput = findViewById(R.id.et_inputNewPhone_boundNewPhone);
        codeInput = findViewById(R.id.et_inputCode_boundNewPhone);
        getCodeText = findViewById(R.id.tv_getCode_boundNewPhone);
        codeText = findViewById(R.id.tv_code_boundNewPhone);
        sureButton = findViewById(R.id.btn_sure_boundNewPhone);

        getCodeText.performClick();

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both the typed code and the number captured at the last get-code click must be
                // non-empty.
                if (s.length() > 0 && newPhone.length() > 0) {
                    sureButton.setEnabled(true);
                } else {
                    sureButton.setEnabled(false);
                }
            }
        });

        newPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changing the number clears the code field, which disables submit through the
                // watcher above, so a code has to be entered again after the number changes.
                codeInput.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode_boundNewPhone:
                newPhone = newPhoneInput.getText().toString();
                if (TextUtils.isEmpty(newPhone)) {//当手机号没有输入时弹出提示
                    SingleToast.showToast(R.string.account_login_please_input_phone);
                    return;
                }
                if (!CheckUtils.isPhoneNumber(newPhone)) {//当手机号不合法时弹出提示
                    SingleToast.showToast(R.string.error_phone_format);
                    return;
                }
                // The presenter sends the request and starts the countdown in the same call.
                presenter.requestVerifyCode(newPhone);
                break;
            case R.id.btn_sure_boundNewPhone:
                // This local shadows the field: this.code below is the intent extra, while code is
                // the verification code the user typed.
                String code = codeInput.getText().toString();
                if (TextUtils.isEmpty(this.code)) {//绑定新手机号不需要走登录流程，其它的需要走登录。
                    presenter.bindPhone(newPhone, code);
                } else {
                    presenter.bindPhoneByCode(this.code, newPhone, code);
                }
                break;
        }
    }

    @Override
    public void showCountdown(int time) {
        getCodeText.setClickable(false);
        // For example, the first tick passes 60 and the last passes 1. The label stays unclickable
        // until resetGetCodeButton runs.
        getCodeText.setText(String.format(getString(R.string.verify_code_reacquire_with_time), time));
    }

    @Override
    public void resetGetCodeButton() {
        getCodeText.setClickable(true);
        getCodeText.setTextColor(ContextCompat.getColor(this, R.color.black_33));
        getCodeText.setText(R.string.verify_code_reacquire);
    }

    @Override
    public void showVerifyCode(String verifyCode) {
        // Shows the code returned by the captcha request in codeText.
        codeText.setText(verifyCode);
    }

    @Override
    public void onBindSuccess(String message) {
        SingleToast.showToast(message);
        // Updates the cached user info so code that reads CoreData sees the new number without
        // reloading.
        CoreData.getUserInfo().setMobile(newPhone);
        // AuthenticationActivity subscribes to this event and finishes, so going back skips the
        // identity-check screen.
        EventBus.getDefault().post(new BindPhoneSuccessEvent(true));
        onBackPressed();
    }

    @Override
    public void navigateToLogin() {
        Skip.resumeAfterLogin(this);
    }
}
