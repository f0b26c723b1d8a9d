/*
 * Declares how the login-password screen and its presenter talk. The presenter loads the password
 * state and submits set or change requests, and the view receives the state and the result
 * messages.
 */
package com.evnerel.saifurong.feature.account.password.modify;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

public interface ModifyLoginPasswordContract {

    interface View extends LifeCycle {

        void setPasswordEmpty(boolean passwordEmpty);

        void showUpdateResult(String msg);

        void showSetResult(String msg);
    }

    interface Presenter extends IBasePresenter<View> {

        void setLoginPassword(String newPassword);

        void updateLoginPassword(String newPassword, String oldPassword, String confirmNewPassword);

        void loadPasswordState();

    }
}
