/*
 * One withdrawal, with the creation time kept as an unparsed string and the amount as a
 * BigDecimal.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

public class FinancialWithdrawBean {
    private String createTime;
    private BigDecimal withdrawal;

    public String getCreateTime() {
        return createTime;
    }

    public BigDecimal getWithdrawal() {
        return withdrawal;
    }
}
