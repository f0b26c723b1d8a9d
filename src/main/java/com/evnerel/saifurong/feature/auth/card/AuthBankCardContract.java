/*
 * Pairs the bank-card screen with its presenter: the presenter sends a code or submits the card,
 * and answers through the view's two callbacks with a success flag.
 */
package com.evnerel.saifurong.feature.auth.card;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

/**
 * 签约银行卡契约类
 */
public interface AuthBankCardContract {
    interface View extends LifeCycle {
        void onVerifyCodeResult(String verifyCode, boolean success);

        void onSubmitResult(boolean success);
    }

    interface Presenter extends IBasePresenter<View> {
        //提交签约
        void submitBankCard(String cardNumber, String phone, String verifyCode);

        //发送验证码
        void sendVerifyCode(String phone);
    }
}
