/*
 * Wraps a list of ActivityGoods, read through a single getter.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class ActivityGoodsList {
    private List<ActivityGoods> activityGoodsList;

    public List<ActivityGoods> getActivityGoodsList() {
        return activityGoodsList;
    }
}
