/*
 * Stand-in for the Qiyu customer-service SDK's entry point (com.qiyukf.unicorn.api, not served by any registry). The
 * real SDK opens its own chat screen with the service; this stand-in has no service to reach, so it keeps the request
 * (the last one opened, and the user info set before it) and logs it, which lets the app's code run.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
    private static String lastTitle;
    private static ConsultSource lastSource;
    private static YSFUserInfo userInfo;

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastTitle = title;
        lastSource = source;
        Log.i("Unicorn", "customer service opened: " + title + " from " + (source == null ? null : source.uri));
    }

    public static String getLastTitle() {
        return lastTitle;
    }

    public static ConsultSource getLastSource() {
        return lastSource;
    }
}
