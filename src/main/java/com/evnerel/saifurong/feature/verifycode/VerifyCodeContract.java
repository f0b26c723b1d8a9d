/*
 * Declares the verification-code contract: the view shows and resets the resend countdown and is
 * told of a verified code, while the presenter sends and verifies codes for a phone number.
 */
package com.evnerel.saifurong.feature.verifycode;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

public interface VerifyCodeContract {

    interface View extends LifeCycle {

        // 显示倒计时数字
        void showCountDown(int time);

        // 重置发送验证码按钮
        void resetCountDownView();

        void onVerifySuccess();
    }

    interface Presenter extends IBasePresenter<View> {

        // 验证验证码
        void verifyCode(String phoneNumber, String code);

        // 发送验证码
        void sendCode(String phoneNumber);
    }

}
