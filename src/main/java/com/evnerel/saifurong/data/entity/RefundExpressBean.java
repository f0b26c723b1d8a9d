/*
 * Read-only return-shipping details; every time is kept as the string received, so any parsing or
 * comparison is left to the reader.
 */
package com.evnerel.saifurong.data.entity;

/**
 * Where and by when goods go back for a refund: the receiver, a notice (HTML), when the return
 * was granted (addTime) with the hours left to ship, and when it was shipped.
 */
public class RefundExpressBean {

    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    private String notice;
    private String addTime;
    /**
     * A count of hours held as an int; 0, the default, is also what an absent value gives, so it
     * cannot tell a missing value from none left.
     */
    private int deliveryCountdown;
    private String shipTime;

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getNotice() {
        return notice;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getDeliveryCountdown() {
        return deliveryCountdown;
    }

    public String getShipTime() {
        return shipTime;
    }
}
