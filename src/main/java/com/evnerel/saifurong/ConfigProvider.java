/*
 * Serves the server base URL, which a system property can override at runtime, along with fixed
 * settings; isRelease compares the URL in effect with the default.
 */
package com.evnerel.saifurong;

/**
 * 服务端地址等运行配置
 */
public class ConfigProvider {

    /**
     * The app's own server; the Java system property shop.base.url replaces it.
     */
    private static final String DEFAULT_BASE_URL = "https://api.shop.example";

    /**
     * Id of the root category that lists brands instead of subcategories.
     */
    private static final long BRAND_ID = 1;

    private static final boolean ANALYTICS_ENABLED = true;

    public static String getBaseUrl() {
        // The property is read on every call, so setting it later changes the results of later
        // calls.
        return System.getProperty("shop.base.url", DEFAULT_BASE_URL);
    }

    public static long getBrandId() {
        return BRAND_ID;
    }

    public static boolean isAnalyticsEnabled() {
        return ANALYTICS_ENABLED;
    }

    /**
     * True while the app talks to its own server, false when the base URL is set elsewhere.
     */
    public static boolean isRelease() {
        // Setting the property to exactly the default still counts as release.
        return DEFAULT_BASE_URL.equals(getBaseUrl());
    }
}
