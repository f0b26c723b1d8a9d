/*
 * Builds a JSON device report and posts it asynchronously through DataManager. The report holds
 * the app key, device id, brand, model, OS release, package name and version. Both failure and the
 * response content are ignored. The device id comes from EvnerelAuth, which returns an empty
 * string until uploadDeviceInfo has stored the application.
 */
package com.evnerel.auth.utils.rc;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.evnerel.auth.base.Config;
import com.evnerel.auth.data.DataManager;
import com.evnerel.auth.output.EvnerelAuth;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上报设备信息（风控），结果不处理
 */
public class RCUpdateInfo {

    public static void upload(Application application) {
        JsonObject info = new JsonObject();
        info.addProperty("appkey", Config.appKey);
        info.addProperty("deviceId", EvnerelAuth.getDeviceId());
        info.addProperty("phoneBrand", Build.BRAND);
        info.addProperty("phoneModel", Build.MODEL);
        info.addProperty("systemVersion", Build.VERSION.RELEASE);
        info.addProperty("packageName", application.getPackageName());
        try {
            // Flag 0 asks for basic package info only, which is enough to read versionName.
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            info.addProperty("appVersion", packageInfo.versionName);
        } catch (Exception e) {
            // The version is left out when the package can't be read.
        }
        // The JSON text is sent as the body with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), info.toString());
        DataManager.getInstance().uploadDeviceInfo(body).enqueue(new Callback() {
            // Failures are dropped, with no retry and no log.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing releases the response and its connection; the body is never read.
                response.close();
            }
        });
    }
}
