/*
 * Keeps one static toast, so each new message cancels the one that is still showing.
 */
package com.evnerel.auth.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * 认证模块的提示，新的提示替换旧的
 */
public class SingleToast {

    private static Toast toast;

    public static void showMessage(Context context, String message) {
        if (toast != null) {
            toast.cancel();
        }
        // The old toast is cancelled first, so a null context or a call off the main thread still
        // clears it but shows nothing new.
        if (context == null || Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        // The application context keeps the toast from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showResource(Context context, int resId) {
        if (context == null) {
            return;
        }
        showMessage(context, context.getString(resId));
    }
}
