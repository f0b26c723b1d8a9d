/*
 * Sends new or reset passwords to DataManager, always MD5-hashing them with EncryptUtils first,
 * and reports success to the view. setPassword and resetPayPassword are single requests.
 * resetPassword chains a password login that reuses the phone number and hash it stored in fields,
 * then records the login result in CoreData before notifying the view. Only onNext is overridden,
 * so all other observer events are left to RemoteDataObserver.
 */
package com.evnerel.saifurong.feature.account.password.set;

import android.support.annotation.NonNull;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.LoginResult;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.EncryptUtils;
import com.evnerel.saifurong.utils.SingleToast;

public class SetPasswordPresenter extends BasePresenter<SetPasswordContract.View> implements SetPasswordContract.Presenter {

    private DataManager dataManager;
    //重置密码的手机号码
    private String phoneNumber;
    //加密后的新密码
    private String encryptedPassword;

    public SetPasswordPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
        dataManager = DataManager.getInstance();
    }

    @Override
    public void setPassword(@NonNull String password) {
        String md5Pwd = EncryptUtils.md5String(password);
        dataManager.setLoginPassword(md5Pwd).subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
            @Override
            public void onNext(BaseBean baseBean) {
                lifeCycle.onPasswordSetSuccess();
            }
        });
    }

    @Override
    public void resetPassword(@NonNull String phoneNumber, @NonNull String password, @NonNull String verifyCode) {
        String md5Pwd = EncryptUtils.md5String(password);
        // These are saved before the request so that loginAfterReset, run from its onNext, can log
        // in with the same number and hash. A later call overwrites them.
        this.phoneNumber = phoneNumber;
        this.encryptedPassword = md5Pwd;
        // The reset is sent through registerUser with the phone number, hash and code. The
        // follow-up login starts only when this request succeeds.
        dataManager.registerUser(phoneNumber, md5Pwd, verifyCode).subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
            @Override
            public void onNext(BaseBean baseBean) {//重置成功，然后登录
                loginAfterReset();
            }
        });
    }

    @Override
    public void resetPayPassword(@NonNull String phoneNumber, @NonNull String password, @NonNull String verifyCode) {
        String md5Pwd = EncryptUtils.md5String(password);
        dataManager.resetLoginPassword(phoneNumber, md5Pwd, verifyCode)
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The view callback runs before the toast is shown.
                        lifeCycle.onPasswordSetSuccess();
                        SingleToast.showToast(R.string.reset_pay_pwd_success);
                    }
                });
    }

    /**
     * 重置密码成功后登录
     */
    private void loginAfterReset() {
        // Relies on the fields set by resetPassword, and is called only from that request's
        // onNext.
        dataManager.loginWithPassword(phoneNumber, encryptedPassword)
                .subscribe(new RemoteDataObserver<LoginResult>(lifeCycle) {
                    @Override
                    public void onNext(LoginResult loginResult) {
                        // CoreData receives the login result before the view callback runs.
                        CoreData.onLogin(loginResult);
                        lifeCycle.onPasswordSetSuccess();
                    }
                });
    }
}
