/*
 * Declares how the pay-password screen and its presenter talk. The presenter loads the pay
 * password state and submits set or change requests, and the view receives the state and the
 * result messages.
 */
package com.evnerel.saifurong.feature.account.password.modify;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

public interface ModifyPayPasswordContract {

    interface View extends LifeCycle {

        void setPayPasswordEmpty(boolean payPasswordEmpty);

        void showUpdateResult(String msg);

        void showSetResult(String msg);
    }

    interface Presenter extends IBasePresenter<View> {

        void updatePayPassword(String newPassword, String oldPassword, String confirmNewPassword);

        void loadPayPasswordState();

        void setPayPassword(String newPassword);

    }
}
