/*
 * Holds one read-only flag, like, read through isLike.
 */
package com.evnerel.saifurong.data.entity;

public class CommentPriseBean {
    private boolean like;

    public boolean isLike() {
        return like;
    }
}
