/*
 * Holds an account's total amount, withdraw amount and a list of records, all money as BigDecimal
 * so amounts stay exact, with getters only. getTradeSceneDesc turns a record's trade scene code
 * into a display label.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class AccountAmountBean {
    private BigDecimal totalAmount;
    private BigDecimal withdraw;
    private List<DataBean> data;

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public BigDecimal getWithdraw() {
        return withdraw;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Label for a record's trade scene. A code without its own label reads "其他".
     */
    public static String getTradeSceneDesc(int tradeScene) {
        // Codes 1 to 4 map to share reward, invite reward, withdrawal and shopping deduction; for
        // example 3 gives 提现, while 0 or 7 give 其他.
        switch (tradeScene) {
            case 1:
                return "分享奖励";
            case 2:
                return "邀请奖励";
            case 3:
                return "提现";
            case 4:
                return "购物抵扣";
            default:
                return "其他";
        }
    }

    /**
     * One account record. incomeType 0 is income, any other value an expense.
     */
    public static class DataBean {
        private int tradeScene;
        private String createTime;
        private int incomeType;
        private BigDecimal money;

        public int getTradeScene() {
            return tradeScene;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIncomeType() {
            return incomeType;
        }

        public BigDecimal getMoney() {
            return money;
        }
    }
}
