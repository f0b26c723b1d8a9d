/*
 * Read-only holder of one picture address, null if absent.
 */
package com.evnerel.saifurong.data.entity;

/**
 * The splash screen advert: the picture to show.
 */
public class SplashAd {

    private String url;

    public String getUrl() {
        return url;
    }
}
