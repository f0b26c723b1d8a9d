/*
 * Copies a courier's id and name through a Parcel as an int, then a string, and the constructor
 * reads them back in that order.
 */
package com.evnerel.saifurong.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A courier company, handed back from the courier list to the return-shipping form in an Intent.
 */
public class CourierBean implements Parcelable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    /**
     * The reads must follow the write order; swapping them would read each value from the wrong
     * slot.
     */
    protected CourierBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * Parcelable lookup needs this public static CREATOR; newArray only allocates an array and
     * leaves its elements null.
     */
    public static final Creator<CourierBean> CREATOR = new Creator<CourierBean>() {
        @Override
        public CourierBean createFromParcel(Parcel source) {
            return new CourierBean(source);
        }

        @Override
        public CourierBean[] newArray(int size) {
            return new CourierBean[size];
        }
    };
}
