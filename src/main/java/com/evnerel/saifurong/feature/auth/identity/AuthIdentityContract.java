/*
 * Pairs the identity screen with its presenter: the presenter receives the name, ID number and
 * three photo paths, and calls onIdentitySubmitted when done.
 */
package com.evnerel.saifurong.feature.auth.identity;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

/**
 * 实名认证契约类
 */
public class AuthIdentityContract {
    interface View extends LifeCycle {
        void onIdentitySubmitted();
    }

    interface Presenter extends IBasePresenter<View> {
        //提交认证信息
        void submitIdentity(String name, String idNo, String frontPic, String backPic, String handPic);
    }
}
