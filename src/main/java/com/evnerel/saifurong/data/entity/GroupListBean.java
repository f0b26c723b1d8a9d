/*
 * Wraps the page as a single list of nested Item entries, read-only through this class; the list
 * is null when never set.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * One page of group-buy goods.
 */
public class GroupListBean {

    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    /**
     * A group-buy goods: retailPrice is the normal price, amount the group price.
     */
    public static class Item {

        private long goodsId;
        private String goodsName;
        private String picUrl;
        /**
         * Both are BigDecimal and may be null; a saving is retailPrice.subtract(amount), e.g.
         * 59.00 minus 39.00 gives 20.00.
         */
        private BigDecimal retailPrice;
        private BigDecimal amount;

        public long getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public BigDecimal getRetailPrice() {
            return retailPrice;
        }

        public BigDecimal getAmount() {
            return amount;
        }
    }
}
