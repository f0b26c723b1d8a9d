/*
 * Shows a short toast on the application context, so the toast holds no activity; a null activity
 * shows nothing.
 */
package com.telvivo.crawler.sdk.tools;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Activity activity, String message) {
        if (activity == null) return;
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
