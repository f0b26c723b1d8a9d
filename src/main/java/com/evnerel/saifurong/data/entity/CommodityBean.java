/*
 * Mutable goods summary with id, name, brief, picture and two prices, all settable. id is a boxed
 * Long and stays null until set, so unboxing it to a long first would throw.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

public class CommodityBean {
    private Long id;
    private String name;
    private String brief;
    private String picUrl;
    /**
     * counterPrice and retailPrice are independent values; nothing here checks one against the
     * other or against null.
     */
    private BigDecimal counterPrice;
    private BigDecimal retailPrice;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public BigDecimal getCounterPrice() {
        return counterPrice;
    }

    public void setCounterPrice(BigDecimal counterPrice) {
        this.counterPrice = counterPrice;
    }

    public BigDecimal getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(BigDecimal retailPrice) {
        this.retailPrice = retailPrice;
    }
}
