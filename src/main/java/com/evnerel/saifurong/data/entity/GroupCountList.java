/*
 * Reached from a goods detail through GoodsDetail.getGroup. The total and the list are separate
 * fields, and nothing here keeps total equal to the list's size.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

/**
 * The group buys still waiting for members on a goods detail, with their total.
 */
public class GroupCountList {

    private int total;
    /**
     * Null when never set, so check it before iterating.
     */
    private List<Item> groupBuyCountDTOList;

    public int getTotal() {
        return total;
    }

    public List<Item> getGroupBuyCountDTOList() {
        return groupBuyCountDTOList;
    }

    /**
     * One waiting group: its leader and the time the leader paid.
     */
    public static class Item {

        /**
         * All three ids are int and read 0 when never set.
         */
        private int id;
        private int userId;
        private int orderId;
        private String nickname;
        private String avatar;
        /**
         * Kept as the text received; anything that needs a date must parse it itself.
         */
        private String payTime;

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPayTime() {
            return payTime;
        }
    }
}
