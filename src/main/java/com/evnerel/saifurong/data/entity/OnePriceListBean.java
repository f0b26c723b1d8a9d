/*
 * Pairs one page of goods with the cart for the same activity; both are read-only and null when
 * never set.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

/**
 * One page of an activity's one-price goods, with the user's cart for that activity.
 */
public class OnePriceListBean {

    private OnePriceCartBean onePriceCart;
    private List<GoodsInfo> goodsList;

    public OnePriceCartBean getOnePriceCart() {
        return onePriceCart;
    }

    public List<GoodsInfo> getGoodsList() {
        return goodsList;
    }
}
