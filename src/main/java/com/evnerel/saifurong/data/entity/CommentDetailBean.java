/*
 * Read-only holder for one comment's detail: the comment, a brief of its goods, a count and a
 * reply list, each getter returning the stored field itself.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class CommentDetailBean {
    private Comment comment;
    private GoodsBriefBean goodsBriefDTO;
    private int count;
    private List<CommentReplayItem> commentReplyDTOS;

    public Comment getComment() {
        return comment;
    }

    public GoodsBriefBean getGoodsBriefDTO() {
        return goodsBriefDTO;
    }

    public int getCount() {
        return count;
    }

    public List<CommentReplayItem> getCommentReplyDTOS() {
        return commentReplyDTOS;
    }
}
