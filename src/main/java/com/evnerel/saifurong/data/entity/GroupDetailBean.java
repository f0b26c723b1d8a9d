/*
 * Every field is read-only through this class, and the group order sits in a nested type reached
 * through getOrderGroupDetailDTO. Both prices are BigDecimal, so a saving is price minus amount,
 * for example 99.00 minus 79.00 gives 20.00.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

/**
 * One group buy as its detail page shows it: the goods, the group price (amount) against the
 * normal price, the receiver and the group order itself.
 */
public class GroupDetailBean {

    /**
     * Primitive booleans, so both read false when never set.
     */
    private boolean end;
    private boolean member;
    /**
     * A long id; OrderGoodsItem holds a goods id as an int, so moving ids between the two needs a
     * narrowing cast.
     */
    private long goodsId;
    private String goodsName;
    private String url;
    private BigDecimal price;
    private BigDecimal amount;
    private String consignee;
    private String address;
    /**
     * An object field, null when never set; check it before reading status, headAvatar or payTime.
     */
    private OrderGroupDetailDTOBean orderGroupDetailDTO;

    public boolean isEnd() {
        return end;
    }

    public boolean isMember() {
        return member;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getUrl() {
        return url;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getAddress() {
        return address;
    }

    public OrderGroupDetailDTOBean getOrderGroupDetailDTO() {
        return orderGroupDetailDTO;
    }

    /**
     * The group order: its status, the leader's avatar and the time it was paid.
     */
    public static class OrderGroupDetailDTOBean {

        /**
         * A raw int whose values are not named in this class.
         */
        private int status;
        private String headAvatar;
        private String payTime;

        public int getStatus() {
            return status;
        }

        public String getHeadAvatar() {
            return headAvatar;
        }

        public String getPayTime() {
            return payTime;
        }
    }
}
