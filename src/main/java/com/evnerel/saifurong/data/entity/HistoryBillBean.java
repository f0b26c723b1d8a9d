/*
 * Models a paged bill history as a count plus a list of groups. Each group is a BillInfoBean that
 * pairs a date string with its BillsBean entries. Only BillsBean implements Parcelable, so a
 * single bill can be placed in a Bundle or Intent, but the outer holder and the date groups
 * cannot. BillsBean writes its fields in a fixed sequence and reads them back in that same
 * sequence through its protected Parcel constructor, and Android rebuilds it through CREATOR.
 */
package com.evnerel.saifurong.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class HistoryBillBean {

    /**
     * count is stored on its own, and nothing keeps it equal to billInfo.size() or to the total
     * number of bills across the groups.
     */
    private int count;
    private List<BillInfoBean> billInfo;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<BillInfoBean> getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(List<BillInfoBean> billInfo) {
        this.billInfo = billInfo;
    }

    /**
     * Groups bills under one date string. The date is kept raw and is never parsed, and bills may
     * be null if never set.
     */
    public static class BillInfoBean {

        private String date;
        private List<BillsBean> bills;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<BillsBean> getBills() {
            return bills;
        }

        public void setBills(List<BillsBean> bills) {
            this.bills = bills;
        }

        /**
         * Holds one bill's figures and makes them parcelable. Each field written in writeToParcel
         * must be read at the same position in the Parcel constructor.
         */
        public static class BillsBean implements Parcelable {

            private int id;
            private String billSn;
            private String billVersion;
            private int userId;
            private BigDecimal totalAmount;
            private BigDecimal currentAmount;
            private BigDecimal paidAmount;
            private String addTime;
            private int billType;
            private int billState;
            private int installmentPers;
            private int repayingPer;
            private BigDecimal totalCapital;
            private BigDecimal currentCapital;
            private BigDecimal paidCapital;
            private BigDecimal totalInterest;
            private BigDecimal currentInterest;
            private BigDecimal paidInterest;
            private BigDecimal overrideAmount;
            private String repayment;
            private boolean deleted;
            /**
             * version is a plain int like the other counters and is carried through the parcel as
             * the last value.
             */
            private int version;


            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getBillSn() {
                return billSn;
            }

            public void setBillSn(String billSn) {
                this.billSn = billSn;
            }

            public String getBillVersion() {
                return billVersion;
            }

            public void setBillVersion(String billVersion) {
                this.billVersion = billVersion;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public BigDecimal getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(BigDecimal totalAmount) {
                this.totalAmount = totalAmount;
            }

            public BigDecimal getCurrentAmount() {
                return currentAmount;
            }

            public void setCurrentAmount(BigDecimal currentAmount) {
                this.currentAmount = currentAmount;
            }

            public BigDecimal getPaidAmount() {
                return paidAmount;
            }

            public void setPaidAmount(BigDecimal paidAmount) {
                this.paidAmount = paidAmount;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public int getBillType() {
                return billType;
            }

            public void setBillType(int billType) {
                this.billType = billType;
            }

            public int getBillState() {
                return billState;
            }

            public void setBillState(int billState) {
                this.billState = billState;
            }

            public int getInstallmentPers() {
                return installmentPers;
            }

            public void setInstallmentPers(int installmentPers) {
                this.installmentPers = installmentPers;
            }

            public int getRepayingPer() {
                return repayingPer;
            }

            public void setRepayingPer(int repayingPer) {
                this.repayingPer = repayingPer;
            }

            public BigDecimal getTotalCapital() {
                return totalCapital;
            }

            public void setTotalCapital(BigDecimal totalCapital) {
                this.totalCapital = totalCapital;
            }

            public BigDecimal getCurrentCapital() {
                return currentCapital;
            }

            public void setCurrentCapital(BigDecimal currentCapital) {
                this.currentCapital = currentCapital;
            }

            public BigDecimal getPaidCapital() {
                return paidCapital;
            }

            public void setPaidCapital(BigDecimal paidCapital) {
                this.paidCapital = paidCapital;
            }

            public BigDecimal getTotalInterest() {
                return totalInterest;
            }

            public void setTotalInterest(BigDecimal totalInterest) {
                this.totalInterest = totalInterest;
            }

            public BigDecimal getCurrentInterest() {
                return currentInterest;
            }

            public void setCurrentInterest(BigDecimal currentInterest) {
                this.currentInterest = currentInterest;
            }

            public BigDecimal getPaidInterest() {
                return paidInterest;
            }

            public void setPaidInterest(BigDecimal paidInterest) {
                this.paidInterest = paidInterest;
            }

            public BigDecimal getOverrideAmount() {
                return overrideAmount;
            }

            public void setOverrideAmount(BigDecimal overrideAmount) {
                this.overrideAmount = overrideAmount;
            }

            public String getRepayment() {
                return repayment;
            }

            public void setRepayment(String repayment) {
                this.repayment = repayment;
            }

            public boolean isDeleted() {
                return deleted;
            }

            public void setDeleted(boolean deleted) {
                this.deleted = deleted;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            /**
             * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
             * this one restores the ability to create an empty bill with new BillsBean().
             */
            public BillsBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.billSn);
                dest.writeString(this.billVersion);
                dest.writeInt(this.userId);
                // The BigDecimal amounts go through writeSerializable, which also carries a null
                // amount and reads it back as null.
                dest.writeSerializable(this.totalAmount);
                dest.writeSerializable(this.currentAmount);
                dest.writeSerializable(this.paidAmount);
                dest.writeString(this.addTime);
                dest.writeInt(this.billType);
                dest.writeInt(this.billState);
                dest.writeInt(this.installmentPers);
                dest.writeInt(this.repayingPer);
                dest.writeSerializable(this.totalCapital);
                dest.writeSerializable(this.currentCapital);
                dest.writeSerializable(this.paidCapital);
                dest.writeSerializable(this.totalInterest);
                dest.writeSerializable(this.currentInterest);
                dest.writeSerializable(this.paidInterest);
                dest.writeSerializable(this.overrideAmount);
                dest.writeString(this.repayment);
                // The boolean is stored as the byte 1 or 0, and the reader treats any nonzero byte
                // as true.
                dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
                dest.writeInt(this.version);
            }

            /**
             * Reads the fields in the exact sequence writeToParcel wrote them. It is protected, so
             * outside code normally gets instances through CREATOR.
             */
            protected BillsBean(Parcel in) {
                this.id = in.readInt();
                this.billSn = in.readString();
                this.billVersion = in.readString();
                this.userId = in.readInt();
                // readSerializable returns Serializable, so the cast relies on the matching slot
                // having been written from a BigDecimal field. If the sequence drifts, this cast
                // is where a ClassCastException would surface.
                this.totalAmount = (BigDecimal) in.readSerializable();
                this.currentAmount = (BigDecimal) in.readSerializable();
                this.paidAmount = (BigDecimal) in.readSerializable();
                this.addTime = in.readString();
                this.billType = in.readInt();
                this.billState = in.readInt();
                this.installmentPers = in.readInt();
                this.repayingPer = in.readInt();
                this.totalCapital = (BigDecimal) in.readSerializable();
                this.currentCapital = (BigDecimal) in.readSerializable();
                this.paidCapital = (BigDecimal) in.readSerializable();
                this.totalInterest = (BigDecimal) in.readSerializable();
                this.currentInterest = (BigDecimal) in.readSerializable();
                this.paidInterest = (BigDecimal) in.readSerializable();
                this.overrideAmount = (BigDecimal) in.readSerializable();
                this.repayment = in.readString();
                // Any nonzero byte becomes true, which matches the 1 or 0 written for deleted.
                this.deleted = in.readByte() != 0;
                this.version = in.readInt();
            }

            /**
             * Android looks up a public static field named CREATOR on Parcelable classes to
             * rebuild them, so the field's name and static modifier must stay as they are.
             */
            public static final Parcelable.Creator<BillsBean> CREATOR = new Parcelable.Creator<BillsBean>() {
                @Override
                public BillsBean createFromParcel(Parcel source) {
                    return new BillsBean(source);
                }

                @Override
                public BillsBean[] newArray(int size) {
                    // Returns an array of the requested size whose slots are all null, for the
                    // framework to fill.
                    return new BillsBean[size];
                }
            };
        }
    }
}
