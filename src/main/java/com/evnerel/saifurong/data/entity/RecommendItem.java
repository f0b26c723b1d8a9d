/*
 * Read-only card data; price and counterPrice are BigDecimal so amounts stay exact, either may be
 * null when absent, and goodsId is a long like Product's.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

/**
 * A recommended goods on the home page.
 */
public class RecommendItem {

    private long goodsId;
    private String name;
    private String picUrl;
    private BigDecimal price;
    private BigDecimal counterPrice;

    public long getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getCounterPrice() {
        return counterPrice;
    }
}
