/*
 * Read-only holder of one authentication task's identifiers; with only getters, its three strings
 * come from deserialization and stay null when they are absent.
 */
package com.evnerel.auth.data.entity;

/**
 * 认证任务：任务 id、SDK 的 token 与运营商认证的 key
 */
public class TaskToken {

    private String taskID;
    private String token;
    private String moxieKey;

    public String getTaskID() {
        return taskID;
    }

    public String getToken() {
        return token;
    }

    public String getMoxieKey() {
        return moxieKey;
    }
}
