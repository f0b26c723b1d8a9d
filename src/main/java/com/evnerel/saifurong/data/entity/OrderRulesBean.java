/*
 * Holds a total amount, a list of usable coupons, and the cart rules list, which Gson fills from
 * the key rules. All three have plain getters and setters.
 */
package com.evnerel.saifurong.data.entity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class OrderRulesBean {

    private BigDecimal totalAmount; // 商品总金额
    private List<CouponItemBean> couponList; // 可以使用的优惠券

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<CouponItemBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponItemBean> couponList) {
        this.couponList = couponList;
    }

    /**
     * Gson reads and writes this field under the JSON name rules instead of cartRuleList, so
     * renaming the Java field keeps the mapping, but changing this string does not.
     */
    @SerializedName("rules")
    private List<CartRule> cartRuleList; // 购买满减提示

    public List<CartRule> getCartRuleList() {
        return cartRuleList;
    }

    public void setCartRuleList(List<CartRule> cartRuleList) {
        this.cartRuleList = cartRuleList;
    }
}
