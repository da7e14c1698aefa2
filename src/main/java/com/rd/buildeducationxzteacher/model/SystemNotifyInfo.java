/*
 * Models one system notice and makes it Parcelable so Android can pass it between components.
 * writeToParcel flattens an instance, and CREATOR.createFromParcel rebuilds it through the
 * protected Parcel constructor. Those two must handle the same fields in the same order. The other
 * fields are plain bean state for display and selection.
 */
package com.rd.buildeducationxzteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 系统通知
 */
public class SystemNotifyInfo extends BaseInfo implements Parcelable {

    private String systemNotifyID;// 系统通知id
    private String systemNotifyTitle;// 系统通知标题
    private String systemNotiftyType;// 提醒类型 1：授课提醒 2：接送提醒 3：活动提醒 4:点赞评论 5:系统通知 6：小助手
    private String notifyTime;
    private ExtInforinfo extInfor;
    private String positon;
    private boolean isSelected;
    private String content;
    private String publishUser;
    private String title;
    private String detailUrl;

    public void setSystemNotifyID(String systemNotifyID) {
        this.systemNotifyID = systemNotifyID;
    }

    public String getSystemNotifyID() {
        return systemNotifyID;
    }

    public void setSystemNotifyTitle(String systemNotifyTitle) {
        this.systemNotifyTitle = systemNotifyTitle;
    }

    public String getSystemNotifyTitle() {
        return systemNotifyTitle;
    }

    public void setSystemNotiftyType(String systemNotiftyType) {
        this.systemNotiftyType = systemNotiftyType;
    }

    public String getSystemNotiftyType() {
        return systemNotiftyType;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public ExtInforinfo getExtInfor() {
        return extInfor;
    }

    public void setExtInfor(ExtInforinfo extInfor) {
        this.extInfor = extInfor;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * Returns the same CREATOR instance, for callers that want it through a method.
     */
    public static Creator<SystemNotifyInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * This is the static factory Android requires. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an all-null array of the requested size.
     */
    public static final Creator<SystemNotifyInfo> CREATOR = new Creator<SystemNotifyInfo>() {
        @Override
        public SystemNotifyInfo createFromParcel(Parcel in) {
            return new SystemNotifyInfo(in);
        }

        @Override
        public SystemNotifyInfo[] newArray(int size) {
            return new SystemNotifyInfo[size];
        }
    };


    /**
     * The public no-arg constructor builds instances outside a Parcel, with every field starting
     * null or false.
     */
    public SystemNotifyInfo() {
    }


    /**
     * Writes five fields in a fixed order: id, title, type, time, then extInfor. positon,
     * isSelected, content, publishUser, title and detailUrl are not written, so a rebuilt copy has
     * them null or false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.systemNotifyID);
        dest.writeString(this.systemNotifyTitle);
        dest.writeString(this.systemNotiftyType);
        dest.writeString(this.notifyTime);
        // writeSerializable requires ExtInforinfo to be Serializable.
        dest.writeSerializable(this.extInfor);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Swapping two reads
     * would put, e.g., the title text into systemNotifyID.
     */
    protected SystemNotifyInfo(Parcel in) {
        this.systemNotifyID = in.readString();
        this.systemNotifyTitle = in.readString();
        this.systemNotiftyType = in.readString();
        this.notifyTime = in.readString();
        // The cast throws ClassCastException if the parcel holds some other Serializable type at
        // this position.
        this.extInfor = (ExtInforinfo) in.readSerializable();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setPositon(String positon) {
        this.positon = positon;
    }

    public String getPositon() {
        return positon;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setPublishUser(String publishUser) {
        this.publishUser = publishUser;
    }

    public String getPublishUser() {
        return publishUser;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
