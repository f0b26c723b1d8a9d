/*
 * Holds the figures and selections returned for a checkout. These are the chosen address, the
 * checked cart lines, the available coupons and several prices. Every accessor only stores or
 * returns a field, so no price here is computed from the others.
 */
package com.evnerel.saifurong.data.entity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class CartCheckout {
    /**
     * actualPrice is stored as given and is not derived here from goodsTotalPrice, freightPrice or
     * couponPrice. A caller that changes one of those must also update actualPrice itself.
     */
    private BigDecimal actualPrice;
    /**
     * checkedCoupon is a bare int, not a CouponItemBean, so it is not tied to any entry of
     * couponList, and it reads 0 when unset.
     */
    private int checkedCoupon;
    /**
     * clearGate defaults to false when the field is never set.
     */
    private boolean clearGate;
    private DetailAddressBean checkedAddress;
    /**
     * Gson fills checkedCartList from the JSON key "checkedGoodsList".
     */
    @SerializedName("checkedGoodsList")
    private List<CheckedCart> checkedCartList;
    private List<CouponItemBean> couponList;
    /**
     * freightPrice, goodsTotalPrice, orderTotalPrice and couponPrice stay null until set, so
     * arithmetic on them needs null checks.
     */
    private BigDecimal freightPrice;
    private BigDecimal goodsTotalPrice;
    private BigDecimal orderTotalPrice;
    private BigDecimal couponPrice;

    public BigDecimal getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(BigDecimal actualPrice) {
        this.actualPrice = actualPrice;
    }

    public BigDecimal getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(BigDecimal orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public BigDecimal getGoodsTotalPrice() {
        return goodsTotalPrice;
    }

    public void setGoodsTotalPrice(BigDecimal goodsTotalPrice) {
        this.goodsTotalPrice = goodsTotalPrice;
    }

    public List<CheckedCart> getCheckedCartList() {
        return checkedCartList;
    }

    public void setCheckedCartList(List<CheckedCart> checkedCartList) {
        this.checkedCartList = checkedCartList;
    }

    public DetailAddressBean getCheckedAddress() {
        return checkedAddress;
    }

    public void setCheckedAddress(DetailAddressBean checkedAddress) {
        this.checkedAddress = checkedAddress;
    }

    public int getCheckedCoupon() {
        return checkedCoupon;
    }

    public void setCheckedCoupon(int checkedCoupon) {
        this.checkedCoupon = checkedCoupon;
    }

    public BigDecimal getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(BigDecimal couponPrice) {
        this.couponPrice = couponPrice;
    }

    public List<CouponItemBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponItemBean> couponList) {
        this.couponList = couponList;
    }

    public BigDecimal getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(BigDecimal freightPrice) {
        this.freightPrice = freightPrice;
    }

    public boolean isClearGate() {
        return clearGate;
    }

    public void setClearGate(boolean clearGate) {
        this.clearGate = clearGate;
    }
}
