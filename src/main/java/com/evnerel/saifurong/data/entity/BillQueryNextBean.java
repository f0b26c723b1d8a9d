/*
 * Holds one bill record as plain mutable state. Each private field has a matching getter and
 * setter that store and return the value unchanged, with no validation, copying or cross-checks
 * between related figures. Money figures are BigDecimal, so they keep exact decimal scale, while
 * the overdue rate alone is a double. Counts, identifiers and the type and state codes are ints,
 * which read as 0 when never set. The object and string fields stay null until set, so callers
 * must null-check before doing arithmetic on them.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

public class BillQueryNextBean {

    private int id;
    private String billSn;
    private String billVersion;
    private int userId;
    /**
     * The total, current and paid amounts are three independent values. Nothing here keeps paid
     * plus current equal to total, so any such relation must come from whoever fills the object.
     */
    private BigDecimal totalAmount;
    private BigDecimal currentAmount;
    /**
     * currentInstallment and paidInstallment are plain counters with no bound tied to
     * installmentPers. An unset counter also reads as 0, so 0 cannot tell an absent count from a
     * real zero.
     */
    private int currentInstallment;
    private BigDecimal paidAmount;
    private int paidInstallment;
    private BigDecimal instalmentsAmount;
    /**
     * addTime keeps the raw string it was set with, and nothing here parses it or checks its
     * format.
     */
    private String addTime;
    /**
     * billType and billState are bare int codes with no enum or range check, so any int is
     * accepted.
     */
    private int billType;
    private int billState;
    private BigDecimal totalInterest;
    private BigDecimal currentInterest;
    private BigDecimal paidInterest;
    /**
     * overdueRate is the only fractional field held as a double rather than a BigDecimal, so it
     * carries binary floating-point rounding. Convert it with BigDecimal.valueOf before mixing it
     * into BigDecimal sums, so that 0.05 stays exactly 0.05 and does not pick up the long binary
     * expansion that new BigDecimal(0.05) would give.
     */
    private double overdueRate;
    private BigDecimal overrideAmount;
    private String repayment;
    private String distributionState;
    private String distributerId;
    /**
     * deleted defaults to false, so an object built without setting it reads as not deleted.
     */
    private boolean deleted;
    private int version;
    /**
     * installmentPers and repayingPer are separate ints from currentInstallment and
     * paidInstallment, and no method links or compares the two pairs.
     */
    private int installmentPers;
    private int repayingPer;
    /**
     * Capital and interest each come as a total, current and paid triple. Each triple is set
     * independently of the amount triple above, and nothing checks that capital plus interest
     * matches any amount.
     */
    private BigDecimal totalCapital;
    private BigDecimal currentCapital;
    private BigDecimal paidCapital;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBillSn() {
        return billSn;
    }

    public void setBillSn(String billSn) {
        this.billSn = billSn;
    }

    public String getBillVersion() {
        return billVersion;
    }

    public void setBillVersion(String billVersion) {
        this.billVersion = billVersion;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * BigDecimal is immutable, so returning the stored reference lets no caller change the held
     * value.
     */
    public BigDecimal getInstalmentsAmount() {
        return instalmentsAmount;
    }

    public void setInstalmentsAmount(BigDecimal instalmentsAmount) {
        this.instalmentsAmount = instalmentsAmount;
    }

    public int getCurrentInstallment() {
        return currentInstallment;
    }

    public void setCurrentInstallment(int currentInstallment) {
        this.currentInstallment = currentInstallment;
    }

    public int getPaidInstallment() {
        return paidInstallment;
    }

    public void setPaidInstallment(int paidInstallment) {
        this.paidInstallment = paidInstallment;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(BigDecimal currentAmount) {
        this.currentAmount = currentAmount;
    }

    public BigDecimal getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(BigDecimal paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public int getBillState() {
        return billState;
    }

    public void setBillState(int billState) {
        this.billState = billState;
    }

    public int getInstallmentPers() {
        return installmentPers;
    }

    public void setInstallmentPers(int installmentPers) {
        this.installmentPers = installmentPers;
    }

    public int getRepayingPer() {
        return repayingPer;
    }

    public void setRepayingPer(int repayingPer) {
        this.repayingPer = repayingPer;
    }

    public BigDecimal getTotalCapital() {
        return totalCapital;
    }

    public void setTotalCapital(BigDecimal totalCapital) {
        this.totalCapital = totalCapital;
    }

    public BigDecimal getCurrentCapital() {
        return currentCapital;
    }

    public void setCurrentCapital(BigDecimal currentCapital) {
        this.currentCapital = currentCapital;
    }

    public BigDecimal getPaidCapital() {
        return paidCapital;
    }

    public void setPaidCapital(BigDecimal paidCapital) {
        this.paidCapital = paidCapital;
    }

    public BigDecimal getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(BigDecimal totalInterest) {
        this.totalInterest = totalInterest;
    }

    public BigDecimal getCurrentInterest() {
        return currentInterest;
    }

    public void setCurrentInterest(BigDecimal currentInterest) {
        this.currentInterest = currentInterest;
    }

    public BigDecimal getPaidInterest() {
        return paidInterest;
    }

    public void setPaidInterest(BigDecimal paidInterest) {
        this.paidInterest = paidInterest;
    }

    public double getOverdueRate() {
        return overdueRate;
    }

    public void setOverdueRate(double overdueRate) {
        this.overdueRate = overdueRate;
    }

    public BigDecimal getOverrideAmount() {
        return overrideAmount;
    }

    public void setOverrideAmount(BigDecimal overrideAmount) {
        this.overrideAmount = overrideAmount;
    }

    public String getRepayment() {
        return repayment;
    }

    public void setRepayment(String repayment) {
        this.repayment = repayment;
    }

    public String getDistributionState() {
        return distributionState;
    }

    public void setDistributionState(String distributionState) {
        this.distributionState = distributionState;
    }

    public String getDistributerId() {
        return distributerId;
    }

    public void setDistributerId(String distributerId) {
        this.distributerId = distributerId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
