/*
 * Wraps every server reply as a status code, a message and a JSON data object left unparsed. code
 * is the only field with a setter; message and data can only be read.
 */
package com.evnerel.saifurong.data.entity;

import com.google.gson.JsonObject;

/**
 * Response envelope: code 0 means success, any other code comes with the server's message.
 * data stays a raw JsonObject; ResponseBodyConverter parses it into the type each call asks for.
 */
public class BaseBean {
    private int code;
    private String message;
    private JsonObject data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getData() {
        return data;
    }
}
