/*
 * A single flag, false unless set.
 */
package com.evnerel.saifurong.data.entity;

/**
 * Whether the user has a lottery prize waiting.
 */
public class LotteryBean {

    private boolean pending;

    public boolean isPending() {
        return pending;
    }
}
