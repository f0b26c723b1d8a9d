/*
 * Wraps the hot goods of one page as a list, null when never set.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

/**
 * One page of the home page's hot goods.
 */
public class HomeHotGoodsList {

    private List<Goods> hotGoods;

    public List<Goods> getHotGoods() {
        return hotGoods;
    }
}
