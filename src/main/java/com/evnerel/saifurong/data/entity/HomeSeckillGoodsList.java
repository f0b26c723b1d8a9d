/*
 * Wraps one round of seckill goods with its start and end, all read-only.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

/**
 * The current seckill round: its start and end as date-time strings and its goods.
 */
public class HomeSeckillGoodsList {

    /**
     * The start and end stay as text, so a countdown must parse them before any time arithmetic.
     */
    private String startTime;
    private String endTime;
    private List<ActivityGoods> seckillGoodsList;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<ActivityGoods> getSeckillGoodsList() {
        return seckillGoodsList;
    }
}
