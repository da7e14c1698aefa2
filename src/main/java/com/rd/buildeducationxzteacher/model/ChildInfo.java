/*
 * Models a child with identity, class and school, parents, attendance and payment status, and a
 * monthly attendance rate. A few getters replace null with a default, and the rate setter turns an
 * empty value into "0" so that compareTo can parse it. Instances are written to a Parcel by
 * writeToParcel and rebuilt through CREATOR and the Parcel constructor, the two sharing one field
 * order. Through BaseInfo it is also an InfoResult.
 */
package com.rd.buildeducationxzteacher.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * 儿童信息
 */
public class ChildInfo extends BaseInfo implements Parcelable, Comparable<ChildInfo> {
    private String childID;    //儿童ID
    private String childName;    //儿童姓名
    private String childNickName;    //儿童小名
    private String childAge;    //儿童年龄
    private String childBirthday;    //儿童生日
    private String attendanceNO;    //考勤号码
    private String identityCardNO;    //身份证
    private String headAddress;    //头像
    private String coverImgAddress;    //首页背景大图
    private DataDictInfo relationship;    //儿童与班级关系
    private ClassInfo childClass;    //班级信息
    private String className;
    private ArrayList<ParentInfo> parentList;
    /**
     * Kept as a string code; nothing in this class checks it against the listed values.
     */
    private String attendanceStatus;    //考勤状态 0: 无打卡记录 1:签到 2:离校 3:已打卡不是签到或者离校状态 4:未签到
    private String paymentStatus;    //缴费状态 0:缴费提醒 1:缴费完成，需要展示"缴费完成"按钮置灰
    private SchoolInfo school;
    private String monthAttendanceRate;    //月度考勤率
    private String sex;       //性别 0:女 1:男
    /**
     * Independent of sex above: setting one does not change the other, and each getter applies its
     * own null default.
     */
    private String childSex;       //性别 0:女 1:男
    private boolean isChecked;       //false:未审  true:审核
    private String dossierImgAddress;//档案图

    /**
     * Returns "" when the field is null, leaving the field itself unchanged, so the result can be
     * concatenated or shown without a null check.
     */
    public String getChildAge() {
        if (childAge == null) {
            return "";
        }
        return childAge;
    }

    public void setChildAge(String childAge) {
        this.childAge = childAge;
    }

