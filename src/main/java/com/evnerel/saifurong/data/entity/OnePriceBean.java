/*
 * The activities come as a list of nested Item entries, read-only and null when never set.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

/**
 * The running one-price activities, one tab each.
 */
public class OnePriceBean {

    private List<Item> activityList;

    public List<Item> getActivityList() {
        return activityList;
    }

    /**
     * One activity: its activity-goods id and its name.
     */
    public static class Item {

        /**
         * An int id, 0 when never set.
         */
        private int acGoodId;
        private String name;

        public int getAcGoodId() {
            return acGoodId;
        }

        public String getName() {
            return name;
        }
    }
}
