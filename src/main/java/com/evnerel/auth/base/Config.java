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

    /**
     * The system property auth.base.url, when set, replaces the host (tests point it at a local server).
     */
    public static String getUrl() {
        return System.getProperty("auth.base.url",
                devMode ? "https://api-dev.auth-service.example/" : "https://api.auth-service.example/");
    }

}
