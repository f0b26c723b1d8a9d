/*
 * Gathers what a goods detail page shows into one object: the goods itself, its products, activity
 * products, attributes, specifications, comments and waiting group buys, plus whether the user has
 * collected it. Every part is read-only through this class except userHasCollect, the only field
 * with a setter, so the collect state can change in place without rebuilding the rest.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class GoodsDetail {
    private GoodsInfo goodsInfo;
    private List<Product> productList;
    private List<ActivityGoods> activityProductList;
    private List<GoodsAttribute> attributeList;
    private List<Specification> specificationList;
    private CommentList goodsComment;
    private GroupCountList group;
    /**
     * An int flag rather than a boolean, so it reads 0 when never set; callers compare it to a
     * number.
     */
    private int userHasCollect;

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public List<ActivityGoods> getActivityProductList() {
        return activityProductList;
    }

    public List<GoodsAttribute> getAttributeList() {
        return attributeList;
    }

    public List<Specification> getSpecificationList() {
        return specificationList;
    }

    public CommentList getGoodsComment() {
        return goodsComment;
    }

    public GroupCountList getGroup() {
        return group;
    }

    public int getUserHasCollect() {
        return userHasCollect;
    }

    public void setUserHasCollect(int userHasCollect) {
        this.userHasCollect = userHasCollect;
    }
}
