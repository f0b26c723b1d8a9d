/*
 * Wraps one list of CouponItemBean, which is null when never filled in.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class CouponBean {
    private List<CouponItemBean> couponList;

    public List<CouponItemBean> getCouponList() {
        return couponList;
    }
}
