/*
 * Drives the auth screen's two server calls through its view. requestAuth gives the view the basic
 * auth info together with the requested type; it fetches the info from DataManager once and reuses
 * the cached copy afterwards. loadAuthStatus reports the auth status, or null when the request
 * fails.
 */
package com.evnerel.saifurong.feature.auth;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.AuthBasicInfo;
import com.evnerel.saifurong.data.entity.AuthStatusBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class AuthPresenter extends BasePresenter<AuthContract.View> implements AuthContract.Presenter {
    AuthPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    /**
     * Cached basic info, null until the first successful fetch. After that, requestAuth stops
     * calling the server for the life of this presenter.
     */
    private AuthBasicInfo basicInfo;

    @Override
    public void requestAuth(int type) {
        if (basicInfo != null) {
            lifeCycle.onAuthInfoSubmit(type, basicInfo);
        } else {
            DataManager.getInstance().getAuthBasicInfo().subscribe(new RemoteDataObserver<AuthBasicInfo>(lifeCycle, true) {
                @Override
                public void onNext(AuthBasicInfo authBasicInfo) {
                    onBasicInfoLoaded(authBasicInfo);
                }

                public void onBasicInfoLoaded(AuthBasicInfo basicInfo) {
                    AuthPresenter.this.basicInfo = basicInfo;
                    lifeCycle.onAuthInfoSubmit(type, AuthPresenter.this.basicInfo);
                }
            });
        }
    }

    @Override
    public void loadAuthStatus() {
        DataManager.getInstance().getAuthStatus().subscribe(new RemoteDataObserver<AuthStatusBean>(lifeCycle, true) {
            @Override
            public void onNext(AuthStatusBean authStatusBean) {
                onAuthStatusLoaded(authStatusBean);
            }

            public void onAuthStatusLoaded(AuthStatusBean statusBean) {
                lifeCycle.onAuthStatusLoaded(statusBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A null status tells the view the load failed; the base observer has already
                // handled the error.
                lifeCycle.onAuthStatusLoaded(null);
            }
        });
    }
}
