/*
 * Gathers the detail of one habit behavior: its punch settings, descriptive texts, medal and
 * certificate names, a list of per-role targets and a list of resource types. Every accessor is a
 * plain get or set with no defaults, so each string and list getter returns null when the value
 * was never set. The target entries are HabitBehaviorAge objects, each carrying its own
 * behaviorId.
 */
package com.rd.buildeducationxzteacher.model;

import java.util.List;

public class HabitBehaviorDetail extends BaseInfo {

    private String punchType; // 打卡方式     1：家长完成 ， 2：老师完成
    private String punchCycle; // 打卡周期    1：每日  2：每周

    /**
     * Unlike HabitBehavior.getPunchType, this returns null when unset rather than "".
     */
    public String getPunchType() {
        return punchType;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }

    public String getPunchCycle() {
        return punchCycle;
    }

    public void setPunchCycle(String punchCycle) {
        this.punchCycle = punchCycle;
    }

    /**
     * This id is an int defaulting to 0, while HabitBehavior keeps its behaviorId as a String, so
     * matching the two needs a conversion.
     */
    private int id; //行为id

    private String name; //行为名称

    private String purpose; //习惯目的

    private String punchRequiredContent; //打卡内容

    private String medalName; //勋章名称

    private String certificateName; //证书名称

    private List<HabitBehaviorAge> habitBehaviorAgeList; //各角色的目标列表

    private List<HabitResourceType> resourceTypeList;   //学习方法，视频，音频，图片，文章



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getPunchRequiredContent() {
        return punchRequiredContent;
    }

    public void setPunchRequiredContent(String punchRequiredContent) {
        this.punchRequiredContent = punchRequiredContent;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<HabitBehaviorAge> getHabitBehaviorAgeList() {
        return habitBehaviorAgeList;
    }

    public void setHabitBehaviorAgeList(List<HabitBehaviorAge> habitBehaviorAgeList) {
        this.habitBehaviorAgeList = habitBehaviorAgeList;
    }

    public List<HabitResourceType> getResourceTypeList() {
        return resourceTypeList;
    }

    public void setResourceTypeList(List<HabitResourceType> resourceTypeList) {
        this.resourceTypeList = resourceTypeList;
    }
}
