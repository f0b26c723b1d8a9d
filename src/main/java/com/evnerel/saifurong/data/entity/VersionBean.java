/*
 * Read-only version check; the flags are ints, so callers compare them with 1 rather than test a
 * boolean, and an absent flag reads as 0, the default.
 */
package com.evnerel.saifurong.data.entity;

/**
 * The newest app version (like "V1.2.3"), where to download it, whether the update is forced
 * (forceUpdating 1) and whether the version is under store review (audit 1).
 */
public class VersionBean {

    private String appVersion;
    private String downloadUrl;
    private int forceUpdating;
    private int audit;

    public String getAppVersion() {
        return appVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getForceUpdating() {
        return forceUpdating;
    }

    public int getAudit() {
        return audit;
    }
}
