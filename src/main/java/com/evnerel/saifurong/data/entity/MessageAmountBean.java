/*
 * Three int counts, each 0 when never set; a combined badge is their sum, e.g. 2 + 0 + 5 gives 7.
 */
package com.evnerel.saifurong.data.entity;

/**
 * Unread message counts by kind: order, benefit and system.
 */
public class MessageAmountBean {

    private int order;
    private int benefit;
    private int system;

    public int getOrder() {
        return order;
    }

    public int getBenefit() {
        return benefit;
    }

    public int getSystem() {
        return system;
    }
}
