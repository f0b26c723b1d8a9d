/*
 * Declares the splash screen contract: the view shows an ad image or moves on, and the presenter
 * loads the ad and user info and reports the launch.
 */
package com.evnerel.saifurong.feature.splash;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

public interface SplashContract {

    interface View extends LifeCycle {

        // 显示广告图片
        void showAdImage(String url);

        // 跳转到下个页面
        void navigateNext();
    }

    interface Presenter extends IBasePresenter<View> {

        // 获取广告图片
        void loadSplashAd();

        // 获取用户信息
        void loadUserInfo();

        void reportLaunch();
    }
}
