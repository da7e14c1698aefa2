/*
 * Describes one task handed to a student: its icon, behavior, task and reception ids, the
 * publisher, its name, year and date range, and a punch label. The ids are ints that default to 0
 * when unset, while the text fields default to null. Only getPunchName swaps null for an empty
 * string. Nothing ties startDate, endDate and year together.
 */
package com.rd.buildeducationxzteacher.model;

public class HabitStudentTask extends BaseInfo {

    private String icon;
    /**
     * An int here, whereas HabitBehavior stores behaviorId as a String.
     */
    private int behaviorId;//行为id
    private int taskId;//任务id


    private int receptionId;//接受任务id
    /**
     * Held as an int, so it stores a numeric value rather than a display name.
     */
    private int releasePerson;//发布任务的人
    private String taskName;//任务名称
    private String year;//任务年份
    private String startDate;//任务开始日期
    private String endDate;//任务结束日期


    private String punchName;//任务打卡
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    public int getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(int behaviorId) {
        this.behaviorId = behaviorId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getReceptionId() {
        return receptionId;
    }

    public void setReceptionId(int receptionId) {
        this.receptionId = receptionId;
    }

    public int getReleasePerson() {
        return releasePerson;
    }

    public void setReleasePerson(int releasePerson) {
        this.releasePerson = releasePerson;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns "" instead of null so the text can be shown or concatenated directly; to callers, a
     * stored empty string and an unset field look the same.
     */
    public String getPunchName() {
        if(punchName == null){
            return "";
        }
        return punchName;
    }

    public void setPunchName(String punchName) {
        this.punchName = punchName;
    }

}
