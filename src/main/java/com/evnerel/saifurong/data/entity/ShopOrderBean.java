/*
 * One page of orders together with the overall count. Each DataBean is read-only except for its
 * two status setters, which let code change an order's shown state in place without waiting for a
 * new response.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * One page of the user's orders and how many orders there are in all.
 */
public class ShopOrderBean {

    /**
     * Total across all pages, not the size of data: count 25 with a page of 10 rows means 15 more
     * remain.
     */
    private int count;
    private List<DataBean> data;

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One order in the list: its state, goods, amounts and the actions it allows. orderType 1 is a
     * group-buy order.
     */
    public static class DataBean {

        private int orderId;
        private String orderSn;
        private String addTime;
        private int orderStatus;
        private String orderStatusName;
        private int orderType;
        private int payType;
        /**
         * Group-buy fields, read together with orderType; when the data leaves them out they stay
         * at 0 and null.
         */
        private int groupBuyStatus;
        private BigDecimal groupBuyAmount;
        private BigDecimal actualPrice;
        private boolean redEenvelope;
        private List<OrderGoods> goodsList;
        /**
         * Null when the data carries no options, so check it before asking which actions are
         * allowed.
         */
        private HandleOptionBean handleOption;

        public int getOrderId() {
            return orderId;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getAddTime() {
            return addTime;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        /**
         * orderStatus and orderStatusName are set separately; changing one without the other
         * leaves the shown name out of step with the code.
         */
        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public void setOrderStatusName(String orderStatusName) {
            this.orderStatusName = orderStatusName;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getPayType() {
            return payType;
        }

        public int getGroupBuyStatus() {
            return groupBuyStatus;
        }

        public BigDecimal getGroupBuyAmount() {
            return groupBuyAmount;
        }

        public BigDecimal getActualPrice() {
            return actualPrice;
        }

        public boolean isRedEenvelope() {
            return redEenvelope;
        }

        public List<OrderGoods> getGoodsList() {
            return goodsList;
        }

        public HandleOptionBean getHandleOption() {
            return handleOption;
        }
    }
}
