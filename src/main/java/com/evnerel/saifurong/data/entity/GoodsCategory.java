/*
 * Holds one goods category: its id, name, picture address and icon address. Id and name can be
 * read and set; categories arrive in bulk through GoodsList's category list.
 */
package com.evnerel.saifurong.data.entity;

public class GoodsCategory {
    private long id;
    private String name;
    private String picUrl;
    private String iconUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
