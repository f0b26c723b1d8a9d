/*
 * Read-only holder of the code string, null if absent.
 */
package com.evnerel.saifurong.data.entity;

/**
 * The answer to a request for an SMS code: the code sent.
 */
public class VerifyCode {

    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }
}
