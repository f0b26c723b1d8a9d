/*
 * A page of collected goods with a totalPages count. Each entry carries a name, picture, sales,
 * three prices, its coupons and two flags.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class CollectionBean {
    private int totalPages;
    private List<CollectListBean> collectList;

    public int getTotalPages() {
        return totalPages;
    }

    public List<CollectListBean> getCollectList() {
        return collectList;
    }

    /**
     * One collected goods; valueId is the goods id.
     */
    public static class CollectListBean {
        /**
         * Kept as a long, unlike the int goodsId in FootprintBean's entries.
         */
        private long valueId;
        private String name;
        private String picUrl;
        private int sales;
        /**
         * minActivityPrice, counterPrice and retailPrice are separate BigDecimals, and any of them
         * is null when not filled, so display code must test each one.
         */
        private BigDecimal minActivityPrice;
        private BigDecimal counterPrice;
        private BigDecimal retailPrice;
        /**
         * CouponItemBean.compareTo orders by money, largest first, so Collections.sort on this
         * list puts the biggest amount at index 0.
         */
        private List<CouponItemBean> coupons;
        /**
         * onSale and state are two independent booleans; nothing here ties one to the other, and
         * both default to false.
         */
        private boolean onSale;
        private boolean state;

        public long getValueId() {
            return valueId;
        }

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getSales() {
            return sales;
        }

        public BigDecimal getMinActivityPrice() {
            return minActivityPrice;
        }

        public BigDecimal getCounterPrice() {
            return counterPrice;
        }

        public BigDecimal getRetailPrice() {
            return retailPrice;
        }

        public List<CouponItemBean> getCoupons() {
            return coupons;
        }

        public boolean isOnSale() {
            return onSale;
        }

        public boolean isState() {
            return state;
        }
    }
}
