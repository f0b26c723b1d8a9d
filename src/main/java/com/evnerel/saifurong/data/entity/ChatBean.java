/*
 * Carries a single chat URL string, which stays null until set.
 */
package com.evnerel.saifurong.data.entity;

public class ChatBean {

    private String chatUrl;

    public String getChatUrl() {
        return chatUrl;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }
}
