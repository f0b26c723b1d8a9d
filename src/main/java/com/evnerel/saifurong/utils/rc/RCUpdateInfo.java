/*
 * Builds one JSON object of phone data from Build, App.versionName and RCInfoUtils, wraps it in a
 * one-element array and sends it through DataManager.reportDeviceData. The call is
 * fire-and-forget: the Rx chain is subscribed with empty success and error consumers, and nothing
 * comes back to the caller.
 */
package com.evnerel.saifurong.utils.rc;

import android.os.Build;

import com.evnerel.saifurong.App;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;

/**
 * 登录后上报手机信息
 */
public class RCUpdateInfo {

    /**
     * Sends the phone's model, system, version and device data once; a failure is dropped.
     */
    public static void reportPhoneInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("phoneModel", Build.MODEL);
        info.addProperty("phoneBrand", Build.BRAND);
        info.addProperty("systemVersion", Build.VERSION.RELEASE);
        info.addProperty("version", App.versionName);
        info.addProperty("imei", RCInfoUtils.getImei());
        info.addProperty("privateIp", RCInfoUtils.getLocalIp());
        // The upload takes an array, so the single record is wrapped even though only one is sent.
        JsonArray values = new JsonArray();
        values.add(info);
        // Passing an error consumer keeps RxJava from sending a failure to its global error
        // handler as an unhandled error. The returned BaseBean is ignored.
        DataManager.getInstance()
                .reportDeviceData(values)
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
