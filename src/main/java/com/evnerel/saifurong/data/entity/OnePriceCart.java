/*
 * Holds one fixed-price promotion group as read from JSON by Gson: price, quantity and discount
 * figures, plus the raw cart entries that arrive under the key "carts". Those raw CartTemp entries
 * are flat records, and convert() rebuilds each one into a Cart that owns its own Product, storing
 * the results in cartList. Call convert() after deserialization and before reading getCartList();
 * until then that list holds whatever was last set, or null.
 */
package com.evnerel.saifurong.data.entity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OnePriceCart {

    private int acGoodsId;

    private BigDecimal onePrice;

    private int onePriceNum;

    private boolean flag;

    private int preferentialNum;

    private BigDecimal preferentialPrice;

    private String name;

    private BigDecimal beyondPrice;

    private BigDecimal currentPrice;

    /**
     * Gson fills this list from the JSON key "carts", so the Java field name can change without
     * touching the mapping.
     */
    @SerializedName("carts")
    private List<CartTemp> tempCartList;

    /**
     * Filled by convert() from tempCartList, or set directly through setCartList.
     */
    private List<Cart> cartList;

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

    /**
     * No setter exists for currentPrice, so it is only filled when Gson sets the field
     * reflectively during deserialization; otherwise it stays null.
     */
    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public List<CartTemp> getTempCartList() {
        return tempCartList;
    }

    public void setTempCartList(List<CartTemp> tempCartList) {
        this.tempCartList = tempCartList;
    }

    public List<Cart> getCartList() {
        return cartList;
    }

    public void setCartList(List<Cart> cartList) {
        this.cartList = cartList;
    }

    /**
     * Always replaces cartList with a new list rather than appending, so calling it twice gives
     * the same result and drops any list set earlier. If tempCartList is null, the for-each loop
     * throws NullPointerException; an empty list yields an empty cartList.
     */
    public void convert() {
        this.cartList = new ArrayList<>();
        for (CartTemp tt : tempCartList) {
            Cart t = new Cart();
            Product p = new Product();
            t.setId(tt.getId());
            t.setUserId(tt.getUserId());
            t.setGoodsId(tt.getGoodsId());
            t.setGoodsSn(tt.getGoodsSn());
            t.setGoodsName(tt.getGoodsName());
            t.setDeleted(tt.isDeleted());
            t.setNumber(tt.getNumber());
            t.setChecked(tt.isChecked());
            t.setPicUrl(tt.getPicUrl());
            //设置商品
            p.setId(tt.getProductId());
            p.setGoodsId(tt.getGoodsId());
            p.setSpecificationList(tt.getSpecificationList());
            p.setPrice(tt.getPrice());
            p.setNumber(tt.getNumber());
            p.setUrl(tt.getPicUrl());
            t.setProduct(p);
            cartList.add(t);
        }
    }
}
