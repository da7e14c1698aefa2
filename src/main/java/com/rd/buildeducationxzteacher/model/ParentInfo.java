/*
 * Holds one parent's profile, contact and selection data, and passes it between Android components
 * as a Parcelable. Plain getters and setters fill the fields. Two static factories build
 * placeholder entries and a flat list of parents taken from children, marking each parent with the
 * child it came from. writeToParcel and the Parcel constructor must handle fields in the same
 * order, and CREATOR is what Android uses to rebuild instances from a parcel.
 */
package com.rd.buildeducationxzteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 家长信息类
 */
public class ParentInfo extends BaseInfo implements Parcelable {
    private String userID;
    /**
     * Both getURole/setURole and getuRole/setuRole read and write this field, so either pair sees
     * the same value.
     */
    private String uRole;
    private String activateStatus;  // 激活状态
    private String userPhone;       // 家长手机号
    private String headAddress;     // 头像地址
    private String attendanceNO;     // 接送卡号
    private String remarkName;      // 备注名称
    private String userName;        // 昵称
    /**
     * Exposed through getUserSex/setUserSex rather than through accessors named after the field.
     */
    private String sex;             // 性别
    private String childRelationship;       // 与该孩子关系
    private String relationshipID;          // 与该孩子关系ID
    private List<ChildInfo> childList;      // 孩子列表
    /**
     * Stored in a parcel as a single byte, not as a boolean.
     */
    private boolean isChecked;              // 是否已选中
    /**
     * generateDatasFromChildDatas fills this and childID from the child whose parent list held
     * this entry.
     */
    private String childName;               // 选中孩子姓名
    private String childID;                 // 选中孩子ID
    private String simpleSpellingName;
    private String completeSpellingName;
    private String classOrSectionName;
    private String classID;                 // 班级ID
    private String className;               // 班级名字
    private String childRelationshipPicUrl; // 添加孩子或者家长身份的小图标
    private String phoneNO;               // 电话号码
    private String classOrSectionID;               // 班级ID

    public String getChildRelationshipPicUrl() {
        return childRelationshipPicUrl;
    }

