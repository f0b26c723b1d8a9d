/*
 * Stand-in for the Moxie SDK's result data (com.moxie.client, a vendor download, not served by any registry):
 * the task's result code and whether the login step finished.
 */
package com.moxie.client.manager;

public class MoxieCallBackData {

    private final int code;
    private final boolean loginDone;

    MoxieCallBackData(int code, boolean loginDone) {
        this.code = code;
        this.loginDone = loginDone;
    }

    public int getCode() {
        return code;
    }

    public boolean isLoginDone() {
        return loginDone;
    }

    @Override
    public String toString() {
        return "MoxieCallBackData{code=" + code + ", loginDone=" + loginDone + "}";
    }
}
