/*
 * Groups a refund's details into four parts: order info, refund amounts, goods info reusing
 * RefundCenterItem, and express info. The refund amounts are in the nested RefundDetailInfo, which
 * only stores them. Nothing here computes or checks any total.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

public class RefundDetailBean {

    private RefundOrderInfo asOrderInfo;
    private RefundDetailInfo asRefundInfo;
    /**
     * Reuses the refund list entry type, so goods fields read the same way in both places.
     */
    private RefundCenterItem asGoodsInfo;
    private RefundExpressBean asExpressInfo;

    public RefundOrderInfo getAsOrderInfo() {
        return asOrderInfo;
    }

    public void setAsOrderInfo(RefundOrderInfo asOrderInfo) {
        this.asOrderInfo = asOrderInfo;
    }

    public RefundDetailInfo getAsRefundInfo() {
        return asRefundInfo;
    }

    public void setAsRefundInfo(RefundDetailInfo asRefundInfo) {
        this.asRefundInfo = asRefundInfo;
    }

    public RefundCenterItem getAsGoodsInfo() {
        return asGoodsInfo;
    }

    public void setAsGoodsInfo(RefundCenterItem asGoodsInfo) {
        this.asGoodsInfo = asGoodsInfo;
    }

    public RefundExpressBean getAsExpressInfo() {
        return asExpressInfo;
    }

    public void setAsExpressInfo(RefundExpressBean asExpressInfo) {
        this.asExpressInfo = asExpressInfo;
    }

    /**
     * Static, so it can be created without an outer RefundDetailBean instance.
     */
    public static class RefundDetailInfo {
        /**
         * The eight amounts form three groups by name: refund, balance and red, with real and
         * custom variants. The red group has no real variant. No method here relates one amount to
         * another, and each is null until set.
         */
        private BigDecimal refundAmount;
        private BigDecimal realRefundAmount;
        private BigDecimal realRefundBalanceAmount;
        private BigDecimal customRefundAmount;
        private BigDecimal refundBalanceAmount;
        /**
         * Like the other amounts, this is only stored; no code here adds or compares it with
         * refundBalanceAmount or realRefundBalanceAmount.
         */
        private BigDecimal customRefundBalanceAmount;
        private BigDecimal refundRedAmount;
        /**
         * Last of the red group; there is no real-amount counterpart for red as there is for
         * refund and balance.
         */
        private BigDecimal customRefundRedAmount;

        public BigDecimal getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(BigDecimal refundAmount) {
            this.refundAmount = refundAmount;
        }

        public BigDecimal getRealRefundAmount() {
            return realRefundAmount;
        }

        public void setRealRefundAmount(BigDecimal realRefundAmount) {
            this.realRefundAmount = realRefundAmount;
        }

        public BigDecimal getRealRefundBalanceAmount() {
            return realRefundBalanceAmount;
        }

        public void setRealRefundBalanceAmount(BigDecimal realRefundBalanceAmount) {
            this.realRefundBalanceAmount = realRefundBalanceAmount;
        }

        public BigDecimal getCustomRefundAmount() {
            return customRefundAmount;
        }

        public void setCustomRefundAmount(BigDecimal customRefundAmount) {
            this.customRefundAmount = customRefundAmount;
        }

        public BigDecimal getRefundBalanceAmount() {
            return refundBalanceAmount;
        }

        public void setRefundBalanceAmount(BigDecimal refundBalanceAmount) {
            this.refundBalanceAmount = refundBalanceAmount;
        }

        public BigDecimal getCustomRefundBalanceAmount() {
            return customRefundBalanceAmount;
        }

        public void setCustomRefundBalanceAmount(BigDecimal customRefundBalanceAmount) {
            this.customRefundBalanceAmount = customRefundBalanceAmount;
        }

        public BigDecimal getRefundRedAmount() {
            return refundRedAmount;
        }

        public void setRefundRedAmount(BigDecimal refundRedAmount) {
            this.refundRedAmount = refundRedAmount;
        }

        public BigDecimal getCustomRefundRedAmount() {
            return customRefundRedAmount;
        }

        public void setCustomRefundRedAmount(BigDecimal customRefundRedAmount) {
            this.customRefundRedAmount = customRefundRedAmount;
        }
    }
}
