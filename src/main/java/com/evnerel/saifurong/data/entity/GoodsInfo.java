/*
 * Describes one goods: its names and texts, image, thumbnail and video addresses, gallery, the two
 * prices, sales, unit and gift. Every field is read-only through this class; the same type serves
 * as GoodsDetail's goods and as the element of OnePriceListBean's goods list.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class GoodsInfo {
    private long id;
    private String name;
    private String subTitle;
    private String brief;
    private String picUrl;
    private String thumbnail;
    private String videoUrl;
    private List<String> gallery;
    /**
     * Prices are BigDecimal objects, so an absent price is null rather than zero; compare or
     * format them only after a null check.
     */
    private BigDecimal counterPrice;
    private BigDecimal retailPrice;
    /**
     * A primitive int, so a goods with no sales figure reads 0.
     */
    private int sales;
    private String unit;
    private String detail;
    private String gift;
    /**
     * A primitive boolean, false unless the value was set.
     */
    private boolean globalPurchasing;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getBrief() {
        return brief;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<String> getGallery() {
        return gallery;
    }

    public BigDecimal getCounterPrice() {
        return counterPrice;
    }

    public BigDecimal getRetailPrice() {
        return retailPrice;
    }

    public int getSales() {
        return sales;
    }

    public String getUnit() {
        return unit;
    }

    public String getDetail() {
        return detail;
    }

    public String getGift() {
        return gift;
    }

    public boolean isGlobalPurchasing() {
        return globalPurchasing;
    }
}
