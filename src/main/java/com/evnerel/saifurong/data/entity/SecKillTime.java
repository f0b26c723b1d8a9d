/*
 * Describes one time slot of a timed sale: start, end and spike times as strings, plus an activity
 * id, a purchase limit, a state and a user type. The time strings are not parsed here, so their
 * format is whatever the source provides.
 */
package com.evnerel.saifurong.data.entity;

public class SecKillTime {

    private String startTime;
    private String endTime;
    private String spikeTime;
    private int activityId;
    private int limitNum; //活动商品限制购买数量

    /**
     * Public and without accessors, unlike the other fields, so it is read and written directly;
     * as an int it starts at 0.
     */
    public int state;

    /**
     * Plain int, so a user type that was never set reads as 0.
     */
    private int userType;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSpikeTime() {
        return spikeTime;
    }

    public void setSpikeTime(String spikeTime) {
        this.spikeTime = spikeTime;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
