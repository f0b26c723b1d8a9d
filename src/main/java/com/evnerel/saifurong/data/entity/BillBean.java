package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class BillBean {

    private int nowDate;

    private BigDecimal totalInterest;

    private BigDecimal repayAmount;

    private List<BillInfoBean> billInfo;

    public int getNowDate() {
        return nowDate;
    }

    public void setNowDate(int nowDate) {
        this.nowDate = nowDate;
    }

    public BigDecimal getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(BigDecimal totalInterest) {
        this.totalInterest = totalInterest;
    }

    public BigDecimal getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(BigDecimal repayAmount) {
        this.repayAmount = repayAmount;
    }

    public List<BillInfoBean> getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(List<BillInfoBean> billInfo) {
        this.billInfo = billInfo;
    }

    public static class BillInfoBean {
        private int id;

        private String billSn;

        private int userId;

        private BigDecimal instalmentsAmount;

        private BigDecimal currentInstallment;

        private BigDecimal paidInstallment;

        private BigDecimal totalAmount;

        private BigDecimal currentAmount;

        private BigDecimal paidAmount;

        private String addTime;

        private int billType;

        private int billState;

        private int installmentPers;

        private int repayingPer;

        private BigDecimal totalCapital;

        private BigDecimal currentCapital;

        private BigDecimal paidCapital;

        private BigDecimal totalInterest;

        private BigDecimal currentInterest;

        private BigDecimal paidInterest;

        private BigDecimal overrideAmount;

        private String repayment;

        private int overdueDays;

        private String distributionState;

        private String distributerId;

        private boolean deleted;

        private int version;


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

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public BigDecimal getInstalmentsAmount() {
            return instalmentsAmount;
        }

        public void setInstalmentsAmount(BigDecimal instalmentsAmount) {
            this.instalmentsAmount = instalmentsAmount;
        }

        public BigDecimal getCurrentInstallment() {
            return currentInstallment;
        }

        public void setCurrentInstallment(BigDecimal currentInstallment) {
            this.currentInstallment = currentInstallment;
        }

        public BigDecimal getPaidInstallment() {
            return paidInstallment;
        }

        public void setPaidInstallment(BigDecimal paidInstallment) {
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

        public int getOverdueDays() {
            return overdueDays;
        }

        public void setOverdueDays(int overdueDays) {
            this.overdueDays = overdueDays;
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
}
