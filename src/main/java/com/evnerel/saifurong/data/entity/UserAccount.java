/*
 * Read-only balance held as BigDecimal so amounts stay exact; null if absent.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

/**
 * The user's account: the red packet balance that can be spent on orders.
 */
public class UserAccount {

    private BigDecimal balance;

    public BigDecimal getBalance() {
        return balance;
    }
}
