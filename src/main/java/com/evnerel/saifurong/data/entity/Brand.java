/*
 * Read-only brand record holding an id, a name and three picture URLs (picUrl, detailPicurl,
 * homePicurl). It has getters only, so its values come from whatever fills the fields.
 */
package com.evnerel.saifurong.data.entity;

public class Brand {
    private long id;
    private String name;
    private String picUrl;
    private String detailPicurl;
    private String homePicurl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getDetailPicurl() {
        return detailPicurl;
    }

    public String getHomePicurl() {
        return homePicurl;
    }
}
