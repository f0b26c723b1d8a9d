/*
 * Immutable pair set once in the constructor; neither value is checked, so a null path or a
 * negative position passes through.
 */
package com.evnerel.saifurong.data.entity;

/**
 * A local file waiting to be uploaded, with the position it belongs to.
 */
public class PicBean {

    private String path;
    private int position;

    public PicBean(String path, int position) {
        this.path = path;
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }
}
