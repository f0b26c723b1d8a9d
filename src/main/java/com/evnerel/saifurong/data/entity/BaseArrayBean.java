/*
 * Holds a response code and message with the data kept as a raw Gson JsonArray, left for the
 * caller to map into its own types.
 */
package com.evnerel.saifurong.data.entity;

import com.google.gson.JsonArray;

/**
 * Response envelope whose data is a JSON array. ResponseBodyConverter falls back to it when the
 * data does not parse as an object.
 */
public class BaseArrayBean {
    private int code;
    private String message;
    private JsonArray data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonArray getData() {
        return data;
    }
}
