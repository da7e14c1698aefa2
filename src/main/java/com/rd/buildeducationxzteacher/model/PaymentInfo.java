/*
 * Describes one child's payment entry: the child's name, ID, sex and avatar, a numeric payment
 * status and an appPay string. It moves between Android components as a Parcelable. writeToParcel
 * and the protected Parcel constructor handle the six fields in the same order, and CREATOR
 * rebuilds instances from a parcel.
 */
package com.rd.buildeducationxzteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Payment Info
 *
 */
public class PaymentInfo extends BaseInfo implements Parcelable {

    /**
     * These are the values for paymentStatus: 0 is unpaid and 1 is paid. An int field defaults to
     * 0, so a new instance counts as unpaid until the status is set.
     */
    public static final int PAYMENT_STATUS_UNPAYED = 0;
    public static final int PAYMENT_STATUS_PAYED = 1;
    private String childName;
    private int paymentStatus;
    private String headAddress;
    private String childID;
    private String sex;

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    /**
     * The child's sex lives in a field named sex but is exposed as getChildSex/setChildSex.
     */
    public String getChildSex() {
        return sex;
    }

    public void setChildSex(String sex) {
        this.sex = sex;
    }

    public String getAppPay() {
        return appPay;
    }

    public void setAppPay(String appPay) {
        this.appPay = appPay;
    }

    /**
     * It is declared after its accessors; where a field sits in the source has no effect on the
     * parcel, which follows writeToParcel.
     */
    private String appPay;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // appPay is written fourth, between headAddress and childID, and the Parcel constructor
        // reads it at the same position.
        dest.writeString(this.childName);
        dest.writeInt(this.paymentStatus);
        dest.writeString(this.headAddress);
        dest.writeString(this.appPay);
        dest.writeString(this.childID);
        dest.writeString(this.sex);
    }

    public PaymentInfo() {
    }

    protected PaymentInfo(Parcel in) {
        this.childName = in.readString();
        this.paymentStatus = in.readInt();
        this.headAddress = in.readString();
        this.appPay = in.readString();
        this.childID = in.readString();
        this.sex = in.readString();
    }

    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel source) {
            return new PaymentInfo(source);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };
}
