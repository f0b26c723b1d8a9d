/*
 * Holds one nickname string, stored as given at construction and exposed read-only.
 */
package com.evnerel.saifurong.data.event;

public class ChangeNickNameEvent {
    private String nickName;

    public ChangeNickNameEvent(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
