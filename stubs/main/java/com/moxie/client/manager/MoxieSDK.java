/*
 * Stand-in for the Moxie data-collection SDK (com.moxie.client, a vendor download, not served by any registry):
 * start() opens no carrier sign-in screen; it reports, asynchronously on the main looper, the result named by the
 * Java system property "stub.verify.result": pass (default) gives code 1 with the login done, fail gives code 0,
 * error calls onError with code 1, and a number is used as the result code.
 */
package com.moxie.client.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.moxie.client.model.MxParam;

public class MoxieSDK {

    private static final MoxieSDK INSTANCE = new MoxieSDK();

    private MoxieSDK() {
    }

    public static MoxieSDK getInstance() {
        return INSTANCE;
    }

    /**
     * The stub never reads param, so the name, phone, ID card, key and task type set on it change
     * nothing. The SDK uses these values to set up the task it runs.
     */
    public void start(Context context, MxParam param, final MoxieCallBack callBack) {
        final MoxieContext moxieContext = new MoxieContext(context);
        final String result = System.getProperty("stub.verify.result", "pass").trim().toLowerCase();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if ("error".equals(result)) {
                    callBack.onError(moxieContext, 1, new IllegalStateException("task could not start"));
                    return;
                }
                int code;
                if ("pass".equals(result)) {
                    code = 1;
                } else if ("fail".equals(result)) {
                    code = 0;
                } else {
                    try {
                        code = Integer.parseInt(result);
                    } catch (NumberFormatException e) {
                        code = 0;
                    }
                }
                callBack.callback(moxieContext, new MoxieCallBackData(code, code == 1));
            }
        });
    }
}
