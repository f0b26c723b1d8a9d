/*
 * Pairs the SMS-code screen with its presenter: the presenter requests and checks codes, and the
 * view receives the returned code, the countdown ticks, the end of the countdown and a verified
 * signal.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.smscode;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

public interface SmsCodeContract {
    interface Presenter extends IBasePresenter<View>{
        void verifySmsCode(String phone, String verifyCode);

        void requestSmsCode(String phone);
    }
    interface View extends LifeCycle{
        void showVerifyCode(String verifyCode);

        void showCountDown(int time);

        void onCountDownFinished();

        void onCodeVerified();

    }
}
