/*
 * Wraps a list of SecKillTime slots. Gson reads it from the JSON key "list", so renaming the Java
 * field leaves the mapping intact.
 */
package com.evnerel.saifurong.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecKillTimeList {

    @SerializedName("list")
    private List<SecKillTime> secKillTimeList;

    public List<SecKillTime> getSecKillTimeList() {
        return secKillTimeList;
    }

    public void setSecKillTimeList(List<SecKillTime> secKillTimeList) {
        this.secKillTimeList = secKillTimeList;
    }
}
