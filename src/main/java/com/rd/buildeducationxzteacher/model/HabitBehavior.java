/*
 * Holds one habit behavior's fields as plain strings, read and written through getters and
 * setters, with no logic linking one field to another beyond a few read-time defaults. isAddTask
 * answers yes or no from the received-status field alone. The participant and punch-type getters
 * substitute fixed values when their fields are null, so callers reading those two never get null.
 */
package com.rd.buildeducationxzteacher.model;

public class HabitBehavior extends BaseInfo {

    private String behaviorId;

    // 未设置领取状态或状态为 "1" 时可添加任务
    public boolean isAddTask() {
        // Null is tested before equals is called, so equals never runs on null; a value such as
        // "0" or "" gives false.
        return recievedStatus == null || recievedStatus.equals("1");
    }

    private String  aspectId;
    private String infoId;
    private String  name;
    private String  icon;
    private String  participatePerson;

    /**
     * Read by isAddTask, where null counts the same as "1".
     */
    private String  recievedStatus;



    private String  punchType; // 打卡方式     1：家长完成 ， 2：老师完成
    private String  punchRequiredContent; //打卡内容


    public String getRecievedStatus() {
        return recievedStatus;
    }

    public void setRecievedStatus(String recievedStatus) {
        this.recievedStatus = recievedStatus;
    }

    public String getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public String getAspectId() {
        return aspectId;
    }

    public void setAspectId(String aspectId) {
        this.aspectId = aspectId;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the text "0" instead of null, so a count shown to the user reads zero when the field
     * was never set; nothing is parsed, so any other string passes through unchanged.
     */
    public String getParticipatePerson() {
        if (participatePerson == null) {
            return "0";
        }
        return participatePerson;
    }

    public void setParticipatePerson(String participatePerson) {
        this.participatePerson = participatePerson;
    }


    /**
     * Null becomes the empty string, which matches neither "1" nor "2" from the field comment.
     */
    public String getPunchType() {
        if(punchType == null){
            return "";
        }
        return punchType;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }

    /**
     * Unlike getPunchType, this getter can return null.
     */
    public String getPunchRequiredContent() {
        return punchRequiredContent;
    }

    public void setPunchRequiredContent(String punchRequiredContent) {
        this.punchRequiredContent = punchRequiredContent;
    }
}
