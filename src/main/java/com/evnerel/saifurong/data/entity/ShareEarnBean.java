/*
 * Read-only page of shareable goods; each Item keeps its money values as BigDecimal so sums and
 * comparisons stay exact.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * One page of goods that earn the sharer a reward.
 */
public class ShareEarnBean {

    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    /**
     * A goods to share: its prices and the most a share can earn (maxAmount).
     */
    public static class Item {

        /**
         * An int here, while other beans keep goods ids as long; passing it where a long is
         * expected widens without loss.
         */
        private int id;
        private String name;
        private String brief;
        private String picUrl;
        private BigDecimal retailPrice;
        private BigDecimal counterPrice;
        /**
         * Null when absent, like the other prices, so using it in arithmetic without a check
         * throws.
         */
        private BigDecimal maxAmount;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBrief() {
            return brief;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public BigDecimal getRetailPrice() {
            return retailPrice;
        }

        public BigDecimal getCounterPrice() {
            return counterPrice;
        }

        public BigDecimal getMaxAmount() {
            return maxAmount;
        }
    }
}
