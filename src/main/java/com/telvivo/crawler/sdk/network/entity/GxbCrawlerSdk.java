/*
 * Enum singleton that starts and ends an SDK session. init stores display settings globally. auth
 * checks its inputs, builds a query URL and opens SDKHomeActivity with it. logout closes
 * activities and then reports a code to the listener saved by the latest auth call.
 */
package com.telvivo.crawler.sdk.network.entity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.telvivo.crawler.sdk.activity.SDKHomeActivity;
import com.telvivo.crawler.sdk.tools.GXBApi;
import com.telvivo.crawler.sdk.tools.ToastUtils;
import com.telvivo.crawler.sdk.utils.NoHttp;

import java.util.HashMap;
import java.util.Map;

public enum GxbCrawlerSdk {

    INSTANCE;


    private FinishCallBackListener finishCallBackListener;

    /**
     * Adds device, isNative and token to the caller's own map, overwriting any same keys, then
     * appends every entry as-is in HashMap order and leaves a trailing '&'. For example, {a=1}
     * with token t gives URL?a=1&device=android&isNative=true&token=t& in some order.
     */
    private String pinUrl(String token, HashMap<String, String> maps) {
        String URL = GXBApi.INSTANCE.URL;
        StringBuffer sb = new StringBuffer(URL);
        maps.put("device", "android");
        maps.put("isNative", "true");
        maps.put("token", token);
        sb.append("?");
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        return sb.toString();
    }

    /**
     * 跳转授权
     *
     * @param activity
     * @param token    调用参数
     * @param maps     调用参数, 不能为空
     */
    public void auth(Activity activity, String token, HashMap<String, String> maps,
                     FinishCallBackListener finishCallBackListener) {
        // Only an empty token or an empty map is rejected; maps itself must not be null.
        if (TextUtils.isEmpty(token) || maps.isEmpty()) {
            ToastUtils.showToast(activity, "参数不能为空");
            return;
        }
        NoHttp.initialize(activity.getApplicationContext());
        this.finishCallBackListener = finishCallBackListener;
        Intent intent = new Intent(activity, SDKHomeActivity.class);
        intent.putExtra(ConstantUtils.AGENT_AUTH_URL, pinUrl(token, maps));
        activity.startActivity(intent);
        GXBApi.INSTANCE.setInfo(activity, token);
    }

    /**
     * 初始化参数
     *
     * @param param 必要参数
     */
    public void init(GxbParams param) {
        GlobParmas.params = param;
    }

    /**
     * 关闭所有 activity 并回调结束
     * @param type 回调给 FinishCallBackListener 的值
     */
    public void logout(int type) {
        GXBApi.INSTANCE.closeAllActivity();
        // Null when auth has not run; in that case only the activities are closed.
        if (finishCallBackListener != null) {
            finishCallBackListener.finish(type);
        }
    }
}
