/*
 * Read-only prepay data; all six fields, timestamp included, are kept as strings and none is
 * checked, so a missing field reaches the caller as null.
 */
package com.evnerel.saifurong.data.entity;

/**
 * A WeChat prepay order: the fields the WeChat pay request is built from.
 */
public class WeChatPayResp {

    private String partnerId;
    private String prepareId;
    private String wxPackage;
    private String nonceStr;
    private String timestamp;
    private String sign;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepareId() {
        return prepareId;
    }

    /**
     * package is a Java keyword, so it cannot be used as the field name.
     */
    public String getWxPackage() {
        return wxPackage;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
