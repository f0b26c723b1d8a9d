/*
 * Drives the splash screen's network calls through DataManager and reports back to the view held
 * as lifeCycle. A successful ad request shows the image and starts a short countdown that ends in
 * navigateNext. An ad error navigates at once. User info is fetched only when a token is saved and
 * is stored into CoreData. The launch report's response is ignored.
 */
package com.evnerel.saifurong.feature.splash;

import android.text.TextUtils;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.GetUserInfoResp;
import com.evnerel.saifurong.data.entity.SplashAd;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashPresenter extends BasePresenter<SplashContract.View> implements SplashContract.Presenter {

    SplashPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadSplashAd() {
        DataManager.getInstance()
                .getSplashAd()
                .subscribe(new RemoteDataObserver<SplashAd>(lifeCycle) {

                    @Override
                    public void onNext(SplashAd bean) {
                        ((SplashContract.View) lifeCycle).showAdImage(bean.getUrl());
                        startCountDown();
                    }

                    @Override
                    public void onError(Throwable t) {
                        ((SplashContract.View) lifeCycle).navigateNext();
                    }
                });
    }

    @Override
    public void loadUserInfo() {
        // Without a saved token no request is made.
        if (TextUtils.isEmpty(CoreData.getToken())) {
            return;
        }
        DataManager.getInstance()
                .getUserInfo()
                .subscribe(new RemoteDataObserver<GetUserInfoResp>(lifeCycle) {
                    @Override
                    public void onNext(GetUserInfoResp bean) {
                        // The response only updates the CoreData instance, and the view is told
                        // nothing.
                        CoreData.getInstance()
                                .applyUserInfoResp(bean);
                    }
                });
    }

    @Override
    public void reportLaunch() {
        DataManager.getInstance()
                .uploadImei()
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
                });
    }

    public void startCountDown() {
        // 3 秒后自动跳转
        Disposable disposable = Flowable.intervalRange(
                0,
                3,
                0,
                1,
                TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        ((SplashContract.View) lifeCycle).navigateNext();
                    }
                })
                .subscribe();
        bindDisposable(disposable);
    }

}
