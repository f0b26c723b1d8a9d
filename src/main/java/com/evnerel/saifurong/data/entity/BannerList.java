/*
 * Wraps a list of Banner, read through one getter.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class BannerList {
    private List<Banner> bannerList;

    public List<Banner> getBannerList() {
        return bannerList;
    }
}
