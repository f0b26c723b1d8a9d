/*
 * Stand-in for the Moxie SDK's callback (com.moxie.client, a vendor download, not served by any registry):
 * both methods return whether the caller handled the event; the defaults handle nothing.
 */
package com.moxie.client.manager;

public class MoxieCallBack {

    public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
        return false;
    }

    public boolean onError(MoxieContext moxieContext, int errorCode, Throwable throwable) {
        return false;
    }
}
