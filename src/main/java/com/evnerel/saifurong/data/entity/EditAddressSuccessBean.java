/*
 * Holds the result of an address edit: the address id as a string together with the full
 * AddressBean. Nothing here checks that the two refer to the same address.
 */
package com.evnerel.saifurong.data.entity;

public class EditAddressSuccessBean {

    private String addressId;
    private AddressBean data;


    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }


    public AddressBean getData() {
        return data;
    }

    public void setData(AddressBean data) {
        this.data = data;
    }

}
