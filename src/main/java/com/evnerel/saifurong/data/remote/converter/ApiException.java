/*
 * Unchecked, so it can pass through stream and callback code without throws clauses; the message
 * also goes to the superclass, so getMessage and getErrorMsg give the same text.
 */
package com.evnerel.saifurong.data.remote.converter;

/**
 * A response whose envelope carries a nonzero code; holds the server's code and message.
 */
public class ApiException extends RuntimeException {
    private final int errorCode;
    private final String errorMsg;

    public ApiException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
