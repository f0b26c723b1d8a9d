/*
 * Holds one goods comment and copies itself through a Parcel field by field. A Parcel keeps no
 * field names, so writeToParcel and the Parcel constructor must list the fields in the same order
 * and with matching types. CREATOR is the hook Android calls to rebuild the object from an Intent.
 * After creation, only nickname, avatar, the reply count, the like count and the like flag can be
 * changed.
 */
package com.evnerel.saifurong.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A goods comment, passed to the comment detail page in an Intent. sonConment counts the replies,
 * likeNumber the likes; both are changed locally after a reply or a like.
 */
public class Comment implements Parcelable {
    private int commentId;
    private int userId;
    private int orderGoodsId;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * Float rating written with writeFloat, so its exact float value survives the round trip.
     */
    private float star;
    private String addTime;
    private List<String> specifications;
    private List<String> picUrls;
    private boolean hasVideo;
    private String videoUrl;
    private int sonConment;
    private int likeNumber;
    private boolean like;

    public int getCommentId() {
        return commentId;
    }

    public int getUserId() {
        return userId;
    }

    public int getOrderGoodsId() {
        return orderGoodsId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public float getStar() {
        return star;
    }

    public String getAddTime() {
        return addTime;
    }

    public List<String> getSpecifications() {
        return specifications;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getSonConment() {
        return sonConment;
    }

    /**
     * Stores the value as given; no check stops it from going negative.
     */
    public void setSonConment(int sonConment) {
        this.sonConment = sonConment;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write below has a matching read at the same position in Comment(Parcel). A new
        // field must be added at the same spot in both places, or every later value is read into
        // the wrong field.
        dest.writeInt(this.commentId);
        dest.writeInt(this.userId);
        dest.writeInt(this.orderGoodsId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.content);
        dest.writeFloat(this.star);
        dest.writeString(this.addTime);
        // writeStringList writes a null list as a marker, and createStringArrayList then returns
        // null, so a missing list stays missing after the trip.
        dest.writeStringList(this.specifications);
        dest.writeStringList(this.picUrls);
        // The flag goes in as a byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.hasVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.sonConment);
        dest.writeInt(this.likeNumber);
        dest.writeByte(this.like ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Comment(Parcel in) {
        // Reads three ints, three strings, a float, a string, two string lists, a byte, a string,
        // two ints and a byte, in exactly the write order.
        this.commentId = in.readInt();
        this.userId = in.readInt();
        this.orderGoodsId = in.readInt();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.content = in.readString();
        this.star = in.readFloat();
        this.addTime = in.readString();
        this.specifications = in.createStringArrayList();
        this.picUrls = in.createStringArrayList();
        this.hasVideo = in.readByte() != 0;
        this.videoUrl = in.readString();
        this.sonConment = in.readInt();
        this.likeNumber = in.readInt();
        this.like = in.readByte() != 0;
    }

    /**
     * Must be public, static and named CREATOR for Parcelable; without it, reading a Comment back
     * out of an Intent fails at run time.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            // Returns an array of nulls of the given size, which the Parcel code then fills.
            return new Comment[size];
        }
    };
}
