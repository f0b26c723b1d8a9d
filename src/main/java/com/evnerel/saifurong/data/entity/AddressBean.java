/*
 * Holds one address: id, name, mobile, detailed address, a default flag and an idNo. All but idNo
 * have setters, so an address can be edited or built in code; SelectAddressAdapter matches on the
 * id and shows the mobile masked.
 */
package com.evnerel.saifurong.data.entity;

public class AddressBean {
    private int id;
    private String name;
    private String mobile;
    private String detailedAddress;
    private boolean isDefault;
    private String idNo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    /**
     * Named after the field isDefault with the is prefix added once more.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getIdNo() {
        return idNo;
    }
}
