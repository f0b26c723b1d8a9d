/*
 * Presenter for the chat screen. loadQiyuData fetches data from the shared DataManager and passes
 * the masked user id and user info to setUserInfo. The object given to the constructor is used
 * both as the observer's lifecycle and as the receiver of that call. onError only defers to the
 * parent observer's handling.
 */
package com.evnerel.saifurong.feature.chat;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.QiyuData;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class ChatPresenter extends BasePresenter<ChatContract.View>
        implements ChatContract.Presenter {

    ChatPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadQiyuData() {
        DataManager.getInstance().getQiyuData()
                .subscribe(new RemoteDataObserver<QiyuData>(lifeCycle) {
                    @Override
                    public void onNext(QiyuData qiyuData) {
                        lifeCycle.setUserInfo(qiyuData.getUserIdMask(),qiyuData.getUserInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