    public String getSex() {
        // A null sex reads as "0"; any other stored value, an empty string included, is returned
        // as is.
        if (this.sex == null) {
            return "0";
        }
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public DataDictInfo getRelationship() {
        return relationship;
    }

    public void setRelationship(DataDictInfo relationship) {
        this.relationship = relationship;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildNickName() {
        return childNickName;
    }

    public void setChildNickName(String childNickName) {
        this.childNickName = childNickName;
    }

    public String getIdentityCardNO() {
        return identityCardNO;
    }

    public void setIdentityCardNO(String identityCardNO) {
        this.identityCardNO = identityCardNO;
    }

    public String getAttendanceNO() {
        return attendanceNO;
    }

    public void setAttendanceNO(String attendanceNO) {
        this.attendanceNO = attendanceNO;
    }

    public ClassInfo getChildClass() {
        return childClass;
    }

    public void setChildClass(ClassInfo childClass) {
        this.childClass = childClass;
    }

    public ArrayList<ParentInfo> getParentList() {
        return parentList;
    }

    public void setParentList(ArrayList<ParentInfo> parentList) {
        this.parentList = parentList;
    }

    public String getCoverImgAddress() {
        return coverImgAddress;
    }

    public void setCoverImgAddress(String coverImgAddress) {
        this.coverImgAddress = coverImgAddress;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public SchoolInfo getSchool() {
        return school;
    }

    public void setSchool(SchoolInfo school) {
        this.school = school;
    }

    public String getMonthAttendanceRate() {
        return monthAttendanceRate;
    }

    public void setMonthAttendanceRate(String monthAttendanceRate) {
        // TextUtils.isEmpty is true for both null and "", so either is stored as "0"; for example
        // setMonthAttendanceRate(null) stores "0", while "95.5" is stored unchanged, and blank or
        // non-numeric text is kept as given.
        if (TextUtils.isEmpty(monthAttendanceRate)) {
            this.monthAttendanceRate = "0";
        } else {
            this.monthAttendanceRate = monthAttendanceRate;
        }
    }

    public String getChildSex() {
        // Same rule as getSex: null reads as "0", and anything else is returned unchanged.
        if (this.childSex == null) {
            return "0";
        }
        return childSex;
    }

    public void setChildSex(String childSex) {
        this.childSex = childSex;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getDossierImgAddress() {
        return dossierImgAddress;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDossierImgAddress(String dossierImgAddress) {
        this.dossierImgAddress = dossierImgAddress;
    }

    public String getChildBirthday() {
        return childBirthday;
    }

    public void setChildBirthday(String childBirthday) {
        this.childBirthday = childBirthday;
    }

    /**
     * Returns 0 because none of the written fields carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field. Only fields declared here
     * are written, childAge, sex and className included, so they survive a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.childID);
        dest.writeString(this.headAddress);
        // relationship and school go through Java serialization, so DataDictInfo and SchoolInfo
        // must be Serializable; the constructor casts them back when reading.
        dest.writeSerializable(this.relationship);
        dest.writeString(this.childName);
        dest.writeString(this.childSex);
        dest.writeString(this.childNickName);
        dest.writeString(this.identityCardNO);
        dest.writeString(this.attendanceNO);
        // ClassInfo is written as a Parcelable together with its class name, which the reader
        // resolves through ClassInfo's class loader.
        dest.writeParcelable(this.childClass, flags);
        // writeTypedList writes a marker for a null list, and createTypedArrayList returns null
        // for that marker, so a missing parent list comes back as null.
        dest.writeTypedList(this.parentList);
        dest.writeString(this.coverImgAddress);
        dest.writeString(this.attendanceStatus);
        dest.writeString(this.paymentStatus);
        dest.writeSerializable(this.school);
        dest.writeString(this.monthAttendanceRate);
        // The flag is written as one byte, 1 for true and 0 for false, and the constructor reads
        // it back with != 0.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.dossierImgAddress);
        dest.writeString(this.childBirthday);
        dest.writeString(this.className);
        dest.writeString(this.sex);
        dest.writeString(this.childAge);
    }

    public ChildInfo() {
    }

    /**
     * Fields are assigned directly rather than through setMonthAttendanceRate, so the rate comes
     * back exactly as written, and an object that never had a rate set reads back null.
     */
    protected ChildInfo(Parcel in) {
        this.childID = in.readString();
        this.headAddress = in.readString();
        this.relationship = (DataDictInfo) in.readSerializable();
        this.childName = in.readString();
        this.childSex = in.readString();
        this.childNickName = in.readString();
        this.identityCardNO = in.readString();
        this.attendanceNO = in.readString();
        this.childClass = in.readParcelable(ClassInfo.class.getClassLoader());
        this.parentList = in.createTypedArrayList(ParentInfo.CREATOR);
        this.coverImgAddress = in.readString();
        this.attendanceStatus = in.readString();
        this.paymentStatus = in.readString();
        this.school = (SchoolInfo) in.readSerializable();
        this.monthAttendanceRate = in.readString();
        this.isChecked = in.readByte() != 0;
        this.dossierImgAddress = in.readString();
        this.childBirthday = in.readString();
        this.className = in.readString();
        this.sex = in.readString();
        this.childAge = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR: createFromParcel rebuilds one object through
     * the Parcel constructor, and newArray allocates a typed array of the requested size.
     */
    public static final Parcelable.Creator<ChildInfo> CREATOR = new Parcelable.Creator<ChildInfo>() {
        @Override
        public ChildInfo createFromParcel(Parcel source) {
            return new ChildInfo(source);
        }

        @Override
        public ChildInfo[] newArray(int size) {
            return new ChildInfo[size];
        }
    };

    /**
     * Orders children by monthly attendance rate, lowest first, after parsing both rates as
     * doubles: "85.5" against "92" gives a negative result, and "90" against "90.0" gives 0. A
     * rate that was never set is null and makes parseDouble throw NullPointerException, and
     * non-numeric text throws NumberFormatException.
     */
    @Override
    public int compareTo(@NonNull ChildInfo o) {
        return Double.compare(Double.parseDouble(getMonthAttendanceRate()), Double.parseDouble(o.getMonthAttendanceRate()));
    }

}
