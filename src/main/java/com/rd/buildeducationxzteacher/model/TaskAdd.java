/*
 * Collects the fields of a request to publish a habit task. It records who publishes the task, for
 * which class and behavior, the task type, target days, punch cycle, start date, required content,
 * reward, and the students it covers. Every value, including day counts, is a String, and nothing
 * here validates ranges or formats.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 习惯任务发布请求
 */
public class TaskAdd implements Serializable {
    private String userId;
    private String classId;
    private String behaviorId;
    private String taskType;
    /**
     * Target days and punch cycle are Strings even where they hold counts, so callers must turn
     * numbers into text before setting them.
     */
    private String targetDay;
    private String punchCycle;
    /**
     * The start date is text as given; nothing here parses it or checks it against the target
     * days.
     */
    private String startDate;
    private String punchRequiredContent;
    private String reward;
    /**
     * IDs of the students the task targets. The list is null until set, and an empty or duplicated
     * list is kept as given with no check here.
     */
    private List<String> studentIds;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTargetDay() {
        return targetDay;
    }

    public void setTargetDay(String targetDay) {
        this.targetDay = targetDay;
    }

    public String getPunchCycle() {
        return punchCycle;
    }

    public void setPunchCycle(String punchCycle) {
        this.punchCycle = punchCycle;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getPunchRequiredContent() {
        return punchRequiredContent;
    }

    public void setPunchRequiredContent(String punchRequiredContent) {
        this.punchRequiredContent = punchRequiredContent;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public List<String> getStudentIds() {
        return studentIds;
    }

    public void setStudentIds(List<String> studentIds) {
        this.studentIds = studentIds;
    }
}
