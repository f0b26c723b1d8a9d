/*
 * Pairs the order detail screen's callbacks with the actions its presenter offers. The View
 * extends LifeCycle so the presenter can reach its context and tie observers to it. The Presenter
 * is typed to that View through IBasePresenter.
 */
package com.evnerel.saifurong.feature.order.detail;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.OrderDetailBean;

public interface OrderDetailContract {

    interface View extends LifeCycle {

        void showDetail(OrderDetailBean detail);

        void navigateToOrder(int orderId);

        void onDeleteSuccess();

    }

    interface Presenter extends IBasePresenter<View> {

        void loadDetail();

        void delete();

        void notifyDeliveryOk();

        void confirmReceipt(String password);

        void onOrderInfoClick();

        void showPaySheet();

        void cancel();
    }
}
