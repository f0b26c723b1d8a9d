/*
 * A list of regions, each RegionListBean holding an int id and a name; the nested class is static,
 * so it needs no outer instance.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class CityDataBean {
    private List<RegionListBean> regionList;

    public List<RegionListBean> getRegionList() {
        return regionList;
    }

    public static class RegionListBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
