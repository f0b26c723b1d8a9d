/*
 * Read-only page wrapper; the list is null if never filled.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

/**
 * One page of exclusive-price goods.
 */
public class UniqueList {

    private List<UniqueBean> list;

    public List<UniqueBean> getList() {
        return list;
    }
}
