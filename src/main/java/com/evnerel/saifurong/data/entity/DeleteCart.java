/*
 * Read-only display data for a cart line: goods name, picture, a specification list and one
 * BigDecimal price, with no id or quantity.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class DeleteCart {
    private String goodsName;
    private String picUrl;
    private List<String> specifications;
    private BigDecimal price;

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
}
