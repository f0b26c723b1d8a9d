/*
 * Every field is a long or a String, both Serializable, so a whole list of these can be written
 * into an Intent extra without further work.
 */
package com.evnerel.saifurong.data.entity;

import java.io.Serializable;

/**
 * An efficacy category on the home page. The whole list travels to the category screen as a
 * Serializable extra.
 */
public class HomeEffectsCategory implements Serializable {

    private long id;
    private String efficacyName;
    private String efficacyUrl;

    public long getId() {
        return id;
    }

    public String getEfficacyName() {
        return efficacyName;
    }

    public String getEfficacyUrl() {
        return efficacyUrl;
    }
}
