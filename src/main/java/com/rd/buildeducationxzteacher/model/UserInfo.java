/*
 * Holds a user's profile, account state, permission flags and web links as one serializable object
 * on top of BaseUserInfo. Nearly every member is a plain getter and setter over one private field,
 * with no validation, so values come back exactly as set. Flags such as audit state, mute state
 * and the permission fields are kept as "0"/"1" strings, and among these string flags only newLife
 * has a boolean reader, isNewLife. A few getters replace null with a default: getUserSex, getSex,
 * getChildRelationship and getEditMeal. The sex field is shared by two accessor pairs that differ
 * only in that default.
 */
package com.rd.buildeducationxzteacher.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Because of Serializable, Java serialization writes every non-transient field. So the objects
 * held at run time in currentClass, school, schoolSection, shippingAddress and the two lists must
 * be serializable too, or writing a UserInfo throws NotSerializableException.
 */
public class UserInfo extends BaseUserInfo implements Serializable {

    /**
     * 登录、注册使用
     */
    private String token;
    /**
     * A primitive boolean, so it reads false (not frozen) until set; its accessors are
     * isForbidden() and setForbidden(boolean).
     */
    private boolean isForbidden;// 账号是否被冻结
    private String userName;//用户名称
    private String headAddress;//头像地址
    private String englishName;// 英文名
    private String remarkName;// 备注名
    private String signature;// 个性签名
    /**
     * Shared by setSex and setUserSex. The two getters differ only when it is unset or empty: null
     * reads "0" through getUserSex and "" through getSex, while "" reads "" through both, and "1"
     * reads "1" through both.
     */
    private String sex;
    private String userBirthday;
    private String userPosition;// 职务
    private String workNO;// 工号
    private String groupId;// 组Id
    private String roleLevel;
    private String rcToken;
    private String groupNoSpeakStatus;// 0禁言 1非禁言
    /**
     * Defaults to false; accessed as isSelected() and setSelected(boolean).
     */
    private boolean isSelected;
    private String userPhone;

    private String childRelationship;//儿童与该老师（客户端登录用户）的关系
    /**
     * 当前用户班级
     */
    private ClassInfo currentClass;

    /**
     * 学校
     */
    private SchoolInfo school;

    /**
     * 某段Id下所有年级
     */
    private TabLayoutInfo schoolSection;

    /**
     * 班级列表
     */
    private List<ClassInfo> classList;

    /**
     * 儿童列表
     */
    private List<ChildInfo> childList;

    /**
     * 邮递地址（收获地址）
     */
    private AddressInfo shippingAddress;

    /**
     * 用户是否激活状态
     */
    private boolean activateStatus;

    /**
     * 教师账号是否审核通过状态。0:还没有审核通过， 1：审核通过(审核不通过的话，那么直接被拒绝，不存在后面审核流程的说)
     */
    private String teacherAuditStatus;

    /**
     * 班级成员变加、成员编辑、成员换班、打开二维码、设置受邀合作老师、设置设备管理员权限、备注变更、成员解绑、成员冻结、撤销冻结、修改头像、修改手机号码、班级有新的成员注册
     * 0=非、1=是
     */
    private String pushNotifyAuthority;

    /**
     * 教师审核提醒权限
     */
    private String auditNotifyAuthority;

    /**
     * 群主创建聊天群权限
     */
    private String createChatGroupAuthority;

    /**
     * 发布习惯权限
     */
    private String dossierAuthority;

    /**
     * 上传班级圈单条视频最大容量（MB）
     */
    private int maxAttachSize;

    /**
     * 我要编辑链接
     */
    private String editProductUrl;

    /**
     * 习惯分享：
     */
    private String habitShareUrl;

    /**
     * 邀请家长页面
     */
    private String inviteParentUrl;

    /**
     * 获取班级美食的链接：
     */
    private String mealUrl;

    /**
     * Read through getEditMeal, which returns "" for null, whereas the link fields around it, such
     * as mealUrl, come back as stored and may be null.
     */
    private String editMeal;

