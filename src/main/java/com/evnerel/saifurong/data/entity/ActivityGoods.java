/*
 * Holds one goods entry of an activity, with getters only: goods, product, rule and activity ids,
 * name, brief and picture, prices as BigDecimal, counts and limits, specification strings, an end
 * time kept as text and a red envelope flag.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class ActivityGoods {
    private long goodsId;
    private String goodsName;
    private String goodsBrief;
    private String picUrl;
    /**
     * activityPrice, counterPrice, price and onePrice are separate fields; nothing here picks or
     * computes one from another.
     */
    private BigDecimal activityPrice;
    private BigDecimal counterPrice;
    private BigDecimal price;
    /**
     * totalNum and sold are separate counts; any remaining stock must be worked out by the caller.
     */
    private int totalNum;
    private int sold;
    private long productId;
    private long ruleId;
    private int activityId;
    private int userType;
    private List<String> specifications;
    private int limitNum;
    private int usedPer;
    private BigDecimal onePrice;
    private int onePriceNum;
    /**
     * The end time stays a string; callers parse or show it as they need.
     */
    private String endTime;
    private boolean redEnvelope;

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsBrief() {
        return goodsBrief;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public BigDecimal getActivityPrice() {
        return activityPrice;
    }

    public BigDecimal getCounterPrice() {
        return counterPrice;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getSold() {
        return sold;
    }

    public long getProductId() {
        return productId;
    }

    public long getRuleId() {
        return ruleId;
    }

    public int getActivityId() {
        return activityId;
    }

    public int getUserType() {
        return userType;
    }

    public List<String> getSpecifications() {
        return specifications;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public int getUsedPer() {
        return usedPer;
    }

    public BigDecimal getOnePrice() {
        return onePrice;
    }

    public int getOnePriceNum() {
        return onePriceNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isRedEnvelope() {
        return redEnvelope;
    }
}
