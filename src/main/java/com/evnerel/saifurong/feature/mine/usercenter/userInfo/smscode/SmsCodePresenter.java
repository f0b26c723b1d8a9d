/*
 * Drives the SMS-code screen: it registers its view with the shared countdown when built, sends or
 * checks codes through DataManager and reports results back to the view. The countdown gates
 * resending, and destroy unregisters the view and cancels the countdown.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.smscode;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.VerifyCode;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class SmsCodePresenter extends BasePresenter<SmsCodeContract.View> implements SmsCodeContract.Presenter{

    private SmsCodeCountDownUtils countDownUtils;

    SmsCodePresenter(LifeCycle view) {
        super(view);

        countDownUtils = SmsCodeCountDownUtils.getInstance();
        countDownUtils.register(lifeCycle);
    }

    @Override
    public void requestSmsCode(String phone) {
        if (countDownUtils.isCounting()) {
            // While a countdown runs no request is sent; this covers both the automatic request
            // when the screen opens and taps on the resend view.
            return;
        }
        DataManager.getInstance()
                .sendCaptcha(phone, 5)
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object data) {
                        onVerifyCodeReceived((VerifyCode) data);
                    }

                    public void onVerifyCodeReceived(VerifyCode response) {
                        lifeCycle.showVerifyCode(response.getVerifyCode());
                    }
                });
        // The countdown starts here, right after subscribing, rather than in onNext, so it does
        // not wait for the reply.
        countDownUtils.startCountDown();
    }

    @Override
    public void verifySmsCode(String phone, String code) {
        DataManager.getInstance()
                .verifyCaptcha(phone, code)
                .subscribe(new RemoteDataObserver(lifeCycle) {

                    @Override
                    public void onNext(Object data) {
                        onVerifySuccess((BaseBean) data);
                    }

                    public void onVerifySuccess(BaseBean response) {
                        // The reply content is not read; reaching onNext is what counts as a
                        // successful check.
                        lifeCycle.onCodeVerified();
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        countDownUtils.unregister();
    }
}
