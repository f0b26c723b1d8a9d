/*
 * Ties the password screens to SetPasswordPresenter. The view doubles as the LifeCycle the
 * presenter holds, and all three presenter operations report success through the single
 * onPasswordSetSuccess callback.
 */
package com.evnerel.saifurong.feature.account.password.set;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

public interface SetPasswordContract {
    interface View extends LifeCycle {
        void onPasswordSetSuccess();
    }

    interface Presenter extends IBasePresenter<View> {
        void setPassword(@NonNull String password);

        void resetPassword(@NonNull String phoneNumber, @NonNull String password, @NonNull String verifyCode);

        void resetPayPassword(@NonNull String phoneNumber, @NonNull String password, @NonNull String verifyCode);
    }
}