    /**
     * 班级圈h5链接
     */
    private String classCircleUrl;

    /**
     * 新生活h5链接
     */
    private String newLifeUrl;

    /**
     * 商城链接
     */
    private String mallUrl;

    /**
     * 关于我们
     */
    private String aboutUsUrl;

    /**
     * 活动链接
     */
    private String activityUrl;

    /**
     * 该用户是否开通新生活。0:未开通，1:已开通
     */
    private String newLife;

    private String schoolArticleEditUrl;

    /**
     * 给班级发布任务权限 1 0
     */
    private String classCycleAuthority;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isForbidden() {
        return isForbidden;
    }

    public void setForbidden(boolean forbidden) {
        isForbidden = forbidden;
    }

    /**
     * Returned as stored and null until setToken runs; nothing here clears or checks it.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * 获取用户性别接口
     * 0 代表男，1代表女
     */
    public String getUserSex() {
        // A null sex reads as "0", the male code; an empty string comes back unchanged, since
        // only null is replaced.
        return sex == null ? "0" : sex;
    }

    /**
     * 设定用户性别接口
     * 0 代表男，1代表女
     */
    public void setUserSex(String userSex) {
        // Writes the same field as setSex, so a value set here is what getSex returns too, and one
        // set through setSex is what getUserSex returns.
        this.sex = userSex;
    }

