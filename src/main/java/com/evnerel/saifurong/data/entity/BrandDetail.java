/*
 * Wraps a single Brand read through getBrand(), which is null until the field is filled.
 */
package com.evnerel.saifurong.data.entity;

public class BrandDetail {
    private Brand brand;

    public Brand getBrand() {
        return brand;
    }
}
