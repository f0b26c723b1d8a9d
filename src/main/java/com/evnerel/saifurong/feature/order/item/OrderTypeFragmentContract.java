/*
 * MVP contract between an order-type tab and its presenter. The presenter receives row actions
 * keyed by order id, and the view receives loaded pages, the end of loading, navigation requests
 * and order state changes. The view extends LifeCycle, which the presenter holds and uses for its
 * context.
 */
package com.evnerel.saifurong.feature.order.item;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.ShopOrderBean;
import com.evnerel.saifurong.feature.order.OrderStateData;

import java.math.BigDecimal;

public interface OrderTypeFragmentContract {
    interface Presenter extends IBasePresenter<View> {
        void cancel(int orderId);

        void delete(int orderId);

        void confirmReceipt(int orderId, String payPassword);

        void notifyDelivery(int orderId);

        void openLogistics(int orderId);

        void openComment(int orderId);

        void openPaymentPage(int orderId, int orderStatus);

        /**
         * orderCount and goodsAmount describe the order being paid through the mixed-payment
         * sheet.
         */
        void showMixPayDialog(String orderGoodsNames, int orderId, BigDecimal goodsAmount, boolean actRequired, int orderCount);
    }

    interface View extends LifeCycle {
        /**
         * loadMore tells the view whether to append the page or replace all rows.
         */
        void showOrders(ShopOrderBean bean, boolean loadMore);

        void finishLoading(boolean loadMore);

        void openLogistics(int orderId);

        void openComment(int orderId);

        void openPaymentPage(int orderId, int orderStatus);

        /* Used for notify activity or parentFragment */
        void onOrderStateChanged(OrderStateData state);
    }
}
