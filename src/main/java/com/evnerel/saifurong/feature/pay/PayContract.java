/*
 * Contract between the payment screen and its presenter: the presenter starts a payment per
 * channel, and the view shows paying, success or failure, or launches WeChat.
 */
package com.evnerel.saifurong.feature.pay;

import android.app.Activity;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.PayParameter;
import com.evnerel.saifurong.data.entity.WeChatPayResp;

public interface PayContract {

    interface Presenter extends IBasePresenter<View> {

        void payByAlipay(Activity activity, PayParameter payParam);

        void payByWeChat(PayParameter payParam);

        void payByCredit(PayParameter payParam);

    }

    interface View extends LifeCycle {

        void showPaying();

        void showPaySuccess();

        void showPayFailed();

        /**
         * Receives the server's prepay data so the view can hand it to WeChat.
         */
        void launchWeChatPay(WeChatPayResp resp);
    }

}