    public void setChildRelationshipPicUrl(String childRelationshipPicUrl) {
        this.childRelationshipPicUrl = childRelationshipPicUrl;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setURole(String uRole) {
        this.uRole = uRole;
    }

    public String getURole() {
        return this.uRole;
    }

    public void setUserSex(String userSex) {
        this.sex = userSex;
    }

    public String getUserSex() {
        return this.sex;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getRemarkName() {
        return this.remarkName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPhone() {
        return this.userPhone;
    }

    public void setChildList(List<ChildInfo> childList) {
        this.childList = childList;
    }

    public List<ChildInfo> getChildList() {
        return this.childList;
    }

    /**
     * Returns an empty string instead of null, so callers can use the result without a null check;
     * the setter still stores null as given.
     */
    public String getHeadAddress() {
        return headAddress == null ? "" : this.headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(String activateStatus) {
        this.activateStatus = activateStatus;
    }

    public String getChildRelationship() {
        return childRelationship;
    }

    public void setChildRelationship(String childRelationship) {
        this.childRelationship = childRelationship;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getRelationshipID() {
        return relationshipID;
    }

    public void setRelationshipID(String relationshipID) {
        this.relationshipID = relationshipID;
    }

    public String getAttendanceNO() {
        return attendanceNO;
    }

    public void setAttendanceNO(String attendanceNO) {
        this.attendanceNO = attendanceNO;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    public String getCompleteSpellingName() {
        return completeSpellingName;
    }

    public void setCompleteSpellingName(String completeSpellingName) {
        this.completeSpellingName = completeSpellingName;
    }

    public String getSimpleSpellingName() {
        return simpleSpellingName;
    }

    public void setSimpleSpellingName(String simpleSpellingName) {
        this.simpleSpellingName = simpleSpellingName;
    }

    public String getuRole() {
        return uRole;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public String getClassOrSectionID() {
        return classOrSectionID;
    }

    public void setClassOrSectionID(String classOrSectionID) {
        this.classOrSectionID = classOrSectionID;
    }

    public String getClassOrSectionName() {
        return classOrSectionName;
    }

    public void setClassOrSectionName(String classOrSectionName) {
        this.classOrSectionName = classOrSectionName;
    }

    public String getPhoneNO() {
        return phoneNO;
    }

    public void setPhoneNO(String phoneNO) {
        this.phoneNO = phoneNO;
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

    /**
     * Static accessor for the same CREATOR instance that Android uses to unparcel.
     */
    public static Creator<ParentInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * Creates a placeholder whose only data is a userID of "-1_" followed by
     * System.currentTimeMillis(). Placeholders made at different milliseconds therefore get
     * distinct IDs, and all of them still start with -1.
     */
    public static ParentInfo generateEmptyInfo() {
        ParentInfo parentInfo = new ParentInfo();
        parentInfo.setUserID("-1_" + System.currentTimeMillis());
        return parentInfo;
    }

    /**
     * Flattens children into one list of their parents, in child order, and copies each child's
     * name and ID onto each of its parents. These are the same objects the children hold, so the
     * children's lists see the change too. Between consecutive children it adds a blank entry with
     * userID "-1" as a separator, but none after the last child. Example: child A with parents a1
     * and a2, then child B with b1, gives [a1, a2, separator, b1], four entries. Null or empty
     * input returns an empty list.
     */
    public   static List<ParentInfo> generateDatasFromChildDatas(List<ChildInfo> childInfo){
        List<ParentInfo> parentInfoList = new ArrayList<ParentInfo>();
        if(childInfo != null && childInfo.size() > 0){
            int i = 0;
            for (ChildInfo child : childInfo) {
                // This list is iterated directly, so every child must return a non-null parent
                // list.
                List<ParentInfo> parentInfoList1 = child.getParentList();
                for (ParentInfo parentInfo : parentInfoList1)
                {
                    parentInfo.setChildName(child.getChildName());
                    parentInfo.setChildID(child.getChildID());
                    parentInfoList.add(parentInfo);
                }
                // separator entry between children
                if(i<childInfo.size()-1){
                    ParentInfo parInfo = new ParentInfo();
                    parInfo.setUserID("-1");
                    parentInfoList.add(parInfo);
                }
              // i is incremented after the separator check, so during that check it equals the
              // current child's index; only index size-1, the last child, gets no separator.
              i++;
            }
        }
        return  parentInfoList;
    }

    /**
     * Lets code outside unparceling create an empty instance, as generateEmptyInfo and the
     * separator entries do.
     */
    public ParentInfo() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format. Parcel stores values by position, not by name, so
        // the Parcel constructor must read the same fields in exactly this sequence. Fields not
        // written here, such as classID, className, phoneNO, classOrSectionName and
        // childRelationshipPicUrl, are not carried across and come back null.
        dest.writeString(this.userID);
        dest.writeString(this.uRole);
        dest.writeString(this.sex);
        dest.writeString(this.userName);
        dest.writeString(this.remarkName);
        dest.writeString(this.userPhone);
        dest.writeString(this.headAddress);
        // Writes the children in ChildInfo's own parcel format; the constructor must read them
        // with ChildInfo.CREATOR at the same position.
        dest.writeTypedList(this.childList);
        dest.writeString(this.activateStatus);
        dest.writeString(this.childRelationship);
        dest.writeString(this.relationshipID);
        dest.writeString(this.attendanceNO);
        // Writes true as byte 1 and false as byte 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.childName);
        dest.writeString(this.childID);
        dest.writeString(this.completeSpellingName);
        dest.writeString(this.simpleSpellingName);
        dest.writeString(this.classOrSectionID);
    }

    protected ParentInfo(Parcel in) {
        this.userID = in.readString();
        this.uRole = in.readString();
        this.sex = in.readString();
        this.userName = in.readString();
        this.remarkName = in.readString();
        this.userPhone = in.readString();
        this.headAddress = in.readString();
        this.childList = in.createTypedArrayList(ChildInfo.CREATOR);
        this.activateStatus = in.readString();
        this.childRelationship = in.readString();
        this.relationshipID = in.readString();
        this.attendanceNO = in.readString();
        this.isChecked = in.readByte() != 0;
        this.childName = in.readString();
        this.childID = in.readString();
        this.completeSpellingName = in.readString();
        this.simpleSpellingName = in.readString();
        this.classOrSectionID = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR when unparceling, so it must stay public,
     * static and final under that name.
     */
    public static final Creator<ParentInfo> CREATOR = new Creator<ParentInfo>() {
        @Override
        public ParentInfo createFromParcel(Parcel source) {
            return new ParentInfo(source);
        }

        @Override
        public ParentInfo[] newArray(int size) {
            return new ParentInfo[size];
        }
    };
}
