/*
 * A mutable product row: every field except rebateAmount has a setter, and rebateAmount can be
 * filled only by reflection. A copy comes from clone, so its price, number or activity fields can
 * change while the original keeps its own, as long as nothing edits the specification list they
 * share.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * One buyable product (a goods in one specification): its price, stock (number), picture and
 * limit. activityRuleId and activityPrice are set when an activity applies to it.
 */
public class Product implements Cloneable {

    /**
     * Public as well as behind a getter and setter, so code may write it directly; it stays 0, the
     * long default, until something sets it.
     */
    public long activityRuleId;
    /**
     * Stays null until set, so check it before doing any arithmetic with it.
     */
    public BigDecimal activityPrice;

    private long id;
    private long goodsId;
    private List<String> specificationList;
    private BigDecimal price;
    private int number;
    private String url;
    private int limitNum;
    private BigDecimal rebateAmount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public List<String> getSpecificationList() {
        return specificationList;
    }

    public void setSpecificationList(List<String> specificationList) {
        this.specificationList = specificationList;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public BigDecimal getRebateAmount() {
        return rebateAmount;
    }

    public long getActivityRuleId() {
        return activityRuleId;
    }

    public void setActivityRuleId(long activityRuleId) {
        this.activityRuleId = activityRuleId;
    }

    public BigDecimal getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(BigDecimal activityPrice) {
        this.activityPrice = activityPrice;
    }

    /**
     * A shallow copy: the copy shares the specification list with this product.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Product implements Cloneable, so Object.clone never throws here; the BigDecimal fields
        // are shared too, which is harmless because BigDecimal is immutable.
        return super.clone();
    }
}
