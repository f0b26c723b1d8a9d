/*
 * Asks the data layer whether a login password exists and sends set or change requests, hashing
 * each password with EncryptUtils.md5String first. Each result arrives through a
 * RemoteDataObserver bound to the view's lifecycle. It is handed back by casting that lifecycle to
 * the contract view.
 */
package com.evnerel.saifurong.feature.account.password.modify;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.PasswordEmptyBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.EncryptUtils;

public class ModifyLoginPasswordPresenter extends BasePresenter<ModifyLoginPasswordContract.View> implements ModifyLoginPasswordContract.Presenter {

    /**
     * The lifecycle passed in must be the contract view, because every onNext casts it back to
     * call the view.
     */
    ModifyLoginPasswordPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    /**
     * The "login" key selects which password's state is asked for; the pay presenter makes the
     * same call with "pay".
     */
    @Override
    public void loadPasswordState() {
        DataManager.getInstance().getPasswordEmpty("login")
                .subscribe(new RemoteDataObserver<PasswordEmptyBean>(lifeCycle) {

                    @Override
                    public void onNext(PasswordEmptyBean data) {
                        ((ModifyLoginPasswordContract.View) lifeCycle).setPasswordEmpty(data.isPasswordEmpty());
                    }
                });
    }

    /**
     * Only the hash of the new password is sent, and the server's message goes to showSetResult.
     */
    @Override
    public void setLoginPassword(String newPassword) {
        String md5NewPassword = EncryptUtils.md5String(newPassword);
        DataManager.getInstance().setLoginPassword(md5NewPassword)
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {

                    @Override
                    public void onNext(BaseBean data) {
                        ((ModifyLoginPasswordContract.View) lifeCycle).showSetResult(data.getMessage());
                    }
                });
    }

    /**
     * Each of the three strings is hashed separately, so the request carries the new, old and
     * confirm hashes in that order rather than the plain text.
     */
    @Override
    public void updateLoginPassword(String newPassword, String oldPassword, String confirmNewPassword) {
        String md5NewPassword = EncryptUtils.md5String(newPassword);
        String md5OldPassword = EncryptUtils.md5String(oldPassword);
        String md5ConfirmNewPassword = EncryptUtils.md5String(confirmNewPassword);

        DataManager.getInstance().changePassword(md5NewPassword, md5OldPassword, md5ConfirmNewPassword)
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {

                    @Override
                    public void onNext(BaseBean data) {
                        ((ModifyLoginPasswordContract.View) lifeCycle).showUpdateResult(data.getMessage());
                    }
                });
    }
}
