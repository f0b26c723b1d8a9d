/*
 * Read-only response envelope with no setters, so its fields come from deserialization; data stays
 * a raw Gson JsonElement whose shape each caller interprets.
 */
package com.evnerel.auth.data.entity;

import com.google.gson.JsonElement;

/**
 * 认证服务的响应外壳：code、message 和任意结构的 data
 */
public class BaseBean {

    private int code;
    private String message;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }
}
