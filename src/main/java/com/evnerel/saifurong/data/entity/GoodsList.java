/*
 * Holds one list of goods with a count and the categories that go with it, all read-only through
 * this class; count is an int and reads 0 when never set.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class GoodsList {
    private int count;
    private List<Goods> goodsList;
    private List<GoodsCategory> categoryList;

    public int getCount() {
        return count;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public List<GoodsCategory> getCategoryList() {
        return categoryList;
    }
}
