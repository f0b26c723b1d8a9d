/*
 * Asks the data layer whether a pay password exists and sends set or change requests, hashing each
 * password with EncryptUtils.md5String first. Each result arrives through a RemoteDataObserver
 * bound to the view's lifecycle. It is handed back by casting that lifecycle to the contract view.
 */
package com.evnerel.saifurong.feature.account.password.modify;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.PasswordEmptyBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.EncryptUtils;

public class ModifyPayPasswordPresenter extends BasePresenter<ModifyPayPasswordContract.View> implements ModifyPayPasswordContract.Presenter {

    /**
     * The lifecycle passed in must be the contract view, because every onNext casts it back to
     * call the view.
     */
    ModifyPayPasswordPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    /**
     * The "pay" key selects which password's state is asked for; the login presenter makes the
     * same call with "login".
     */
    @Override
    public void loadPayPasswordState() {
        DataManager.getInstance().getPasswordEmpty("pay")
                .subscribe(new RemoteDataObserver<PasswordEmptyBean>(lifeCycle) {
                    @Override
                    public void onNext(PasswordEmptyBean data) {
                        ((ModifyPayPasswordContract.View) lifeCycle).setPayPasswordEmpty(data.isPasswordEmpty());
                    }
                });
    }

    /**
     * Only the hash of the new password is sent, and the server's message goes to showSetResult.
     */
    @Override
    public void setPayPassword(String newPassword) {
        String md5NewPassword = EncryptUtils.md5String(newPassword);
        DataManager.getInstance().setPayPassword(md5NewPassword)
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
                    @Override
                    public void onNext(BaseBean data) {
                        ((ModifyPayPasswordContract.View) lifeCycle).showSetResult(data.getMessage());
                    }
                });
    }

    /**
     * Each of the three strings is hashed separately, so the request carries the new, old and
     * confirm hashes in that order rather than the plain text.
     */
    @Override
    public void updatePayPassword(String newPassword, String oldPassword, String confirmNewPassword) {
        String md5NewPassword = EncryptUtils.md5String(newPassword);
        String md5OldPassword = EncryptUtils.md5String(oldPassword);
        String md5ConfirmNewPassword = EncryptUtils.md5String(confirmNewPassword);
        DataManager.getInstance().changePayPassword(md5NewPassword, md5OldPassword, md5ConfirmNewPassword)
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
                    @Override
                    public void onNext(BaseBean data) {
                        ((ModifyPayPasswordContract.View) lifeCycle).showUpdateResult(data.getMessage());
                    }
                });
    }
}
