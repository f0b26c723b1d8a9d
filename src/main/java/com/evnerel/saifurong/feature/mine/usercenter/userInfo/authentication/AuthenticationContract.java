/*
 * Pairs an identity-check view, which only has to show a pass or fail result, with a presenter
 * that takes an ID number and a real name to verify.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.authentication;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

public interface AuthenticationContract {

    interface View extends LifeCycle {

        void showVerifyResult(boolean success);
    }

    interface Presenter extends IBasePresenter<View> {
        void verify(String idNo, String realName);
    }
}
