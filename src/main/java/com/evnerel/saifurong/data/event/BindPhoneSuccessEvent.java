/*
 * Carries one flag, set at construction, saying whether a phone is bound.
 */
package com.evnerel.saifurong.data.event;

public class BindPhoneSuccessEvent {
    private boolean bound;

    public BindPhoneSuccessEvent(boolean bound) {
        this.bound = bound;
    }

    public boolean isBound() {
        return bound;
    }
}
