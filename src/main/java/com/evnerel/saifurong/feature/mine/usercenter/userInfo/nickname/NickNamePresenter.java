/*
 * Sends a profile update through DataManager and, when the reply arrives in onNext, passes its
 * message to the view's onUpdateSuccess. Errors are left to RemoteDataObserver, which is given the
 * same view.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.nickname;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class NickNamePresenter extends BasePresenter<NickNameContract.View> implements NickNameContract.Presenter{
    NickNamePresenter(LifeCycle view) {
        super(view);
    }

    @Override
    public void updateUserInfo(String nickname, String email, String province, String city, String avatarUrl, String sex, String tradePassword) {
        DataManager.getInstance()
                .updateUserInfo(nickname, email, province, city, avatarUrl, sex, tradePassword)
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object data) {
                        // The reply is cast to BaseBean, so the update call must emit that type.
                        handleResponse((BaseBean) data);
                    }

                    public void handleResponse(BaseBean response){
                        lifeCycle.onUpdateSuccess(response.getMessage());
                    }
                });
    }
}
