/*
 * Read-only goods summary holding identity, text, picture, sales, unit, three prices, coupons and
 * an on-sale flag.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class Goods {
    private long id;
    private String name;
    private String brief;
    private String picUrl;
    private int sales;
    private String unit;
    /**
     * Three separate prices, each null when not filled; code choosing which one to show must test
     * minActivityPrice for null before comparing it.
     */
    private BigDecimal minActivityPrice;
    private BigDecimal counterPrice;
    private BigDecimal retailPrice;
    /**
     * Under CouponItemBean.compareTo these coupons sort largest money first, and a null money
     * throws during the sort.
     */
    private List<CouponItemBean> coupons;
    private boolean onSale;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getSales() {
        return sales;
    }

    public String getUnit() {
        return unit;
    }

    public BigDecimal getMinActivityPrice() {
        return minActivityPrice;
    }

    public BigDecimal getCounterPrice() {
        return counterPrice;
    }

    public BigDecimal getRetailPrice() {
        return retailPrice;
    }

    public List<CouponItemBean> getCoupons() {
        return coupons;
    }

    public boolean isOnSale() {
        return onSale;
    }
}
