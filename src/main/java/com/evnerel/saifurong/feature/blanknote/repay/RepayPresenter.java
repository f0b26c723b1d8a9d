/*
 * Fetches the repayment bill from DataManager and forwards it to the view. The observer is bound
 * to the view's lifecycle object, and each emitted item is cast to RepayBean and passed to the
 * view's showRepay.
 */
package com.evnerel.saifurong.feature.blanknote.repay;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.RepayBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class RepayPresenter extends BasePresenter<RepayContract.View> implements RepayContract.Presenter {

    RepayPresenter(LifeCycle view) {
        super(view);
    }

    @Override
    public void loadRepay() {
        DataManager.getInstance().getRepay().subscribe(new RemoteDataObserver(lifeCycle) {

            @Override
            public void onNext(Object o) {
                // The cast has no check, so the repay source must emit RepayBean items.
                showRepay((RepayBean) o);
            }

            public void showRepay(RepayBean repayBean) {
                RepayContract.View view = RepayPresenter.this.lifeCycle;
                view.showRepay(repayBean);
            }
        });
    }

}
