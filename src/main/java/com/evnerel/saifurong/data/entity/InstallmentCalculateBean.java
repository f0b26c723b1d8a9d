/*
 * Three levels nest here: the bill's plans, each plan's periods, and each period's amounts. The
 * only mutable state is a plan's checked flag, which setChecked changes; nothing in this class
 * clears the flag on the other plans, so keeping a single checked plan is left to the caller.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * The installment plans offered for a bill, one per number of periods.
 */
public class InstallmentCalculateBean {

    private List<InstalmentInfoBean> instalmentInfo;

    public List<InstalmentInfoBean> getInstalmentInfo() {
        return instalmentInfo;
    }

    /**
     * One plan: its number of periods, whether it is the chosen one, and its periods.
     */
    public static class InstalmentInfoBean {

        /**
         * The number of periods in the whole plan, e.g. 6 for a six-period plan.
         */
        private int nper;
        private boolean checked;
        private List<InstalmentDetailsBean> instalmentDetails;

        public int getNper() {
            return nper;
        }

        /**
         * Named getChecked rather than isChecked, so callers must use this exact name.
         */
        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<InstalmentDetailsBean> getInstalmentDetails() {
            return instalmentDetails;
        }

        /**
         * One period of a plan: its number, repayment date (year-month-day) and amounts.
         */
        public static class InstalmentDetailsBean {

            /**
             * Here nper is the period's own position, e.g. 1 to 6 within a six-period plan, unlike
             * the plan-level nper above.
             */
            private int nper;
            private String repaymentDate;
            /**
             * BigDecimal amounts; summing perAmount over a plan's periods gives its total, e.g.
             * three periods of 33.40 give 100.20.
             */
            private BigDecimal perAmount;
            private BigDecimal perInterest;
            private BigDecimal installmentFee;

            public int getNper() {
                return nper;
            }

            public String getRepaymentDate() {
                return repaymentDate;
            }

            public BigDecimal getPerAmount() {
                return perAmount;
            }

            public BigDecimal getPerInterest() {
                return perInterest;
            }

            public BigDecimal getInstallmentFee() {
                return installmentFee;
            }
        }
    }
}
