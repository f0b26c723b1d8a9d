/*
 * Carries one BigDecimal, checkedGoodsAmount, which is read-only and null when never filled in.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

public class CartTotalInfo {
    private BigDecimal checkedGoodsAmount;

    public BigDecimal getCheckedGoodsAmount() {
        return checkedGoodsAmount;
    }
}
