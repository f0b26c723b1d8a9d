/*
 * Three parts arrive together: the order record, its goods lines and the optional group, each in
 * its own nested type. Nothing here computes anything: states stay raw ints next to their display
 * name, money stays BigDecimal, times stay strings, and the actions an order allows come from a
 * HandleOptionBean. Every field is read-only through these classes, so a screen reads the object
 * as loaded and must check each object field for null before using it.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * One order as its detail page shows it: the order, its goods and, for a group-buy order,
 * the group.
 */
public class OrderDetailBean {

    private OrderInfoBean orderInfo;
    private List<OrderGoodsBean> orderGoods;
    /**
     * An object field, null when never set; check it before showing group details.
     */
    private OrderDetailGroup groupDetailDTO;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public List<OrderGoodsBean> getOrderGoods() {
        return orderGoods;
    }

    public OrderDetailGroup getGroupDetailDTO() {
        return groupDetailDTO;
    }

    /**
     * The order itself: state, receiver, amounts, times and the actions it allows.
     */
    public static class OrderInfoBean {

        private int id;
        private String orderSn;
        /**
         * orderType, payType and orderStatus are raw ints whose values are not named here;
         * orderStatusName carries text that can be shown without mapping the number.
         */
        private int orderType;
        private int payType;
        private int orderStatus;
        private String orderStatusName;
        private String consignee;
        private String mobile;
        private String address;
        private String remarks;
        /**
         * Five BigDecimal amounts, each null when never set; this class does no arithmetic on
         * them, so any total shown is worked out by the caller after null checks.
         */
        private BigDecimal actualPrice;
        private BigDecimal orderPrice;
        private BigDecimal balanceBreak;
        private BigDecimal couponPrice;
        private BigDecimal singleDiscout;
        /**
         * Times stay as the text received; parse them before comparing or formatting.
         */
        private String addTime;
        private String payTime;
        private String shipTime;
        private String endTime;
        /**
         * Decides which buttons the order shows; when null no flag can be read, so check it before
         * calling isPay and the others.
         */
        private HandleOptionBean handleOption;

        public int getId() {
            return id;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getPayType() {
            return payType;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getRemarks() {
            return remarks;
        }

        public BigDecimal getActualPrice() {
            return actualPrice;
        }

        public BigDecimal getOrderPrice() {
            return orderPrice;
        }

        public BigDecimal getBalanceBreak() {
            return balanceBreak;
        }

        public BigDecimal getCouponPrice() {
            return couponPrice;
        }

        public BigDecimal getSingleDiscout() {
            return singleDiscout;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getShipTime() {
            return shipTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public HandleOptionBean getHandleOption() {
            return handleOption;
        }
    }

    /**
     * One goods line of the order.
     */
    public static class OrderGoodsBean {

        /**
         * A long here, while OrderGoodsItem keeps a goods id as an int; moving a value between
         * them narrows it.
         */
        private long goodsId;
        private String goodsName;
        private String picUrl;
        /**
         * One string per specification value; the list may be null or empty, so join it only after
         * a check.
         */
        private List<String> specifications;
        /**
         * A line total is price times number, e.g. 19.90 times 3 gives 59.70 via
         * price.multiply(BigDecimal.valueOf(number)).
         */
        private BigDecimal price;
        private int number;

        public long getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public List<String> getSpecifications() {
            return specifications;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public int getNumber() {
            return number;
        }
    }

    /**
     * The group of a group-buy order: its status, the leader and the member, and when the leader
     * paid.
     */
    public static class OrderDetailGroup {

        /**
         * A raw int status whose values are not named in this class.
         */
        private int status;
        /**
         * Image addresses for the two sides of the group, null when never set.
         */
        private String headAvatar;
        private String playerAvatar;
        private String payTime;

        public int getStatus() {
            return status;
        }

        public String getHeadAvatar() {
            return headAvatar;
        }

        public String getPlayerAvatar() {
            return playerAvatar;
        }

        public String getPayTime() {
            return payTime;
        }
    }
}
