/*
 * Immutable once built; id is stored but has no getter, so only cover and video can be read back.
 */
package com.evnerel.saifurong.data.entity;

/**
 * A video: its cover picture and its address (a URL or a local path).
 */
public class VideoBean {

    private int id;
    private String cover;
    private String video;

    public VideoBean(int id, String cover, String video) {
        this.id = id;
        this.cover = cover;
        this.video = video;
    }

    public String getCover() {
        return cover;
    }

    public String getVideo() {
        return video;
    }
}
