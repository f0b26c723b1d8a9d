/*
 * Stores the application Context from initialize in a static field and turns on cookie acceptance
 * in the WebView CookieManager.
 */
package com.telvivo.crawler.sdk.utils;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * 授权页的网络环境：保存应用的 Context，打开网页 cookie
 */
public class NoHttp {

    private static Context context;

    public static void initialize(Context context) {
        NoHttp.context = context.getApplicationContext();
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
