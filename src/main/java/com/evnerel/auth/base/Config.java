package com.evnerel.auth.base;

public class Config {

    /**
     * Defaults to the dev host until configure is called with false.
     */
    private static boolean devMode = true;

    public static String appKey;

    private static void clear() {
        appKey = null;
    }

    public static void configure(boolean devMode, String appKey) {
        clear();

        Config.devMode = devMode;
        Config.appKey = appKey;
    }

    public static String getUrl() {
        return devMode ? "https://api-dev.auth-service.example/" : "https://api.auth-service.example/";
    }

}
