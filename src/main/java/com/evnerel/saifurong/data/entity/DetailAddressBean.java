/*
 * Read-only address record holding the recipient's name and mobile, the street text, and four
 * region levels, each as an int id plus a name. It also holds a default flag and an idNo string.
 */
package com.evnerel.saifurong.data.entity;

public class DetailAddressBean {
    private long id;
    private String name;
    private String mobile;
    private String address;
    /**
     * Region ids are plain ints, so an unset level reads as 0 rather than null, while its name
     * field stays null.
     */
    private int provinceId;
    private int cityId;
    private int areaId;
    private int townId;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String townName;
    /**
     * Defaults to false when never filled in; it is read through isDefault().
     */
    private boolean isDefault;
    private String idNo;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getTownId() {
        return townId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getTownName() {
        return townName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getIdNo() {
        return idNo;
    }
}
