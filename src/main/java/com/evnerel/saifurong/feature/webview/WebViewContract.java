/*
 * Pairs the web page screen with a presenter that fetches a page address by id and hands it back
 * through showUrl.
 */
package com.evnerel.saifurong.feature.webview;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;

public interface WebViewContract {
    interface View extends LifeCycle {
        void showUrl(String url);
    }

    interface Presenter extends IBasePresenter<View> {
        void loadH5Url(int goodsId);
    }
}
