/*
 * Every field is read-only; the schedule is a list of nested periods. Writing the object as an
 * extra needs every reachable object to be Serializable, which holds for the String and BigDecimal
 * fields and, at run time, for the List instance held.
 */
package com.evnerel.saifurong.data.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The repayment schedule of an installed bill. It travels to the third-party finance screen as a
 * Serializable extra, so its periods are Serializable too.
 */
public class InstallmentDetailsBean implements Serializable {

    /**
     * Serialization uses whatever List object is stored here, so it succeeds only if that List is
     * itself Serializable.
     */
    private List<InstalmentInfoBean> instalmentInfo;

    public List<InstalmentInfoBean> getInstalmentInfo() {
        return instalmentInfo;
    }

    /**
     * One period: its repayment date (year-month-day) and the amount, capital and interest due.
     */
    public static class InstalmentInfoBean implements Serializable {

        private String repaymentDate;
        /**
         * BigDecimal amounts, null when never set; they need a null check before any arithmetic.
         */
        private BigDecimal perAmount;
        private BigDecimal perCapital;
        private BigDecimal perInterest;

        public String getRepaymentDate() {
            return repaymentDate;
        }

        public BigDecimal getPerAmount() {
            return perAmount;
        }

        public BigDecimal getPerCapital() {
            return perCapital;
        }

        public BigDecimal getPerInterest() {
            return perInterest;
        }
    }
}
