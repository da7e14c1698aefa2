/*
 * Describes one class, with its grade, role, talk status, cover image, parents and children, plus
 * two selection flags for pickers. It can move between Android components as a Parcelable. Parcel
 * data is read by position, so writeToParcel and the Parcel constructor must handle the same
 * fields in the same order and with the same types. Only some fields are parceled: gradeId and
 * parentList are not written, so an instance rebuilt from a parcel has both as null.
 */
package com.rd.buildeducationxzteacher.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class ClassInfo extends BaseInfo implements Parcelable {

    private String gradeName;
    private String classID;
    private String gradeId;
    private String className;
    private String classRole;
    private String talkStatus;
    private String coverImgAddress;
    /**
     * Not written to the parcel; it exists only on the object it was set on.
     */
    private ArrayList<ParentInfo> parentList;
    private ArrayList<ChildInfo> childList;
    // 用于选择班级数据的使用
    private boolean isChecked;
    //是否是选择部门
    private boolean isSelectedDept;

    private String uRoleID;

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassRole() {
        // TextUtils.isEmpty treats null and "" alike, so this never returns null.
        return TextUtils.isEmpty(classRole) ? "" : classRole;
    }

    public ArrayList<ParentInfo> getParentList() {
        return parentList;
    }

    public void setParentList(ArrayList<ParentInfo> parentList) {
        this.parentList = parentList;
    }

    public void setClassRole(String classRole) {
        this.classRole = classRole;
    }

    public String getTalkStatus() {
        return talkStatus;
    }

    public void setTalkStatus(String talkStatus) {
        this.talkStatus = talkStatus;
    }

    public String getCoverImgAddress() {
        return coverImgAddress;
    }

    public void setCoverImgAddress(String coverImgAddress) {
        this.coverImgAddress = coverImgAddress;
    }

    public String getuRoleID() {
        return uRoleID;
    }

    public void setuRoleID(String uRoleID) {
        this.uRoleID = uRoleID;
    }

    public ArrayList<ChildInfo> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<ChildInfo> childList) {
        this.childList = childList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isSelectedDept() {
        return isSelectedDept;
    }

    public void setSelectedDept(boolean selectedDept) {
        isSelectedDept = selectedDept;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }


    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in ClassInfo(Parcel). A new field must go at the same
        // position in both, or every later field reads the wrong data.
        dest.writeString(this.classID);
        dest.writeString(this.className);
        dest.writeString(this.gradeName);
        dest.writeString(this.classRole);
        dest.writeString(this.talkStatus);
        dest.writeString(this.coverImgAddress);
        // writeTypedList writes each ChildInfo through its own writeToParcel. A null list is
        // marked so that createTypedArrayList returns null on the other side.
        dest.writeTypedList(this.childList);
        // Booleans travel as one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelectedDept ? (byte) 1 : (byte) 0);
        dest.writeString(this.uRoleID);
    }

    /**
     * The no-argument constructor leaves every field null or false until the setters fill it.
     */
    public ClassInfo() {
    }

    protected ClassInfo(Parcel in) {
        this.classID = in.readString();
        this.className = in.readString();
        this.gradeName = in.readString();
        this.classRole = in.readString();
        this.talkStatus = in.readString();
        this.coverImgAddress = in.readString();
        // Uses ChildInfo.CREATOR to rebuild each child, matching the writeTypedList call in
        // writeToParcel.
        this.childList = in.createTypedArrayList(ChildInfo.CREATOR);
        this.isChecked = in.readByte() != 0;
        this.isSelectedDept = in.readByte() != 0;
        this.uRoleID = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel the type. newArray just allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<ClassInfo> CREATOR = new Creator<ClassInfo>() {
        @Override
        public ClassInfo createFromParcel(Parcel source) {
            return new ClassInfo(source);
        }

        @Override
        public ClassInfo[] newArray(int size) {
            return new ClassInfo[size];
        }
    };
}
