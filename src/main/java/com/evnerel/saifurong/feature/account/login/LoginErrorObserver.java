/*
 * Observes login results: success stores the session through CoreData.onLogin and tells the view
 * whether a password still needs setting. Error code 4072 reports onLoginError(true) and dismisses
 * the loading dialog without the base error handling. Any other error runs the base onError and
 * then onLoginError(false). The view is reached through presenter.lifeCycle, so presenter must be
 * set before results arrive.
 */
package com.evnerel.saifurong.feature.account.login;

import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.entity.LoginResult;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.data.remote.converter.ApiException;
import com.evnerel.saifurong.utils.LoadingDialogUtils;

class LoginErrorObserver extends RemoteDataObserver<LoginResult> {
    LoginPresenter presenter;

    protected LoginErrorObserver() {
        // Passes no lifecycle to the base observer; the view comes from the presenter field
        // instead.
        super(null);
    }

    @Override
    public void onNext(LoginResult value) {
        CoreData.onLogin(value);
        ((LoginContract.View) presenter.lifeCycle).onLoginSuccess(value.isPasswordEmpty());
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException && ((ApiException) e).getErrorCode() == 4072) {
            ((LoginContract.View) presenter.lifeCycle).onLoginError(true);
            LoadingDialogUtils.dismiss();
        } else {
            super.onError(e);
            ((LoginContract.View) presenter.lifeCycle).onLoginError(false);
        }
    }
}
