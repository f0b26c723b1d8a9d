/*
 * Stand-in for the Moxie data-collection SDK's task parameters (com.moxie.client, a vendor download, not served by
 * any registry): the setters the app calls, kept as plain values.
 */
package com.moxie.client.model;

public class MxParam {

    private String name;
    private String phone;
    private String idcard;
    private String apiKey;
    private String taskType;
    private String userId;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "MxParam{taskType=" + taskType + ", userId=" + userId + "}";
    }
}
