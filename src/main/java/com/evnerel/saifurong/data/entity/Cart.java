/*
 * Mutable cart line holding the goods identity, display name and picture, quantity, checked and
 * deleted flags, and an embedded Product. Every field except activityPrice and perLimit has a
 * setter, so a Cart built by hand through setters leaves those two at null and 0. userId and
 * goodsSn can be set but have no getter here.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

/**
 * A cart line. deleted marks a line whose goods are no longer sold.
 */
public class Cart {
    private long id;
    private int userId;
    private long goodsId;
    private String goodsSn;
    private String goodsName;
    private String picUrl;
    /**
     * Plain int quantity; setNumber does no range check, so zero or negative values are stored as
     * given.
     */
    private int number;
    private boolean checked;
    private boolean deleted;
    /**
     * Boxed BigDecimal, so it is null when no value was given, and arithmetic on it needs a null
     * check first.
     */
    private BigDecimal activityPrice;
    /**
     * Reads 0 when never filled in, since only a getter exists.
     */
    private int perLimit;
    /**
     * Null until setProduct is called or the field is filled; getProduct never creates one.
     */
    private Product product;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public BigDecimal getActivityPrice() {
        return activityPrice;
    }

    public int getPerLimit() {
        return perLimit;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
