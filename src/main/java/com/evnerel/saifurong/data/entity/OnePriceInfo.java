/*
 * Mutable value object filled by copying nine values out of an OnePriceCart at construction, then
 * read and changed only through its plain getters and setters. No setter checks or derives
 * anything, so any relation among the prices and counts is up to the code that fills them.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

public class OnePriceInfo {
    /**
     * Held as int, unlike the long goods ids used by the adapters.
     */
    private int acGoodsId;

    private BigDecimal onePrice;  //1元购之优惠价

    private int onePriceNum;      //1元购之优惠数量

    /**
     * A primitive, so it reads false until set, not null.
     */
    private boolean flag;//判断该商品是否选中

    //***************计算字段**************

    private int preferentialNum;        //用户已购数量

    private BigDecimal preferentialPrice;  //用户已购金额

    private BigDecimal beyondPrice; //1元购超出金额

    private BigDecimal currentPrice;   //商品当前价格

    private String name;//商品名称

    /**
     * Copies each value once through the setters; the cart must not be null. Primitives are copied
     * by value and BigDecimal references are shared, but BigDecimal is immutable and later
     * reassignments on the cart are not seen here.
     */
    public OnePriceInfo(OnePriceCart onePriceCart) {
        setAcGoodsId(onePriceCart.getAcGoodsId());
        setOnePrice(onePriceCart.getOnePrice());
        setFlag(onePriceCart.isFlag());
        setOnePriceNum(onePriceCart.getOnePriceNum());
        setPreferentialNum(onePriceCart.getPreferentialNum());
        setPreferentialPrice(onePriceCart.getPreferentialPrice());
        setBeyondPrice(onePriceCart.getBeyondPrice());
        setName(onePriceCart.getName());
        // The setters do not depend on one another, so the order of these calls does not change
        // the result.
        setCurrentPrice(onePriceCart.getCurrentPrice());
    }


    public int getAcGoodsId() {
        return acGoodsId;
    }

    public void setAcGoodsId(int acGoodsId) {
        this.acGoodsId = acGoodsId;
    }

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

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getPreferentialNum() {
        return preferentialNum;
    }

    public void setPreferentialNum(int preferentialNum) {
        this.preferentialNum = preferentialNum;
    }

    public BigDecimal getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(BigDecimal preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getBeyondPrice() {
        return beyondPrice;
    }

    public void setBeyondPrice(BigDecimal beyondPrice) {
        this.beyondPrice = beyondPrice;
    }

}
