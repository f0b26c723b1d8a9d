/*
 * Read-only credentials with no setters or constructor, so the private fields are filled only by
 * reflection, as when a JSON response is parsed, and are read back through the getters.
 */
package com.evnerel.saifurong.data.entity;

/**
 * Temporary credentials for uploading straight to the object store: region, keys, token, bucket
 * and the folder to put files under.
 */
public class OssClientBean {

    private String region;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String bucket;
    private String path;

    public String getRegion() {
        return region;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return path;
    }
}
