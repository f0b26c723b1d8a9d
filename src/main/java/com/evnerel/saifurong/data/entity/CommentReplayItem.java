/*
 * Describes one reply with its nested replies and copies itself through a Parcel. writeToParcel
 * and the Parcel constructor must keep the same field order. The nested list is written and read
 * with this class's own CREATOR, so a whole reply tree crosses in one call. likeNumber and
 * replyDTOS are the only fields that can change after creation.
 */
package com.evnerel.saifurong.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A reply to a comment, with the replies made to it in replyDTOS. Passed to the more-replies page
 * in an Intent, alone and as an ArrayList.
 */
public class CommentReplayItem implements Parcelable {
    private int id;
    private int commentId;
    /**
     * Boxed Integer, so a reply without a uid is held as null; callers of getFromUid must check
     * before unboxing.
     */
    private Integer fromUid;
    private String fromUserName;
    private String fromUserAvatar;
    private String toUserName;
    private String content;
    private String addTime;
    private int likeNumber;
    /**
     * Nested replies of the same type; each level is parceled by the same writeToParcel, so the
     * depth is bounded only by the data.
     */
    private List<CommentReplayItem> replyDTOS;

    public int getId() {
        return id;
    }

    public int getCommentId() {
        return commentId;
    }

    public Integer getFromUid() {
        return fromUid;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public List<CommentReplayItem> getReplyDTOS() {
        return replyDTOS;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * here.
     */
    public void setReplyDTOS(List<CommentReplayItem> replyDTOS) {
        this.replyDTOS = replyDTOS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.commentId);
        // writeValue takes a null uid, which writeInt would not.
        dest.writeValue(this.fromUid);
        dest.writeString(this.fromUserName);
        dest.writeString(this.fromUserAvatar);
        dest.writeString(this.toUserName);
        dest.writeString(this.content);
        dest.writeString(this.addTime);
        dest.writeInt(this.likeNumber);
        // A null list comes back null, a non-null one as a new ArrayList.
        dest.writeTypedList(this.replyDTOS);
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected CommentReplayItem(Parcel in) {
        this.id = in.readInt();
        this.commentId = in.readInt();
        // readValue returns Object, so the cast is needed; a null written above comes back as null
        // and passes through the cast.
        this.fromUid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fromUserName = in.readString();
        this.fromUserAvatar = in.readString();
        this.toUserName = in.readString();
        this.content = in.readString();
        this.addTime = in.readString();
        this.likeNumber = in.readInt();
        // Builds each element with this class's CREATOR, matching the writeTypedList call in
        // writeToParcel; the two must change together.
        this.replyDTOS = in.createTypedArrayList(CommentReplayItem.CREATOR);
    }

    public static final Creator<CommentReplayItem> CREATOR = new Creator<CommentReplayItem>() {
        @Override
        public CommentReplayItem createFromParcel(Parcel source) {
            return new CommentReplayItem(source);
        }

        @Override
        public CommentReplayItem[] newArray(int size) {
            return new CommentReplayItem[size];
        }
    };
}
