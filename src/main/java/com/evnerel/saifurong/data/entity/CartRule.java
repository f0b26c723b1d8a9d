/*
 * Pairs one checked cart line with the list of activity rules that apply to it and an amount. Gson
 * reads the rule list from the JSON key "rules".
 */
package com.evnerel.saifurong.data.entity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class CartRule {

    private CheckedCart cart;
    @SerializedName("rules")
    private List<ActivityRule> ruleList;
    /**
     * amount is stored as given and is not computed from cart or ruleList.
     */
    private BigDecimal amount;

    public CheckedCart getCart() {
        return cart;
    }

    public void setCart(CheckedCart cart) {
        this.cart = cart;
    }

    public List<ActivityRule> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<ActivityRule> ruleList) {
        this.ruleList = ruleList;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
