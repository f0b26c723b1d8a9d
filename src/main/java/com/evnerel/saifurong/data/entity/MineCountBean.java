/*
 * Holds the coupon count, 0 when never set.
 */
package com.evnerel.saifurong.data.entity;

/**
 * The counts shown in the user center.
 */
public class MineCountBean {

    private int countByCoupon;

    public int getCountByCoupon() {
        return countByCoupon;
    }
}
