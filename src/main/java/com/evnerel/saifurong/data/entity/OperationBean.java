/*
 * Groups OperationItem entries into three lists, one per placement named by each field, each with
 * its own getter and setter. Nothing here builds or checks the lists.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class OperationBean {

    /**
     * Any of the three lists is null until it is set, so a caller iterating it must check for null
     * first.
     */
    private List<OperationItem> homepageOpTypeInfoList;
    private List<OperationItem> userCenterOpTypeInfoList;
    private List<OperationItem> commonOpTypeInfoList;

    public List<OperationItem> getHomepageOpTypeInfoList() {
        return homepageOpTypeInfoList;
    }

    public void setHomepageOpTypeInfoList(List<OperationItem> homepageOpTypeInfoList) {
        this.homepageOpTypeInfoList = homepageOpTypeInfoList;
    }

    public List<OperationItem> getUserCenterOpTypeInfoList() {
        return userCenterOpTypeInfoList;
    }

    public void setUserCenterOpTypeInfoList(List<OperationItem> userCenterOpTypeInfoList) {
        this.userCenterOpTypeInfoList = userCenterOpTypeInfoList;
    }

    public List<OperationItem> getCommonOpTypeInfoList() {
        return commonOpTypeInfoList;
    }

    public void setCommonOpTypeInfoList(List<OperationItem> commonOpTypeInfoList) {
        this.commonOpTypeInfoList = commonOpTypeInfoList;
    }
}
