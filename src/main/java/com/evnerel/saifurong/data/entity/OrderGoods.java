/*
 * Every field is read-only through this class.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * One goods line in an order of the order list.
 */
public class OrderGoods {

    private String goodsName;
    private String picUrl;
    private List<String> goodsSpecifications;
    /**
     * A line total is goodsPrice times number, e.g. 12.50 times 2 gives 25.00; goodsPrice is null
     * when never set.
     */
    private BigDecimal goodsPrice;
    private int number;

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<String> getGoodsSpecifications() {
        return goodsSpecifications;
    }

    public BigDecimal getGoodsPrice() {
        return goodsPrice;
    }

    public int getNumber() {
        return number;
    }
}
