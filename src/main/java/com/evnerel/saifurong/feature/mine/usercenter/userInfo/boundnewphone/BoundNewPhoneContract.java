/*
 * Lets the binding screen request a code and submit it either by a direct bind or by a login that
 * carries an extra code. Results come back as the code itself, countdown updates, a success
 * message, or a request to navigate after login.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.boundnewphone;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

public interface BoundNewPhoneContract {

    interface Presenter extends IBasePresenter<View> {
        void bindPhone(String phone, String code);

        void requestVerifyCode(String newPhone);

        /**
         * code is the value from the intent extra, mobileNumber is the new number, and captcha is
         * the typed verification code.
         */
        void bindPhoneByCode(String code, String mobileNumber, String captcha);
    }

    interface View extends LifeCycle {
        void showVerifyCode(String code);

        void onBindSuccess(String message);

        void showCountdown(int time);

        void resetGetCodeButton();

        void navigateToLogin();
    }
}
