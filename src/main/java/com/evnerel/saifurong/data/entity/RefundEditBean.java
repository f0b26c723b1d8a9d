/*
 * Carries one refund request for a single ordered goods item: ids, quantities, refund amounts,
 * text reasons, proof picture strings and two string lists. It is filled through the no-arg
 * constructor and setters. It implements Parcelable so the whole bean can travel inside a Parcel.
 * writeToParcel flattens every field in a fixed order, and CREATOR calls the protected Parcel
 * constructor, which reads the fields back in that same order. The stream holds no field names, so
 * that shared order is the only thing tying each value to its field.
 */
package com.evnerel.saifurong.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class RefundEditBean implements Parcelable {
    private int id;
    private int userId;
    private int goodsId;
    private int orderId;
    private int orderGoodId;
    private int productId;
    private int buyNumber;
    private int num;
    /**
     * Boxed Integer, unlike the other counters, so it can be null when no state was set; a plain
     * int would turn that into 0. The parcel code keeps the null.
     */
    private Integer goodsState;
    private int  type;
    /**
     * Money values are BigDecimal to keep exact decimal digits; each is null until set, and they
     * are parceled as Serializable objects.
     */
    private BigDecimal  price;
    private BigDecimal  refundAmount;
    private BigDecimal  refundBalanceAmount;
    private BigDecimal  refundRedAmount;
    private String goodsPicUrl;
    private String goodsName;
    private String refundReason;
    private String refundInstruction;
    private String expressPackageCourierReceiptPic;
    private String goodsInExpressBoxPic;
    private String goodsTroublePic;
    private String goodsCourierReceiptPic;
    private String goodsBatchCourierReceiptPic;
    private String sourceTracingQrcodePic;
    /**
     * Both lists are stored and returned as the same reference passed to the setter, so a caller
     * that changes the list after setting it also changes this bean.
     */
    private List<String> goodsSpecification;
    private List<String> ordinaryCredential;
    /**
     * Leaves the ints at 0 and the objects at null until setters fill them.
     */
    public RefundEditBean() {
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getOrderGoodId() {
        return orderGoodId;
    }

    public void setOrderGoodId(int orderGoodId) {
        this.orderGoodId = orderGoodId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(int buyNumber) {
        this.buyNumber = buyNumber;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Integer getGoodsState() {
        return goodsState;
    }

    public void setGoodsState(Integer goodsState) {
        this.goodsState = goodsState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public void setGoodsPicUrl(String goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefundInstruction() {
        return refundInstruction;
    }

    public void setRefundInstruction(String refundInstruction) {
        this.refundInstruction = refundInstruction;
    }

    public String getExpressPackageCourierReceiptPic() {
        return expressPackageCourierReceiptPic;
    }

    public void setExpressPackageCourierReceiptPic(String expressPackageCourierReceiptPic) {
        this.expressPackageCourierReceiptPic = expressPackageCourierReceiptPic;
    }

    public String getGoodsInExpressBoxPic() {
        return goodsInExpressBoxPic;
    }

    public void setGoodsInExpressBoxPic(String goodsInExpressBoxPic) {
        this.goodsInExpressBoxPic = goodsInExpressBoxPic;
    }

    public String getGoodsTroublePic() {
        return goodsTroublePic;
    }

    public void setGoodsTroublePic(String goodsTroublePic) {
        this.goodsTroublePic = goodsTroublePic;
    }

    public String getGoodsCourierReceiptPic() {
        return goodsCourierReceiptPic;
    }

    public void setGoodsCourierReceiptPic(String goodsCourierReceiptPic) {
        this.goodsCourierReceiptPic = goodsCourierReceiptPic;
    }

    public String getGoodsBatchCourierReceiptPic() {
        return goodsBatchCourierReceiptPic;
    }

    public void setGoodsBatchCourierReceiptPic(String goodsBatchCourierReceiptPic) {
        this.goodsBatchCourierReceiptPic = goodsBatchCourierReceiptPic;
    }

    public String getSourceTracingQrcodePic() {
        return sourceTracingQrcodePic;
    }

    public void setSourceTracingQrcodePic(String sourceTracingQrcodePic) {
        this.sourceTracingQrcodePic = sourceTracingQrcodePic;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public BigDecimal getRefundBalanceAmount() {
        return refundBalanceAmount;
    }

    public void setRefundBalanceAmount(BigDecimal refundBalanceAmount) {
        this.refundBalanceAmount = refundBalanceAmount;
    }

    public BigDecimal getRefundRedAmount() {
        return refundRedAmount;
    }

    public void setRefundRedAmount(BigDecimal refundRedAmount) {
        this.refundRedAmount = refundRedAmount;
    }

    public List<String> getGoodsSpecification() {
        return goodsSpecification;
    }

    public void setGoodsSpecification(List<String> goodsSpecification) {
        this.goodsSpecification = goodsSpecification;
    }

    public List<String> getOrdinaryCredential() {
        return ordinaryCredential;
    }

    public void setOrdinaryCredential(List<String> ordinaryCredential) {
        this.ordinaryCredential = ordinaryCredential;
    }

    @Override
    public int describeContents() {
        // Zero flags mean the bean holds no file descriptors that need special parcel handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // These writes must match the reads in the Parcel constructor exactly. The eight ints come
        // first, so goodsState is the ninth item. Adding or moving a field here without the same
        // change there shifts every later value into the wrong field.
        parcel.writeInt(this.id);
        parcel.writeInt(this.userId);
        parcel.writeInt(this.goodsId);
        parcel.writeInt(this.orderId);
        parcel.writeInt(this.orderGoodId);
        parcel.writeInt(this.productId);
        parcel.writeInt(this.buyNumber);
        parcel.writeInt(this.num);
        // writeValue tags the value with its type, so a null goodsState is written as null.
        // writeInt would instead throw a NullPointerException when unboxing a null Integer.
        parcel.writeValue(this.goodsState);
        parcel.writeInt(this.type);
        parcel.writeSerializable(this.price);
        parcel.writeSerializable(this.refundAmount);
        parcel.writeSerializable(this.refundBalanceAmount);
        parcel.writeSerializable(this.refundRedAmount);
        parcel.writeString(this.goodsPicUrl);
        parcel.writeString(this.goodsName);
        parcel.writeString(this.refundReason);
        parcel.writeString(this.refundInstruction);
        parcel.writeString(this.expressPackageCourierReceiptPic);
        parcel.writeString(this.goodsInExpressBoxPic);
        parcel.writeString(this.goodsTroublePic);
        parcel.writeString(this.goodsCourierReceiptPic);
        parcel.writeString(this.goodsBatchCourierReceiptPic);
        parcel.writeString(this.sourceTracingQrcodePic);
        // A null list is written as a null marker and comes back as null, not as an empty list.
        parcel.writeStringList(this.goodsSpecification);
        parcel.writeStringList(this.ordinaryCredential);
    }

    protected RefundEditBean(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.goodsId = in.readInt();
        this.orderId = in.readInt();
        this.orderGoodId = in.readInt();
        this.productId = in.readInt();
        this.buyNumber = in.readInt();
        this.num = in.readInt();
        // readValue returns the tagged value, so a null written here is read back as null; the
        // cast matches the Integer or null that writeValue stored.
        this.goodsState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = in.readInt();
        // Each cast expects a BigDecimal because writeToParcel wrote these four fields with
        // writeSerializable in this same order.
        this.price = (BigDecimal) in.readSerializable();
        this.refundAmount = (BigDecimal) in.readSerializable();
        this.refundBalanceAmount = (BigDecimal) in.readSerializable();
        this.refundRedAmount = (BigDecimal) in.readSerializable();
        this.goodsPicUrl = in.readString();
        this.goodsName = in.readString();
        this.refundReason = in.readString();
        this.refundInstruction = in.readString();
        this.expressPackageCourierReceiptPic = in.readString();
        this.goodsInExpressBoxPic = in.readString();
        this.goodsTroublePic = in.readString();
        this.goodsCourierReceiptPic = in.readString();
        this.goodsBatchCourierReceiptPic = in.readString();
        this.sourceTracingQrcodePic = in.readString();
        // createStringArrayList builds a new ArrayList, so the restored bean does not share its
        // lists with the bean that was written.
        this.goodsSpecification = in.createStringArrayList();
        this.ordinaryCredential = in.createStringArrayList();
    }

    /**
     * Android uses this static CREATOR to rebuild beans from a Parcel. createFromParcel delegates
     * to the protected constructor, and newArray returns an array of the requested size with every
     * slot null.
     */
    public static final Creator<RefundEditBean> CREATOR = new Creator<RefundEditBean>() {
        @Override
        public RefundEditBean createFromParcel(Parcel source) {
            return new RefundEditBean(source);
        }

        @Override
        public RefundEditBean[] newArray(int size) {
            return new RefundEditBean[size];
        }
    };
}
