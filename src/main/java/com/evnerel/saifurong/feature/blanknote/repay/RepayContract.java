/*
 * Pairs a repay view that renders a loaded RepayBean with a presenter whose loadRepay fetches it.
 */
package com.evnerel.saifurong.feature.blanknote.repay;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.RepayBean;

public interface RepayContract {

    interface View extends LifeCycle {
        void showRepay(RepayBean repayBean);

    }

    interface Presenter extends IBasePresenter<RepayContract.View> {
        void loadRepay();


    }
}
