/*
 * Wraps a single url string, null when never set.
 */
package com.evnerel.saifurong.data.entity;

/**
 * The address of a web page to open.
 */
public class H5UrlBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
