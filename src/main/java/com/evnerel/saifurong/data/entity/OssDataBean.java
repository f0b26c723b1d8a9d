/*
 * Read-only holder with no setters; the signature and policy arrive already computed, and nothing
 * here builds or checks them.
 */
package com.evnerel.saifurong.data.entity;

/**
 * A signed form upload: the form fields to post and the address (url) to post them to.
 */
public class OssDataBean {

    /**
     * The field keeps its capital letters, so a mapper that matches by field name expects the same
     * capitals in the data.
     */
    private String OSSAccessKeyId;
    private String signature;
    private String callback;
    private String key;
    private String policy;
    private String contentType;
    private String url;

    public String getOSSAccessKeyId() {
        return OSSAccessKeyId;
    }

    public String getSignature() {
        return signature;
    }

    public String getCallback() {
        return callback;
    }

    public String getKey() {
        return key;
    }

    public String getPolicy() {
        return policy;
    }

    public String getContentType() {
        return contentType;
    }

    public String getUrl() {
        return url;
    }
}
