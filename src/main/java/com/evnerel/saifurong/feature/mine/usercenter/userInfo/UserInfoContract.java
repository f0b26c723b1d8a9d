/*
 * Contract for the profile screen: the view receives a save message and the avatar upload result,
 * while the presenter takes seven profile fields to save and raw image bytes to upload.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.OssUploadBean;

public interface UserInfoContract {
  interface View extends LifeCycle {
    void onSaveSuccess(String message);

    void onAvatarUploaded(OssUploadBean bean);
  }

  interface Presenter extends IBasePresenter<View> {

    void updateUserInfo(String nickname, String avatar, String mobile, String email, String profession, String company, String income);

    void uploadAvatar(byte[] bytes);
  }
}
