/*
 * Checks that the user still controls the current phone number by requesting an SMS code for the
 * cached mobile. It shows a resend countdown and enables Next once six digits are entered. A
 * successful check from SmsCodePresenter opens the new-phone screen, and a bound event on EventBus
 * then closes this one. The countdown lives in the shared SmsCodeCountDownUtils, which pushes
 * ticks and the finish signal back through the View methods.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.smscode;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.event.BindPhoneSuccessEvent;
import com.evnerel.saifurong.view.VerifyCodeInputView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SMSCodeActivity extends AppBaseActivity implements View.OnClickListener, SmsCodeContract.View{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smscode;
    }

    private SmsCodeContract.Presenter presenter;
    private VerifyCodeInputView verifyCodeInput;
    private Button nextButton;
    private TextView countDownView;
    private TextView smsCodeText;

    @Override
    protected void initViews(View v) {
        EventBus.getDefault().register(this);
        presenter = new SmsCodePresenter(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneSuccessEvent(BindPhoneSuccessEvent event) {
        if(event.isBound()){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back_smsCode:
                onBackPressed();
                break;
            case R.id.tv_verify_code_count_down_smsCode:
                // Tapping the countdown asks for a new code; the presenter ignores the tap while a
                // countdown is still running, so only a finished countdown leads to a resend.
                presenter.requestSmsCode(CoreData.getUserInfo().getMobile());
                break;
            case R.id.btn_next_smsCode:
                String userPhone = CoreData.getUserInfo().getMobile();
                String verifyCode = verifyCodeInput.getEditContent();
                presenter.verifySmsCode(userPhone, verifyCode);
                break;
        }
    }

    @Override
    public void onCodeVerified() {
        Skip.startBoundNewPhone(this, null);
    }

    private void initView() {
        TextView phoneNumText = findViewById(R.id.tv_phoneNum_smsCode);
        verifyCodeInput = findViewById(R.id.view_verify_code_input_smsCode);
        nextButton = findViewById(R.id.btn_next_smsCode);
        countDownView = findViewById(R.id.tv_verify_code_count_down_smsCode);
        smsCodeText = findViewById(R.id.tv_code_sms);
        countDownView.performClick();

        String phoneNum = CoreData.getUserInfo().getMobile();
        if(phoneNum != null){
            // A first code is requested as soon as the screen opens; if a countdown is already
            // running, the presenter sends nothing.
            presenter.requestSmsCode(phoneNum);
            phoneNumText.setText(phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
        }

        bindListeners();
    }

    private void bindListeners() {
        countDownView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        verifyCodeInput.setInputCompleteListener(new VerifyCodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                nextButton.setEnabled(true);
            }

            @Override
            public void onInputChanged(int length) {
                // Next stays disabled below six characters, for example after one digit is deleted
                // from a complete code.
                nextButton.setEnabled(length >= 6);
            }
        });
    }

    @Override
    public void showCountDown(int time){
        // The string resource must hold one integer placeholder, which is filled with the seconds
        // left, from 60 down to 1.
        countDownView.setText(String.format(getString(R.string.verify_code_reacquire_with_time), time));
    }

    @Override
    public void onCountDownFinished(){
        // Makes the resend view tappable again; a tap now reaches requestSmsCode with no countdown
        // running, so a new code is sent.
        countDownView.setClickable(true);
        countDownView.setTextColor(ContextCompat.getColor(this, R.color.black_33));
        countDownView.setText(R.string.verify_code_reacquire);
    }

    @Override
    public void showVerifyCode(String verifyCode){
        // Shows the code carried in the server's reply to requestSmsCode.
        smsCodeText.setText(verifyCode);
    }
}
