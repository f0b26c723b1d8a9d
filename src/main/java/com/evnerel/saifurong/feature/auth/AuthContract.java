/*
 * Pairs the verification screen with its presenter: the view asks for a status load or an auth
 * request by code, and the presenter replies through the two view callbacks.
 */
package com.evnerel.saifurong.feature.auth;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.AuthBasicInfo;
import com.evnerel.saifurong.data.entity.AuthStatusBean;

public interface AuthContract {

    interface Presenter extends IBasePresenter<View> {
        void requestAuth(int request_code);
        void loadAuthStatus();
    }


    interface View extends LifeCycle {
        void onAuthInfoSubmit(int request_code, AuthBasicInfo info);
        void onAuthStatusLoaded(AuthStatusBean statusBean);
    }
}
