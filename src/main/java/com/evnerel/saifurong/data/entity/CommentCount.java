/*
 * Read-only pair of comment totals, all comments and those with pictures, with no setters.
 */
package com.evnerel.saifurong.data.entity;

public class CommentCount {
    private int allCount;
    private int hasPicCount;

    public int getAllCount() {
        return allCount;
    }

    public int getHasPicCount() {
        return hasPicCount;
    }
}
