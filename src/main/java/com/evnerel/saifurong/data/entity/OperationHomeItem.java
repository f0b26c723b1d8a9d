/*
 * Plain holder for the fields of one operation item: id, priority score, type id, text, image and
 * jump URL, background colour, feed id and display settings. Every field has a matching getter and
 * setter with no checks, so values stay exactly as they were set.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class OperationHomeItem {

    private int id;
    private int rankScore; // 运营位优先级
    /**
     * A primitive int, so it reads 0 when never set; the same goes for the other int fields here.
     */
    private int operationTypeId;
    private String title;
    private String subtitle;
    private String content;
    private String picUrl;
    /**
     * Kept as a raw string; nothing here parses or validates it as a URL.
     */
    private String appJumpUrl;
    /**
     * Stored as text; nothing in this class parses it into a colour value.
     */
    private String backgroundColor;
    private int commodityFeedId;
    /**
     * Only stored here; nothing in this class caps any list by it.
     */
    private int displayNumLimit;
    private int displaySource;
    private int displayStyle;
    /**
     * Boxed Integer lists, so the list itself or any entry may be null; the same holds for the
     * horizontal list.
     */
    private List<Integer> verticalDisplayItems;
    private List<Integer> horizontalDisplayItems;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRankScore() {
        return rankScore;
    }

    public void setRankScore(int rankScore) {
        this.rankScore = rankScore;
    }

    public int getOperationTypeId() {
        return operationTypeId;
    }

    public void setOperationTypeId(int operationTypeId) {
        this.operationTypeId = operationTypeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAppJumpUrl() {
        return appJumpUrl;
    }

    public void setAppJumpUrl(String appJumpUrl) {
        this.appJumpUrl = appJumpUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getCommodityFeedId() {
        return commodityFeedId;
    }

    public void setCommodityFeedId(int commodityFeedId) {
        this.commodityFeedId = commodityFeedId;
    }

    public int getDisplayNumLimit() {
        return displayNumLimit;
    }

    public void setDisplayNumLimit(int displayNumLimit) {
        this.displayNumLimit = displayNumLimit;
    }

    public int getDisplaySource() {
        return displaySource;
    }

    public void setDisplaySource(int displaySource) {
        this.displaySource = displaySource;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    public List<Integer> getVerticalDisplayItems() {
        return verticalDisplayItems;
    }

    public void setVerticalDisplayItems(List<Integer> verticalDisplayItems) {
        this.verticalDisplayItems = verticalDisplayItems;
    }

    public List<Integer> getHorizontalDisplayItems() {
        return horizontalDisplayItems;
    }

    public void setHorizontalDisplayItems(List<Integer> horizontalDisplayItems) {
        this.horizontalDisplayItems = horizontalDisplayItems;
    }
}
