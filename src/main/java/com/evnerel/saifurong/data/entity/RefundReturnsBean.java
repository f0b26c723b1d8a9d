/*
 * Holds the three refundable amounts as BigDecimal fields with plain getters and setters, each
 * null until set; unlike RefundEditBean it has no Parcelable code, so it is not written to a
 * Parcel.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

public class RefundReturnsBean {
    private BigDecimal refundAmount;//可退款价
    private BigDecimal refundBalance; //可退款余额
    private BigDecimal refundRed; // 可退款满返

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public BigDecimal getRefundBalance() {
        return refundBalance;
    }

    public void setRefundBalance(BigDecimal refundBalance) {
        this.refundBalance = refundBalance;
    }

    public BigDecimal getRefundRed() {
        return refundRed;
    }

    public void setRefundRed(BigDecimal refundRed) {
        this.refundRed = refundRed;
    }
}