    public String getSex() {
        // TextUtils.isEmpty is true for both null and "", so both give ""; any other value, such
        // as "0" or "1", is returned unchanged. Unlike getUserSex, an unset value gets no "0"
        // default here.
        return TextUtils.isEmpty(sex) ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public String getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(String userPosition) {
        this.userPosition = userPosition;
    }

    public String getWorkNO() {
        return workNO;
    }

    public void setWorkNO(String workNO) {
        this.workNO = workNO;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getChildRelationship() {
        // Null becomes "" so callers can use the result without a null check; an empty or any
        // other stored value is returned as is.
        return childRelationship == null ? "" : childRelationship;
    }

    public void setChildRelationship(String childRelationship) {
        this.childRelationship = childRelationship;
    }

    public ClassInfo getCurrentClass() {
        return currentClass;
    }

    public void setCurrentClass(ClassInfo currentClass) {
        this.currentClass = currentClass;
    }

    public SchoolInfo getSchool() {
        return school;
    }

    public void setSchool(SchoolInfo school) {
        this.school = school;
    }

    public TabLayoutInfo getSchoolSection() {
        return schoolSection;
    }

    public void setSchoolSection(TabLayoutInfo schoolSection) {
        this.schoolSection = schoolSection;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object; it
     * is null until setClassList is called.
     */
    public List<ClassInfo> getClassList() {
        return classList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen through
     * getClassList.
     */
    public void setClassList(List<ClassInfo> classList) {
        this.classList = classList;
    }

    /**
     * Same sharing as getClassList: the stored list or null, never a copy.
     */
    public List<ChildInfo> getChildList() {
        return childList;
    }

    public void setChildList(List<ChildInfo> childList) {
        this.childList = childList;
    }

    public boolean isActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(boolean activateStatus) {
        this.activateStatus = activateStatus;
    }

    /**
     * Returned as stored; unlike newLife there is no boolean reader, so callers compare the
     * "0"/"1" string themselves and must allow for null.
     */
    public String getTeacherAuditStatus() {
        return teacherAuditStatus;
    }

    public void setTeacherAuditStatus(String teacherAuditStatus) {
        this.teacherAuditStatus = teacherAuditStatus;
    }

    /**
     * Stored as a "0"/"1" string and returned unchanged, null included; the same holds for the
     * other authority fields below.
     */
    public String getPushNotifyAuthority() {
        return pushNotifyAuthority;
    }

    public void setPushNotifyAuthority(String pushNotifyAuthority) {
        this.pushNotifyAuthority = pushNotifyAuthority;
    }

    public String getAuditNotifyAuthority() {
        return auditNotifyAuthority;
    }

    public void setAuditNotifyAuthority(String auditNotifyAuthority) {
        this.auditNotifyAuthority = auditNotifyAuthority;
    }

    public String getCreateChatGroupAuthority() {
        return createChatGroupAuthority;
    }

    public void setCreateChatGroupAuthority(String createChatGroupAuthority) {
        this.createChatGroupAuthority = createChatGroupAuthority;
    }

    public AddressInfo getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(AddressInfo shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRcToken() {
        return rcToken;
    }

    public void setRcToken(String rcToken) {
        this.rcToken = rcToken;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getGroupNoSpeakStatus() {
        return groupNoSpeakStatus;
    }

    public void setGroupNoSpeakStatus(String groupNoSpeakStatus) {
        this.groupNoSpeakStatus = groupNoSpeakStatus;
    }

    public String getClassCycleAuthority() {
        return classCycleAuthority;
    }

    public void setClassCycleAuthority(String classCycleAuthority) {
        this.classCycleAuthority = classCycleAuthority;
    }

    public String getDossierAuthority() {
        return dossierAuthority;
    }

    public void setDossierAuthority(String dossierAuthority) {
        this.dossierAuthority = dossierAuthority;
    }

    /**
     * 该用户是否开通新生活。0:未开通，1:已开通
     */
    public boolean isNewLife() {
        // True only for the exact string "1": null and "" fail the isEmpty test, and "0", " 1" or
        // any other text fail equals, so all of them count as not opened.
        return !TextUtils.isEmpty(newLife) && "1".equals(newLife);
    }

    /**
     * Raw value, null included, for callers that need more than the true/false from isNewLife.
     */
    public String getNewLife() {
        return newLife;
    }

    public void setNewLife(String newLife) {
        this.newLife = newLife;
    }

    /**
     * 新生活h5链接
     */
    public String getNewLifeUrl() {
        return newLifeUrl;
    }

    public void setNewLifeUrl(String newLifeUrl) {
        this.newLifeUrl = newLifeUrl;
    }

    /**
     * 上传班级圈单条视频最大容量（MB）
     */
    public int getMaxAttachSize() {
        // A primitive int, so it reads 0 until set; the value is returned as a count in MB, with
        // no conversion to bytes here.
        return maxAttachSize;
    }

    public void setMaxAttachSize(int maxAttachSize) {
        this.maxAttachSize = maxAttachSize;
    }

    /**
     * 班级圈h5链接
     */
    public String getClassCircleUrl() {
        return classCircleUrl;
    }

    public void setClassCircleUrl(String classCircleUrl) {
        this.classCircleUrl = classCircleUrl;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public void setMallUrl(String mallUrl) {
        this.mallUrl = mallUrl;
    }

    public String getEditProductUrl() {
        return editProductUrl;
    }

    public void setEditProductUrl(String editProductUrl) {
        this.editProductUrl = editProductUrl;
    }

    public String getHabitShareUrl() {
        return habitShareUrl;
    }

    public void setHabitShareUrl(String habitShareUrl) {
        this.habitShareUrl = habitShareUrl;
    }

    public String getInviteParentUrl() {
        return inviteParentUrl;
    }

    public void setInviteParentUrl(String inviteParentUrl) {
        this.inviteParentUrl = inviteParentUrl;
    }

    public String getMealUrl() {
        return mealUrl;
    }

    public void setMealUrl(String mealUrl) {
        this.mealUrl = mealUrl;
    }


    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }

    public String getEditMeal() {
        // Null becomes ""; an empty or any other stored value is returned unchanged.
        return editMeal == null ? "" : editMeal;
    }

    public void setEditMeal(String editMeal) {
        this.editMeal = editMeal;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getSchoolArticleEditUrl() {
        return schoolArticleEditUrl;
    }

    public void setSchoolArticleEditUrl(String schoolArticleEditUrl) {
        this.schoolArticleEditUrl = schoolArticleEditUrl;
    }
}
