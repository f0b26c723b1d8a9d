/*
 * Bundles an action string and an extra string. Both are set once in the constructor and read
 * through getters, with no null check.
 */
package com.evnerel.saifurong.data.event;

public class ViewChangeEvent {
    private String action;
    private String extra;

    public ViewChangeEvent(String action, String extra) {
        this.action = action;
        this.extra = extra;
    }

    public String getAction() {
        return action;
    }

    public String getExtra() {
        return extra;
    }
}
