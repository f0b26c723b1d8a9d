/*
 * Carries repayment figures as BigDecimal amounts plus an int nowDate. The class does no
 * arithmetic between them, so nothing here keeps repayAmount consistent with the interest,
 * installment or capital amounts.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

public class RepayBean {

    /**
     * Every BigDecimal here stays null until set, so callers must check before doing arithmetic on
     * it.
     */
    private BigDecimal repayAmount;
    private BigDecimal currentInterest;
    private BigDecimal currentInstallment;
    private BigDecimal currentCaptial;
    private BigDecimal creditAmount;
    /**
     * Stored as an int rather than a Date; this class neither parses nor checks it.
     */
    private int nowDate;

    public BigDecimal getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(BigDecimal repayAmount) {
        this.repayAmount = repayAmount;
    }

    public BigDecimal getCurrentInterest() {
        return currentInterest;
    }

    public void setCurrentInterest(BigDecimal currentInterest) {
        this.currentInterest = currentInterest;
    }

    public BigDecimal getCurrentInstallment() {
        return currentInstallment;
    }

    public void setCurrentInstallment(BigDecimal currentInstallment) {
        this.currentInstallment = currentInstallment;
    }

    public BigDecimal getCurrentCaptial() {
        return currentCaptial;
    }

    public void setCurrentCaptial(BigDecimal currentCaptial) {
        this.currentCaptial = currentCaptial;
    }

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(BigDecimal creditAmount) {
        this.creditAmount = creditAmount;
    }

    public int getNowDate() {
        return nowDate;
    }

    public void setNowDate(int nowDate) {
        this.nowDate = nowDate;
    }
}
