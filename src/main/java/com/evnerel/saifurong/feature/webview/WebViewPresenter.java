/*
 * Fetches a web page address from DataManager and hands it to the view's showUrl.
 */
package com.evnerel.saifurong.feature.webview;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.H5UrlBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class WebViewPresenter extends BasePresenter<WebViewContract.View> implements WebViewContract.Presenter {

    public WebViewPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadH5Url(int goodsId) {
        // WebViewActivity passes the current user id as this argument.
        DataManager.getInstance().getH5Url(goodsId)
                   .subscribe(new RemoteDataObserver<H5UrlBean>(lifeCycle) {
                       @Override
                       public void onNext(H5UrlBean goodsDetail) {
                           // Each emitted H5UrlBean goes to showH5Url; errors and completion fall
                           // through to RemoteDataObserver's own handling.
                           showH5Url(goodsDetail);
                       }

                       @Override
                       public void onError(Throwable e) {
                           super.onError(e);
                       }

                       @Override
                       public void onComplete() {
                           super.onComplete();
                       }
                   });
    }

    public void showH5Url(H5UrlBean goodsDetail) {
        // Passes only the bean's url on to the view.
        lifeCycle.showUrl(goodsDetail.getUrl());
    }
}
