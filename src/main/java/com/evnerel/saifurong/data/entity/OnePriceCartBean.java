/*
 * Plain holder pairing a promotion goods id with an integer difference, a BigDecimal subtotal and
 * a discount flag, with getters and setters and no logic.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

public class OnePriceCartBean {

    private int acGoodId;
    private int difference;
    /**
     * Kept as BigDecimal so the amount keeps exact decimal digits; it stays null until set, unlike
     * the int and boolean fields, which default to 0 and false.
     */
    private BigDecimal subtotal;
    private boolean hasDiscounts;

    public int getAcGoodId() {
        return acGoodId;
    }

    public void setAcGoodId(int acGoodId) {
        this.acGoodId = acGoodId;
    }

    public int getDifference() {
        return difference;
    }

    public void setDifference(int difference) {
        this.difference = difference;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public boolean isHasDiscounts() {
        return hasDiscounts;
    }

    public void setHasDiscounts(boolean hasDiscounts) {
        this.hasDiscounts = hasDiscounts;
    }
}
