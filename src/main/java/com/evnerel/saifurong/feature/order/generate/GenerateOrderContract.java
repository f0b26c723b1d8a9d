/*
 * Pairs the order-confirmation presenter with its view. The presenter loads the cart and order
 * info, keeps a per-cart activity rule and submits the order with or without an id number. The
 * view receives carts, address, coupons, red-package balance, totals and the pay sheet.
 */
package com.evnerel.saifurong.feature.order.generate;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.ActivityRule;
import com.evnerel.saifurong.data.entity.CartRule;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.entity.DetailAddressBean;

import java.math.BigDecimal;
import java.util.List;

public interface GenerateOrderContract {
    interface Presenter extends IBasePresenter<View> {
        void loadCart(long cartId);

        /**
         * Returns the rule stored for a cart line, or null, which the activity reads as "not group
         * buy".
         */
        ActivityRule getActivityRule(long cartId);
        /**
         *
         * @param cartId 购物车id
         * @param addressId 地址id
         * @param couponUserId 优惠券
         * @param remark 留言
         * @param activityId 团购ID
         */
        void submitOrder(long cartId, long addressId, int couponUserId, String remark, Integer activityId);

        /**
         * 带idNo的接口
         */
        void submitOrderWithIdNo(long cartId, long addressId, int couponUserId, String remark,String idNo, Integer activityId);

        /**
         * Stores the rule that getActivityRule later returns for the same cart id.
         */
        void setActivityRule(long cartId, ActivityRule activityRule);

        void loadOrderInfo();
    }

    interface View extends LifeCycle {
        void showCarts(List<CartRule> carts);

        void showCouponDialog(List<CouponItemBean> coupons);

        void showAddress(DetailAddressBean address);

        /**
         * orderId is kept by the activity as its marker that the order has already been submitted.
         */
        void showMixPaySheet(String orderGroupNo, int orderId, int orderType);

        void setCartCount(int count);

        void setTotalPrice(BigDecimal price);

        void showRedPackage(BigDecimal money);
        void refreshCreditLine();

        void showIdAuth();
    }
}
