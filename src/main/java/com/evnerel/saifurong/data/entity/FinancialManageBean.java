/*
 * Holds a set of sales, red and account totals as BigDecimal values. Each value is stored and
 * returned unchanged, and none is derived from another.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

public class FinancialManageBean {

    private BigDecimal monthSales;
    private BigDecimal totalAccount;
    private BigDecimal redToday;
    private BigDecimal totalRed;
    /**
     * totaySales is a separate field from totalSales and monthSales. No method sums or compares
     * them, so keeping them consistent falls to the caller.
     */
    private BigDecimal totaySales;
    private BigDecimal totalSales;
    private BigDecimal redMonth;
    /**
     * withdraw is independent of totalAccount here, and nothing subtracts one from the other.
     */
    private BigDecimal withdraw;

    public BigDecimal getMonthSales() {
        return monthSales;
    }

    public void setMonthSales(BigDecimal monthSales) {
        this.monthSales = monthSales;
    }

    public BigDecimal getTotalAccount() {
        return totalAccount;
    }

    public void setTotalAccount(BigDecimal totalAccount) {
        this.totalAccount = totalAccount;
    }

    public BigDecimal getRedToday() {
        return redToday;
    }

    public void setRedToday(BigDecimal redToday) {
        this.redToday = redToday;
    }

    public BigDecimal getTotalRed() {
        return totalRed;
    }

    public void setTotalRed(BigDecimal totalRed) {
        this.totalRed = totalRed;
    }

    public BigDecimal getTotaySales() {
        return totaySales;
    }

    public void setTotaySales(BigDecimal totaySales) {
        this.totaySales = totaySales;
    }

    public BigDecimal getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(BigDecimal totalSales) {
        this.totalSales = totalSales;
    }

    public BigDecimal getRedMonth() {
        return redMonth;
    }

    public void setRedMonth(BigDecimal redMonth) {
        this.redMonth = redMonth;
    }

    public BigDecimal getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(BigDecimal withdraw) {
        this.withdraw = withdraw;
    }
}
