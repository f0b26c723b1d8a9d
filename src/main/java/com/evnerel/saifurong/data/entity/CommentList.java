/*
 * Read-only holder for a goods brief, a count and a list of Comment; getCommentList returns the
 * stored list itself, not a copy.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class CommentList {
    private GoodsBriefBean goodsBrief;
    private int count;
    private List<Comment> commentList;

    public GoodsBriefBean getGoodsBrief() {
        return goodsBrief;
    }

    public int getCount() {
        return count;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }
}
