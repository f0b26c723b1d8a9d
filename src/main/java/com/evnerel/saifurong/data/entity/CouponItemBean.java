/*
 * Describes one coupon with its amount, threshold, type codes, validity fields and images, and
 * gives coupons a natural order by amount. Only id, name and money can be set after creation.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

/**
 * fullReduction is the threshold, money the amount taken off. cetogoryId holds the category id for
 * a category coupon and the goods id for a single-goods coupon.
 */
public class CouponItemBean implements Comparable<CouponItemBean> {
    private int id;
    private String name;
    private BigDecimal money;
    private BigDecimal fullReduction;
    private int couponType;
    private int userType;
    /**
     * startTime and endTime stay plain strings; no parsing or date check happens in this class.
     */
    private String startTime;
    private String endTime;
    private int effectiveTime;
    private long cetogoryId;
    private String image;
    private String imageurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public BigDecimal getFullReduction() {
        return fullReduction;
    }

    public int getCouponType() {
        return couponType;
    }

    public int getUserType() {
        return userType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public long getCetogoryId() {
        return cetogoryId;
    }

    public String getImage() {
        return image;
    }

    public String getImageurl() {
        return imageurl;
    }

    /**
     * Larger amounts first, so the coupon dialog preselects the one that takes the most off.
     */
    @Override
    public int compareTo(CouponItemBean other) {
        // Comparing other against this reverses the natural order. For example, with coupons of 5
        // and 20, comparing the 5 coupon to the 20 one returns positive, so 20 sorts first. A null
        // money on either side throws NullPointerException. BigDecimal.compareTo ignores scale, so
        // 5.0 and 5.00 tie.
        return other.money.compareTo(money);
    }
}
