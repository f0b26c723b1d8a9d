/*
 * Read-only cart line whose getters expose every field, including userId and goodsSn, which Cart
 * can only set. A conversion can therefore copy each value across one to one.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * A cart line as a one-price group sends it: the product's id, specifications and price sit on
 * the line itself. OnePriceCart.convert() turns it into a Cart with its Product.
 */
public class CartTemp {
    private long id;
    private int userId;
    private long goodsId;
    private String goodsSn;
    private String goodsName;
    private boolean deleted;
    private int number;
    private boolean checked;
    private String picUrl;
    private long productId;
    /**
     * The getter returns the stored list itself, not a copy, so changes made through it alter this
     * object.
     */
    private List<String> specificationList;
    /**
     * May be null when never filled, and a plain copy carries that null on into the converted
     * line.
     */
    private BigDecimal price;

    public long getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public int getNumber() {
        return number;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getProductId() {
        return productId;
    }

    public List<String> getSpecificationList() {
        return specificationList;
    }

    public BigDecimal getPrice() {
        return price;
    }
}
