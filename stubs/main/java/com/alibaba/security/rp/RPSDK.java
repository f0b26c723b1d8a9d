/*
 * Stand-in for Alibaba's real-person verification SDK (com.alibaba.security.rp, a console download, not served by
 * any registry): start() shows no camera screen; it reports, asynchronously on the main looper, the audit result
 * named by the Java system property "stub.verify.result" (pass, fail, in_audit, not, exception; default pass).
 */
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {

    public enum AUDIT {
        AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code, String message);
    }

    private RPSDK() {
    }

    public static void start(final String token, Context context, final RPCompletedListener listener) {
        final AUDIT audit = resultFromSetting();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The code is the result's ordinal and the message echoes the token, whereas
                    // the real SDK reports its own service's code and message.
                    listener.onAuditResult(audit, String.valueOf(audit.ordinal()), token);
                }
            }
        });
    }

    private static AUDIT resultFromSetting() {
        String value = System.getProperty("stub.verify.result", "pass").trim().toUpperCase();
        if (!value.startsWith("AUDIT_")) {
            value = "AUDIT_" + value;
        }
        for (AUDIT audit : AUDIT.values()) {
            if (audit.name().equals(value)) {
                return audit;
            }
        }
        return AUDIT.AUDIT_EXCEPTION;
    }
}
