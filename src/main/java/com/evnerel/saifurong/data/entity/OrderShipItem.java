/*
 * Only status has a setter, so the status name can be replaced after loading while the time and
 * text stay as loaded.
 */
package com.evnerel.saifurong.data.entity;

/**
 * One tracking step of a shipment: when (ftime), what happened (context) and the status name.
 */
public class OrderShipItem {

    /**
     * The time stays as text; parse it before sorting steps by time.
     */
    private String ftime;
    private String context;
    private String status;

    public String getFtime() {
        return ftime;
    }

    public String getContext() {
        return context;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
