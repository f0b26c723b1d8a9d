/*
 * Unlike most beans here it has setters, so it can be built in code; nothing checks that the
 * address or the folder is valid.
 */
package com.evnerel.saifurong.data.entity;

/**
 * A download of the new app version: the apk's address and the folder to save it in.
 */
public class UpdateAppBean {

    private String apkFileUrl;
    private String targetPath;

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
}
