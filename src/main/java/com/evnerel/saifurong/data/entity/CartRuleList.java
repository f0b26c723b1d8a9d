/*
 * Pairs a BigDecimal totalAmount with a list of CartRule entries; both are read-only and stay null
 * until filled.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class CartRuleList {
    private BigDecimal totalAmount;
    private List<CartRule> cartRuleList;

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public List<CartRule> getCartRuleList() {
        return cartRuleList;
    }
}
