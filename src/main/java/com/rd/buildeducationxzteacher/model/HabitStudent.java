/*
 * Collects one student's habit data: identity and display fields, star and punch counts, a
 * selection flag, and four nested lists of certificate records, medal records, out tasks and punch
 * records. Most counts are strings (punchNum, starNum, taskNum), while starNumberTotal is an int,
 * so the two star fields are separate values and nothing here keeps them consistent. The isChecked
 * flag is plain mutable state with no link to the other fields. Each list getter returns the
 * stored reference or null, so callers iterating them must handle null.
 */
package com.rd.buildeducationxzteacher.model;

import java.util.List;

public class HabitStudent extends BaseInfo {

    /**
     * Defaults to false and changes only through setChecked.
     */
    private boolean isChecked;
    /**
     * A single String; nothing in this class splits it into parts.
     */
    private String picUrls;
    private String punchNum;
    private String sex;
    private String starNum;
    private String studentId;
    private String studentName;
    private String taskNum;

    /**
     * Defaults to 0 and is set independently of the string starNum.
     */
    private int starNumberTotal;

    /**
     * Typed as HabitRecord, while medal records use HabitMedalRecord.
     */
    private List<HabitRecord> certificatelRecordList;
    private List<HabitMedalRecord> medalRecordList;
    private List<HabitStudentOutTask> outTaskList;
    /**
     * Each element is a HabitPunchRecord that itself wraps a detail and a ranking list, so reading
     * a rank means walking two levels.
     */
    private List<HabitPunchRecord> punchRecord;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getPunchNum() {
        return punchNum;
    }

    public void setPunchNum(String punchNum) {
        this.punchNum = punchNum;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStarNum() {
        return starNum;
    }

    public void setStarNum(String starNum) {
        this.starNum = starNum;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public int getStarNumberTotal() {
        return starNumberTotal;
    }

    public void setStarNumberTotal(int starNumberTotal) {
        this.starNumberTotal = starNumberTotal;
    }

    public List<HabitRecord> getCertificatelRecordList() {
        return certificatelRecordList;
    }

    public void setCertificatelRecordList(List<HabitRecord> certificatelRecordList) {
        this.certificatelRecordList = certificatelRecordList;
    }

    public List<HabitMedalRecord> getMedalRecordList() {
        return medalRecordList;
    }

    public void setMedalRecordList(List<HabitMedalRecord> medalRecordList) {
        this.medalRecordList = medalRecordList;
    }

    public List<HabitStudentOutTask> getOutTaskList() {
        return outTaskList;
    }

    public void setOutTaskList(List<HabitStudentOutTask> outTaskList) {
        this.outTaskList = outTaskList;
    }

    public List<HabitPunchRecord> getPunchRecord() {
        return punchRecord;
    }

    public void setPunchRecord(List<HabitPunchRecord> punchRecord) {
        this.punchRecord = punchRecord;
    }
}
