/*
 * Wraps a single footprint count, which reads 0 when never set.
 */
package com.evnerel.saifurong.data.entity;

public class FootPrintCountBean {

    private int footprintCount;

    public void setFootprintCount(int footprintCount) {
        this.footprintCount = footprintCount;
    }

    public int getFootprintCount() {
        return footprintCount;
    }
}
