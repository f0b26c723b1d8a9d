/*
 * A list of goods items, each with an id, name, picture url, three prices and its coupons.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class EffectDetailBean {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public static class Item {
        private long goodsId;
        private String goodsName;
        /**
         * The picture link is named url here, not picUrl as in Goods.
         */
        private String url;
        private BigDecimal minActivityPrice;
        private BigDecimal counterPrice;
        private BigDecimal retailPrice;
        /**
         * CouponItemBean orders by money, largest first, so Collections.sort puts the biggest
         * amount at index 0; a coupon with null money makes the sort throw.
         */
        private List<CouponItemBean> coupons;

        public long getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getUrl() {
            return url;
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
    }
}
