/*
 * Holds a one-price offer made of a BigDecimal price, a count, an activity goods id and a list of
 * Goods. All values are stored and returned unchanged.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class HomeOnePriceBean {

    private BigDecimal onePrice;
    /**
     * onePriceNum is an int separate from goods.size(), and nothing here keeps the two equal. It
     * reads 0 when unset.
     */
    private int onePriceNum;
    private int acGoodId;
    private List<Goods> goods;

    public BigDecimal getOnePrice() {
        return onePrice;
    }

    public void setOnePrice(BigDecimal onePrice) {
        this.onePrice = onePrice;
    }

    public int getOnePriceNum() {
        return onePriceNum;
    }

    public void setOnePriceNum(int onePriceNum) {
        this.onePriceNum = onePriceNum;
    }

    public int getAcGoodId() {
        return acGoodId;
    }

    public void setAcGoodId(int acGoodId) {
        this.acGoodId = acGoodId;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }
}
