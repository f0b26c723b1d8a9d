/*
 * Bills nest two levels deep: a list of years, each holding its bills. Everything is read-only,
 * and every count and state is a raw int that reads 0 when never set.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Installed bills grouped by year.
 */
public class InstallmentRecordBean {

    private List<BillInfoBean> billInfo;

    public List<BillInfoBean> getBillInfo() {
        return billInfo;
    }

    /**
     * One year (date holds the year as digits) and its installed bills.
     */
    public static class BillInfoBean {

        /**
         * Stays a string even though it holds digits; compare it as text or parse it first.
         */
        private String date;
        private List<BillsBean> bills;

        public String getDate() {
            return date;
        }

        public List<BillsBean> getBills() {
            return bills;
        }

        /**
         * One installed bill: its number, installed amount, periods repaid of periods in all, and
         * state (0 to 5).
         */
        public static class BillsBean {

            private String billSn;
            /**
             * A BigDecimal amount, null when never set.
             */
            private BigDecimal agingamount;
            /**
             * Progress reads as repayingPer of installmentPers, e.g. 2 of 6; both are 0 when never
             * set, so guard any division by installmentPers.
             */
            private int repayingPer;
            private int installmentPers;
            /**
             * A raw int; none of its values are named in this class, so callers compare against
             * the numbers themselves.
             */
            private int billState;

            public String getBillSn() {
                return billSn;
            }

            public BigDecimal getAgingamount() {
                return agingamount;
            }

            public int getRepayingPer() {
                return repayingPer;
            }

            public int getInstallmentPers() {
                return installmentPers;
            }

            public int getBillState() {
                return billState;
            }
        }
    }
}
