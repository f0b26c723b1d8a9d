/*
 * Sends the ID number and real name through DataManager's person-match request and passes the
 * response's isHasMatch flag to the view. The error override only defers to RemoteDataObserver, so
 * failures never reach showVerifyResult.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.authentication;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.PersonMatchBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class AuthenticationPresenter extends BasePresenter<AuthenticationContract.View> implements AuthenticationContract.Presenter {


    public AuthenticationPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void verify(String idNo, String realName) {
        DataManager.getInstance().getPersonMatch(idNo, realName)
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object result) {
                        // Casts the untyped result. A response of any other type would throw
                        // ClassCastException here.
                        handleResult((PersonMatchBean) result);
                    }

                    public void handleResult(PersonMatchBean personMatchBean) {
                        // Only the match flag reaches the view: true leads to the next screen,
                        // false to a failure toast.
                        lifeCycle.showVerifyResult(personMatchBean.isHasMatch());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
