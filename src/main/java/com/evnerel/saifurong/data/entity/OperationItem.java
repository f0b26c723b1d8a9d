/*
 * Wraps the slots of one operation type in a list, null when never set.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

/**
 * One operation type on a page, holding its configured slots.
 */
public class OperationItem {

    private List<OperationHomeItem> opConfigList;

    public List<OperationHomeItem> getOpConfigList() {
        return opConfigList;
    }
}
