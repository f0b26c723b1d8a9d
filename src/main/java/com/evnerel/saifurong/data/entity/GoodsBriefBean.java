/*
 * Describes the goods behind a comment and copies itself through a Parcel. writeToParcel writes a
 * long, three strings, an int and two serialized BigDecimals. The Parcel constructor must read the
 * same sequence, since a Parcel keeps no field names. CREATOR is the entry point Android calls to
 * rebuild the object from an Intent.
 */
package com.evnerel.saifurong.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * The goods a comment belongs to, passed to the comment detail page in an Intent. activityPrice
 * stays null when the goods is in no activity.
 */
public class GoodsBriefBean implements Parcelable {
    private long id;
    private String name;
    private String brief;
    private String picUrl;
    /**
     * A plain int that reads 0 when unset, independent of whether activityPrice is null.
     */
    private int activityId;
    private BigDecimal activityPrice;
    private BigDecimal retailPrice;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getActivityId() {
        return activityId;
    }

    public BigDecimal getActivityPrice() {
        return activityPrice;
    }

    public BigDecimal getRetailPrice() {
        return retailPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.brief);
        dest.writeString(this.picUrl);
        dest.writeInt(this.activityId);
        // Serialized whole so that null and the scale survive.
        dest.writeSerializable(this.activityPrice);
        // Written the same serialized way, so a null retail price also comes back null instead of
        // failing.
        dest.writeSerializable(this.retailPrice);
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected GoodsBriefBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.brief = in.readString();
        this.picUrl = in.readString();
        this.activityId = in.readInt();
        // readSerializable returns Serializable; the cast holds because this slot was written from
        // a BigDecimal, and a null passes through the cast unchanged.
        this.activityPrice = (BigDecimal) in.readSerializable();
        this.retailPrice = (BigDecimal) in.readSerializable();
    }

    /**
     * Must be a public static field named CREATOR for Parcelable; newArray only allocates an array
     * of nulls.
     */
    public static final Creator<GoodsBriefBean> CREATOR = new Creator<GoodsBriefBean>() {
        @Override
        public GoodsBriefBean createFromParcel(Parcel source) {
            return new GoodsBriefBean(source);
        }

        @Override
        public GoodsBriefBean[] newArray(int size) {
            return new GoodsBriefBean[size];
        }
    };
}
