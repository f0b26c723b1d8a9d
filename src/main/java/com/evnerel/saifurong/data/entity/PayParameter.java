/*
 * Collects the values of a payment request as a mutable bean, settable either directly or through
 * the nested Builder. The Builder gathers the same values through chained setters, and build()
 * copies each one onto a fresh PayParameter, so one builder can produce several independent
 * instances. Values never given to the builder come out as null strings, 0 ints or false.
 */
package com.evnerel.saifurong.data.entity;

import android.support.annotation.Nullable;

public class PayParameter {
    private String payChannel;
    private String payType;
    private String tradeNo;
    private int orderId;
    private String billSn;
    private String tradeDesc;
    private String payPassword;
    /**
     * Plain int, so an order type that was never set reads as 0.
     */
    private int orderType;
    private boolean useRedPackage;

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getBillSn() {
        return billSn;
    }

    public void setBillSn(String billSn) {
        this.billSn = billSn;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public void setTradeDesc(String tradeDesc) {
        this.tradeDesc = tradeDesc;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public boolean isUseRedPackage() {
        return useRedPackage;
    }

    public void setUseRedPackage(boolean useRedPackage) {
        this.useRedPackage = useRedPackage;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Fields are package-private, and each setter returns this so that calls can be chained before
     * build().
     */
    public static class Builder {
        String tradeNo;
        String payChannel;
        String payType;
        String billSn;
        int orderId;
        int orderType;
        String tradeDesc;
        String payPassword;
        boolean useRedPackage;

        public Builder setPayChannel(String payChannel) {
            this.payChannel = payChannel;
            return this;
        }

        public Builder setPayType(String payType) {
            this.payType = payType;
            return this;
        }

        public Builder setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
            return this;
        }

        public Builder setOrderId(int orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setBillSn(String billSn) {
            this.billSn = billSn;
            return this;
        }

        public Builder setOrderType(int orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder setTradeDesc(String tradeDesc) {
            this.tradeDesc = tradeDesc;
            return this;
        }

        public Builder setPayPassword(@Nullable String payPassword) {
            this.payPassword = payPassword;
            return this;
        }

        public Builder setUseRedPackage(boolean useRedPackage) {
            this.useRedPackage = useRedPackage;
            return this;
        }

        /**
         * Copies all nine builder values onto a new instance through its setters. Because the
         * values are strings, ints and booleans, later calls on the builder do not change an
         * instance that was already built.
         */
        public PayParameter build() {
            PayParameter payParameter = new PayParameter();
            payParameter.setPayChannel(payChannel);
            payParameter.setPayType(payType);
            payParameter.setOrderType(orderType);
            payParameter.setTradeNo(tradeNo);
            payParameter.setOrderId(orderId);
            payParameter.setBillSn(billSn);
            payParameter.setTradeDesc(tradeDesc);
            payParameter.setPayPassword(payPassword);
            payParameter.setUseRedPackage(useRedPackage);
            return payParameter;
        }
    }
}
