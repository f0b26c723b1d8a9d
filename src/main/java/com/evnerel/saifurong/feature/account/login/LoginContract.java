/*
 * Pairs the login screens with their presenter: the view receives success or error callbacks, and
 * the presenter offers code and password login.
 */
package com.evnerel.saifurong.feature.account.login;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

/**
 * 登录
 */
public interface LoginContract {

    interface View extends LifeCycle {
        /**
         * needSetPassword comes from LoginResult.isPasswordEmpty.
         */
        void onLoginSuccess(boolean needSetPassword);

        void onLoginError(boolean showDialog);
    }

    interface Presenter extends IBasePresenter<View> {
        void loginByCode(String phone, String code);

        void loginByPassword(String phone, String password);
    }
}
