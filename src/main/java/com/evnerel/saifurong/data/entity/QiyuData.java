/*
 * Read-only pair with no setters; userInfo stays a raw string, and any JSON inside it is parsed
 * only by whoever reads it.
 */
package com.evnerel.saifurong.data.entity;

/**
 * What the customer-service chat needs for this user: the masked user id and the user's
 * details as a JSON string.
 */
public class QiyuData {

    private String userIdMask;
    private String userInfo;

    public String getUserIdMask() {
        return userIdMask;
    }

    public String getUserInfo() {
        return userInfo;
    }
}
