/*
 * Read-only checked cart line: goods name, picture, specification list, unit price and quantity.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class CheckedCart {
    private long id;
    private String goodsName;
    private String picUrl;
    private List<String> specifications;
    private BigDecimal price;
    private int number;
    /**
     * Boxed Integer rather than int, so it can be null; unboxing a null into an int throws
     * NullPointerException, so test it first.
     */
    private Integer activityRuleId;

    public long getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<String> getSpecifications() {
        return specifications;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public int getNumber() {
        return number;
    }

    public Integer getActivityRuleId() {
        return activityRuleId;
    }
}
