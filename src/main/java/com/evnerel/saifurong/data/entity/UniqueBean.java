/*
 * Read-only exclusive-price card; the three prices are BigDecimal, so a saving such as retailPrice
 * 99.00 minus amount 79.00 gives exactly 20.00, provided neither is null.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

/**
 * An exclusive-price goods: amount is the exclusive price, retailPrice and counterPrice the
 * usual ones.
 */
public class UniqueBean {

    /**
     * A long, like Product's goodsId.
     */
    private long goodsId;
    private String goodsName;
    private String picUrl;
    private BigDecimal amount;
    private BigDecimal retailPrice;
    private BigDecimal counterPrice;

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getRetailPrice() {
        return retailPrice;
    }

    public BigDecimal getCounterPrice() {
        return counterPrice;
    }
}
