/*
 * One attribute name and its value, both strings, read-only and null when never set.
 */
package com.evnerel.saifurong.data.entity;

public class GoodsAttribute {
    private String attribute;
    private String value;

    public String getAttribute() {
        return attribute;
    }

    public String getValue() {
        return value;
    }
}
