/*
 * Read-only wrapper whose list is null if never filled.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

/**
 * One page of recommended goods.
 */
public class RecommendGoods {

    private List<Goods> goods;

    public List<Goods> getGoods() {
        return goods;
    }
}
