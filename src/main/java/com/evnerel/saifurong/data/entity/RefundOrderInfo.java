/*
 * Read-only view of one refund application with a nested coupon; the state is a bare int whose
 * meanings are not given here, and the times are strings as received.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

/**
 * A refund application: its state, times, reasons and the coupon it gives back.
 */
public class RefundOrderInfo {

    private int id;
    private int asOrderState;
    private String addTime;
    private String updateTime;
    private String refundReason;
    private String rejectReason;
    /**
     * Null when no coupon came with the application, so check it before reading the coupon's name
     * or amounts.
     */
    private CouponObject couponInfo;

    public int getId() {
        return id;
    }

    public int getAsOrderState() {
        return asOrderState;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public CouponObject getCouponInfo() {
        return couponInfo;
    }

    /**
     * The coupon used on the order: its name, the spend it needs and the amount it takes off.
     */
    public static class CouponObject {

        private String couponName;
        /**
         * For example, fullReduction 100 and money 10 take 10 off once 100 is spent; both are
         * BigDecimal, so the sums stay exact.
         */
        private BigDecimal fullReduction;
        private BigDecimal money;

        public String getCouponName() {
            return couponName;
        }

        public BigDecimal getFullReduction() {
            return fullReduction;
        }

        public BigDecimal getMoney() {
            return money;
        }
    }
}
