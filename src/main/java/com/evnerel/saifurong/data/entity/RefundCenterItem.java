/*
 * Plain holder for one refund entry: its own id, goods count, state and type codes, price, time,
 * and the goods' picture, id, name and specifications. It is also reused as the goods part of
 * RefundDetailBean.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class RefundCenterItem {

    /**
     * The entry's own id is an int, while goodsId below is a long, so the two are not
     * interchangeable.
     */
    private int id;
    private int asGoodsNumber;
    /**
     * Kept as a raw int code; nothing here maps it to named states, and the same holds for
     * asOrderType.
     */
    private int asOrderState;
    private int asOrderType;
    /**
     * BigDecimal keeps the amount exact; it is null until set.
     */
    private BigDecimal productPrice;
    /**
     * Kept as a string, not parsed into a time type, so any ordering or formatting happens
     * elsewhere.
     */
    private String addTime; // 申请时间
    private String goodsPicUrl; // 商品图片链接
    private long goodsId; // 商品id
    private String goodsName; // 商品名字
    /**
     * A list of raw specification strings, which may be null if never set.
     */
    private List<String> goodsSpecifications;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAsGoodsNumber() {
        return asGoodsNumber;
    }

    public void setAsGoodsNumber(int asGoodsNumber) {
        this.asGoodsNumber = asGoodsNumber;
    }

    public int getAsOrderState() {
        return asOrderState;
    }

    public void setAsOrderState(int asOrderState) {
        this.asOrderState = asOrderState;
    }

    public int getAsOrderType() {
        return asOrderType;
    }

    public void setAsOrderType(int asOrderType) {
        this.asOrderType = asOrderType;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public void setGoodsPicUrl(String goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public List<String> getGoodsSpecifications() {
        return goodsSpecifications;
    }

    public void setGoodsSpecifications(List<String> goodsSpecifications) {
        this.goodsSpecifications = goodsSpecifications;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }
}
