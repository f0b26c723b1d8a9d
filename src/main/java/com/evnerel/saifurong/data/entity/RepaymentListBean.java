/*
 * Wraps a list of repayment bill entries, each of which can be put into an Android Parcel.
 * WhiteInfoBean is a bean with getters and setters plus a hand-written Parcelable implementation:
 * writeToParcel writes every field, and the protected constructor, reached through CREATOR, reads
 * them back in the same sequence. Only the nested entry class implements Parcelable; the outer
 * wrapper does not, so single entries or lists of entries can go into a Bundle or Intent, but the
 * wrapper itself cannot.
 */
package com.evnerel.saifurong.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class RepaymentListBean {

    /**
     * Stays null until set, so callers must check before iterating.
     */
    private List<WhiteInfoBean> whiteInfo;

    public List<WhiteInfoBean> getWhiteInfo() {
        return whiteInfo;
    }

    public void setWhiteInfo(List<WhiteInfoBean> whiteInfo) {
        this.whiteInfo = whiteInfo;
    }

    /**
     * One bill entry. Its amounts and most of its times are kept as strings, and only
     * repaymentDate is a typed Date.
     */
    public static class WhiteInfoBean implements Parcelable {

        private int id;
        private String orderSn;
        private String whitebillSn;
        private int userId;
        private String userName;
        /**
         * Amounts are strings, so no numeric parsing or rounding happens in this class, and a
         * malformed value is carried through unchanged.
         */
        private String whiteAmount;
        private String actualCapital;
        private int delayDays;
        private int billState;
        //转为date
        private Date repaymentDate;
        private String overdueVue;
        private String addTime;
        private String effectiveTime;
        private String updateTime;
        private String actualAmount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getWhitebillSn() {
            return whitebillSn;
        }

        public void setWhitebillSn(String whitebillSn) {
            this.whitebillSn = whitebillSn;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getWhiteAmount() {
            return whiteAmount;
        }

        public void setWhiteAmount(String whiteAmount) {
            this.whiteAmount = whiteAmount;
        }

        public String getActualCapital() {
            return actualCapital;
        }

        public void setActualCapital(String actualCapital) {
            this.actualCapital = actualCapital;
        }

        public int getDelayDays() {
            return delayDays;
        }

        public void setDelayDays(int delayDays) {
            this.delayDays = delayDays;
        }

        public int getBillState() {
            return billState;
        }

        public void setBillState(int billState) {
            this.billState = billState;
        }

        public Date getRepaymentDate() {
            return repaymentDate;
        }

        public void setRepaymentDate(Date repaymentDate) {
            this.repaymentDate = repaymentDate;
        }

        public String getOverdueVue() {
            return overdueVue;
        }

        public void setOverdueVue(String overdueVue) {
            this.overdueVue = overdueVue;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getEffectiveTime() {
            return effectiveTime;
        }

        public void setEffectiveTime(String effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getActualAmount() {
            return actualAmount;
        }

        public void setActualAmount(String actualAmount) {
            this.actualAmount = actualAmount;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, ints with readInt,
         * strings with readString and the date with readSerializable. Adding, removing or
         * reordering a field on one side only shifts
         * every later value.
         */
        protected WhiteInfoBean(Parcel in) {
            id = in.readInt();
            orderSn = in.readString();
            whitebillSn = in.readString();
            userId = in.readInt();
            userName = in.readString();
            whiteAmount = in.readString();
            actualCapital = in.readString();
            delayDays = in.readInt();
            billState = in.readInt();
            // The cast matches the Date written by writeToParcel. A null date written with
            // writeSerializable reads back as null.
            repaymentDate = (Date) in.readSerializable();
            overdueVue = in.readString();
            addTime = in.readString();
            effectiveTime = in.readString();
            updateTime = in.readString();
            actualAmount = in.readString();
        }

        /**
         * flags is ignored. This method writes the same 15 values, in the same sequence, that the
         * constructor reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(orderSn);
            dest.writeString(whitebillSn);
            dest.writeInt(userId);
            dest.writeString(userName);
            dest.writeString(whiteAmount);
            dest.writeString(actualCapital);
            dest.writeInt(delayDays);
            dest.writeInt(billState);
            dest.writeSerializable(repaymentDate);
            dest.writeString(overdueVue);
            dest.writeString(addTime);
            dest.writeString(effectiveTime);
            dest.writeString(updateTime);
            dest.writeString(actualAmount);
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android locates this public static final field by its name, CREATOR, to rebuild entries
         * from a Parcel; renaming it breaks unparceling.
         */
        public static final Creator<WhiteInfoBean> CREATOR =
                new Creator<WhiteInfoBean>() {
                    @Override
                    public WhiteInfoBean createFromParcel(Parcel in) {
                        return new WhiteInfoBean(in);
                    }

                    @Override
                    public WhiteInfoBean[] newArray(int size) {
                        return new WhiteInfoBean[size];
                    }
                };
    }
}
