/*
 * Pairs the nickname screen with its presenter: the presenter takes every editable profile field
 * in one call, and the view is told only of success, along with the server message.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.nickname;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

public interface NickNameContract {
    interface View extends LifeCycle {
        void onUpdateSuccess(String message);
    }

    interface Presenter extends IBasePresenter<View> {
        void updateUserInfo(String nickname, String email, String province, String city, String avatarUrl, String sex, String tradePassword);
    }
}
