/*
 * Carries the line's ids, names, specifications, prices and count. Reading and writing must follow
 * the same sequence: ints, two strings, the specification list, both prices, then the number.
 * Every field is read-only apart from that Parcel path, so an instance is only ever built by the
 * Parcel constructor.
 */
package com.evnerel.saifurong.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

/**
 * One goods line of an order, as a refund is applied for. It travels to the refund screen as a
 * Parcelable extra; writeToParcel and the Parcel constructor keep the same field order.
 */
public class OrderGoodsItem implements Parcelable {

    private int id;
    private int orderId;
    private int goodsId;
    private int productId;
    private String goodsName;
    private String picUrl;
    private List<String> specifications;
    private BigDecimal price;
    private BigDecimal activityPrice;
    private int number;

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getProductId() {
        return productId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<String> getSpecifications() {
        return specifications;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getActivityPrice() {
        return activityPrice;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reading one out of step shifts
     * every later value and corrupts the object.
     */
    protected OrderGoodsItem(Parcel in) {
        id = in.readInt();
        orderId = in.readInt();
        goodsId = in.readInt();
        productId = in.readInt();
        goodsName = in.readString();
        picUrl = in.readString();
        // Pairs with writeStringList, which writes a null list so that it comes back as null.
        specifications = in.createStringArrayList();
        // BigDecimal is not Parcelable, so each price travels through writeSerializable and
        // readSerializable and is cast back; a null price stays null.
        price = (BigDecimal) in.readSerializable();
        activityPrice = (BigDecimal) in.readSerializable();
        number = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(orderId);
        dest.writeInt(goodsId);
        dest.writeInt(productId);
        dest.writeString(goodsName);
        dest.writeString(picUrl);
        dest.writeStringList(specifications);
        // Written in the same position the constructor reads them from; adding a field means
        // adding it at the same place in both.
        dest.writeSerializable(price);
        dest.writeSerializable(activityPrice);
        dest.writeInt(number);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild instances from a Parcel, so
     * its name and modifiers must stay.
     */
    public static final Creator<OrderGoodsItem> CREATOR = new Creator<OrderGoodsItem>() {
        @Override
        public OrderGoodsItem createFromParcel(Parcel in) {
            return new OrderGoodsItem(in);
        }

        @Override
        public OrderGoodsItem[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new OrderGoodsItem[size];
        }
    };
}
