/*
 * Saves profile fields and uploads avatar images for the profile screen. uploadAvatar shows a
 * loading dialog and sends PNG bytes through OssUpload; on success it keeps the returned URL in
 * avatarUrl and tells the view. updateUserInfo then puts that URL in place of the avatar argument,
 * checks the email and sends the update through DataManager. The URL is written into the stored
 * UserInfo only once the server replies. So a new avatar becomes part of the saved profile only
 * when its upload finishes before a save.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo;

import android.text.TextUtils;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.OssUploadBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.CheckUtils;
import com.evnerel.saifurong.utils.LoadingDialogUtils;
import com.evnerel.saifurong.utils.OssCallback;
import com.evnerel.saifurong.utils.OssUpload;
import com.evnerel.saifurong.utils.SingleToast;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.View>
    implements UserInfoContract.Presenter {
  /**
   * Null until an upload succeeds; after that it overrides the avatar argument of every later
   * save, and a newer upload replaces it.
   */
  private String avatarUrl;

  UserInfoPresenter(LifeCycle lifeCycle) {
    super(lifeCycle);
  }

  @Override
  public void updateUserInfo(String nickname, String avatar, String mobile, String email,
                             String profession, String company, String income) {
    if (!TextUtils.isEmpty(avatarUrl)) {
      avatar = avatarUrl;
    }
    // The check runs after the avatar swap but before any request; an invalid email shows a toast
    // and nothing is sent.
    if (!CheckUtils.isEmail(email)) {
      SingleToast.showToast(R.string.userInfo_email_error);
      return;
    }
    DataManager.getInstance().updateUserInfo(nickname, avatar, mobile, email, profession, company, income)
        .subscribe(new RemoteDataObserver(lifeCycle) {
          @Override
          public void onNext(Object value) {
            BaseBean baseBean = (BaseBean) value;
            handleUpdateResult(baseBean);
          }

          public void handleUpdateResult(BaseBean baseBean) {
            // The stored profile gets the new avatar only after the server accepts the update, and
            // only when a user is stored.
            if (!TextUtils.isEmpty(avatarUrl) && CoreData.getUserInfo() != null) {
              CoreData.getUserInfo().setAvatarUrl(avatarUrl);
            }

            lifeCycle.onSaveSuccess(baseBean.getMessage());
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }
        });
  }

  @Override
  public void uploadAvatar(byte[] bytes) {
    // Both callbacks dismiss this dialog, so it closes whether the upload succeeds or fails.
    LoadingDialogUtils.show(lifeCycle.getContext());
    OssUpload.uploadPngBytes(
        bytes,
        new OssCallback() {
          @Override
          public void onFailure(Object exception) {
            // The casts here and in onSuccess rely on OssUpload passing an Exception on failure
            // and an OssUploadBean on success.
            handleUploadFailure((Exception) exception);
          }

          @Override
          public void onSuccess(Object result) {
            handleUploadSuccess((OssUploadBean) result);
          }

          public void handleUploadSuccess(OssUploadBean ossUpload) {
            LoadingDialogUtils.dismiss();
            avatarUrl = ossUpload.getData().getUrl();
            lifeCycle.onAvatarUploaded(ossUpload);
          }

          public void handleUploadFailure(Exception e) {
            LoadingDialogUtils.dismiss();
            SingleToast.showToast(e.getMessage());
          }
        });
  }
}
