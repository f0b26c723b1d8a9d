/*
 * Gives the install channel name read from the app's manifest meta-data, and holds a flag that
 * hides credit entries.
 */
package com.evnerel.saifurong.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evnerel.saifurong.App;

/**
 * 渠道信息: 渠道名取自清单的 UMENG_CHANNEL
 */
public class ChannelUtils {

    /**
     * Set by the version check while the channel's store reviews this version; credit entries
     * and credit pay are hidden while it is set.
     */
    public static boolean hideCreditEntries;

    /**
     * Reads the application's own meta-data through PackageManager with GET_META_DATA. Without
     * that flag, metaData would not be filled.
     */
    public static String getChannel() {
        try {
            ApplicationInfo info = App.getInstance().getPackageManager()
                    .getApplicationInfo(App.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Missing meta-data, a missing key, or a NameNotFoundException all end here, so callers
        // always get a string, never null.
        return "";
    }
}
