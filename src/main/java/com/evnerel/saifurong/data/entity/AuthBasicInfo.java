/*
 * Holds a name and an idNum, read through getters only.
 */
package com.evnerel.saifurong.data.entity;

public class AuthBasicInfo {
    private String name;
    private String idNum;

    public String getName() {
        return name;
    }

    public String getIdNum() {
        return idNum;
    }
}
