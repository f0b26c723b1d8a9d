/*
 * Carries a single integer error code, fixed at construction and read through a getter.
 */
package com.evnerel.saifurong.data.event;

public class WxPayResultEvent {
    private int errorCode;
    public WxPayResultEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
