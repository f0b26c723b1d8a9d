/*
 * Read-only result of submitting an order; orderInfo is null if the data lacks it, so check it
 * before reading id or orderSn.
 */
package com.evnerel.saifurong.data.entity;

/**
 * The order just submitted.
 */
public class SubmitOrderResp {

    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    /**
     * Its id and order number.
     */
    public static class OrderInfoBean {

        private int id;
        private String orderSn;

        public int getId() {
            return id;
        }

        public String getOrderSn() {
            return orderSn;
        }
    }
}
