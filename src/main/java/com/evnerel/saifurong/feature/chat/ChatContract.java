/*
 * Pairs the chat screen's view and presenter: the presenter runs loadQiyuData, and the view
 * receives either a page URL to show or user id and info strings.
 */
package com.evnerel.saifurong.feature.chat;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

public interface ChatContract {

    interface View extends LifeCycle {
        /**
         * 设置页面展示用的网络链接
         */
        void showChatPage(String url);

        /**
         * 设置七鱼用户信息
         */
        void setUserInfo(String userId, String userMessage);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * 加载七鱼需要的参数数据
         */
        void loadQiyuData();
    }
}
