/*
 * Defines the calls a caller uses to start three verification flows, each reporting its final
 * AuthStatus through a NotifyT callback, plus a device-info upload and a clear of pending
 * callbacks.
 */
package com.evnerel.auth.base.interfaces;

import android.app.Activity;
import android.app.Application;

import com.evnerel.auth.data.entity.AuthStatus;

import java.util.HashMap;

public interface IAuth {

    void startAuthLivingAli(Activity context, NotifyT<AuthStatus> callback, String userId, String randomString);

    void startAuthEc(Activity context, NotifyT<AuthStatus> callback, String userId, HashMap<String, String> webView);

    void startAuthOperator(Activity context, NotifyT<AuthStatus> callback,
                           String userId, String realname, String idcard, String mobile, String randomString);

    void uploadRCInfo(Application context);

    void clear();
}
