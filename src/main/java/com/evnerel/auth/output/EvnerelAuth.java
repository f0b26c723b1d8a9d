/*
 * Static facade over one shared IAuth instance: each start method forwards its arguments and
 * callback unchanged, and uploadDeviceInfo both records the application and starts the device
 * report. getDeviceId depends on that recorded application, so it returns an empty string until
 * uploadDeviceInfo has run.
 */
package com.evnerel.auth.output;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.evnerel.auth.base.interfaces.IAuth;
import com.evnerel.auth.base.interfaces.NotifyT;
import com.evnerel.auth.data.Auth;
import com.evnerel.auth.data.entity.AuthStatus;
import com.evnerel.saifurong.App;

/**
 * 认证模块对外的入口：活体认证、运营商认证、设备信息上报与设备号
 */
public class EvnerelAuth {

    private static final IAuth auth = new Auth();

    /**
     * Kept from uploadDeviceInfo, which the app calls at start, so getDeviceId can read the device.
     */
    private static Application application;

    public static void uploadDeviceInfo(App app) {
        // Stored before the upload starts, so a device id read during the upload is already
        // available.
        application = app;
        auth.uploadRCInfo(app);
    }

    /**
     * 设备号（ANDROID_ID）；uploadDeviceInfo 之前为空串
     */
    public static String getDeviceId() {
        if (application == null) {
            return "";
        }
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string, so callers never receive null.
        return id == null ? "" : id;
    }

    public static void startAuthLiving(Activity activity, NotifyT<AuthStatus> callback, String userId, String randomString) {
        auth.startAuthLivingAli(activity, callback, userId, randomString);
    }

    public static void startAuthOperator(Activity activity, NotifyT<AuthStatus> callback, String userId,
                                         String realname, String idcard, String mobile, String randomString) {
        auth.startAuthOperator(activity, callback, userId, realname, idcard, mobile, randomString);
    }
}
