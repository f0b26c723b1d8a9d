/*
 * Wraps a list of hot goods, read-only and null when never set.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

/**
 * The hot goods shown under the user center.
 */
public class HotGoodsList {

    private List<Goods> hotGoodsList;

    public List<Goods> getHotGoodsList() {
        return hotGoodsList;
    }
}
