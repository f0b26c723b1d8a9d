/*
 * A list of Brand records with a totalPages count; both are read-only, null and 0 until filled.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class BrandList {
    private int totalPages;
    private List<Brand> brandList;

    public int getTotalPages() {
        return totalPages;
    }

    public List<Brand> getBrandList() {
        return brandList;
    }
}
