/*
 * Every field is read-only through this class.
 */
package com.evnerel.saifurong.data.entity;

/**
 * One shipped goods of an order: its picture, the carrier and ship number, and its state
 * (0 shipped).
 */
public class OrderLogisticsBean {

    private String picUrl;
    private String shipChannel;
    private String shipSn;
    /**
     * An int state; 0 is the only value named for this class.
     */
    private int state;

    public String getPicUrl() {
        return picUrl;
    }

    public String getShipChannel() {
        return shipChannel;
    }

    public String getShipSn() {
        return shipSn;
    }

    public int getState() {
        return state;
    }
}
