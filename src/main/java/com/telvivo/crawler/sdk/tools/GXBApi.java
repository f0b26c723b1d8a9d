/*
 * Enum singleton that holds SDK-wide state: the page address, the current token and weak
 * references to the SDK's open activities. Activities add themselves on create and remove
 * themselves on destroy; closeAllActivity finishes whatever is still alive.
 */
package com.telvivo.crawler.sdk.tools;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 授权页的地址、本次授权的 token 与 SDK 打开的页面
 */
public enum GXBApi {

    INSTANCE;

    /**
     * 授权页地址；系统属性 gxb.base.url 可替换
     */
    public final String URL = System.getProperty("gxb.base.url", "https://h5.crawler-sdk.example/auth/index.html");

    private String token;

    /**
     * Weak references let an activity that was never removed still be collected.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public void setInfo(Activity activity, String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void removeActivity(Activity activity) {
        // Walks backwards so that removing by index skips no entry; cleared references are pruned
        // on the way.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) activities.remove(i);
        }
    }

    /**
     * 关闭 SDK 打开的所有页面
     */
    public void closeAllActivity() {
        // Copied and cleared first, so removeActivity calls made during the loop don't change the
        // list being iterated.
        List<WeakReference<Activity>> open = new ArrayList<>(activities);
        activities.clear();
        for (WeakReference<Activity> ref : open) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
