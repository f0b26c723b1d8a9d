/*
 * A list of discounted goods items, each with a goods id, name, picture and three BigDecimals:
 * money, discountedPrice and retailPrice.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class DiscountList {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public static class Item {
        private long goodsId;
        private String goodsName;
        private String picUrl;
        /**
         * money, discountedPrice and retailPrice are stored separately; nothing here derives one
         * from the others or checks that they agree.
         */
        private BigDecimal money;
        private BigDecimal discountedPrice;
        private BigDecimal retailPrice;

        public long getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public BigDecimal getMoney() {
            return money;
        }

        public BigDecimal getDiscountedPrice() {
            return discountedPrice;
        }

        public BigDecimal getRetailPrice() {
            return retailPrice;
        }
    }
}
