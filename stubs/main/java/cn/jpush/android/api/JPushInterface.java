/*
 * Stand-in for JPush (cn.jpush.android.api, not served by any registry): no push service; init does nothing and
 * the registration id is a stable id derived from the app's package name.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {

    private JPushInterface() {
    }

    public static void init(Context context) {
        // No push channel to open: the stand-in has no server.
    }

    public static String getRegistrationID(Context context) {
        // Unlike JPush, whose id comes from registering with its server, this always gives the
        // same 32 hex digits for a package.
        return UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString().replace("-", "");
    }
}
