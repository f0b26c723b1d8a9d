/*
 * One banner: picture url, link and color, all strings set once by the constructor and read
 * through getters.
 */
package com.evnerel.saifurong.data.entity;

public class Banner {
    private String url;
    private String link;
    private String color;

    public Banner(String url, String link, String color) {
        this.url = url;
        this.link = link;
        this.color = color;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

    public String getColor() {
        return color;
    }
}
