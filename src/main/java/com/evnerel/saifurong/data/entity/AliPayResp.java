package com.evnerel.saifurong.data.entity;

public class AliPayResp {

    private String resData;

    public String getResData() {
        return resData;
    }

    public void setResData(String resData) {
        this.resData = resData;
    }
}
