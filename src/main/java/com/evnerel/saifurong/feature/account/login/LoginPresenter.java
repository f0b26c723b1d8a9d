/*
 * Presenter for both login routes: each subscribes to a DataManager call with a
 * RemoteDataObserver. On success it stores the session with CoreData.onLogin and then tells the
 * view whether the account has no password. Errors are left to the base observer. The password
 * route hashes the password before sending it.
 */
package com.evnerel.saifurong.feature.account.login;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.LoginResult;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.EncryptUtils;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements
        LoginContract.Presenter{

    /**
     * Shared singleton taken in the constructor.
     */
    private DataManager dataManager;

    public LoginPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
        this.dataManager = DataManager.getInstance();
    }

    @Override
    public void loginByCode(String phone, String code) {
        dataManager.loginByCaptcha(phone, code)
                .subscribe(new RemoteDataObserver<LoginResult>(lifeCycle) {
                    @Override
                    public void onNext(LoginResult value) {
                        CoreData.onLogin(value);
                        ((LoginContract.View) lifeCycle).onLoginSuccess(value.isPasswordEmpty());
                    }
                });
    }

    @Override
    public void loginByPassword(String phone, String password) {
        // 密码加密
        final String pwd = EncryptUtils.md5String(password);
        // 账号密码登录
        dataManager.loginWithPassword(phone, pwd)
                .subscribe(new RemoteDataObserver<LoginResult>(lifeCycle, true) {
                    @Override
                    public void onNext(LoginResult value) {
                        CoreData.onLogin(value);
                        ((LoginContract.View) lifeCycle).onLoginSuccess(value.isPasswordEmpty());
                    }
                });
    }
}
