/*
 * Holds one habit task: its task id plus the id, name and icon of the behavior it is for.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 习惯任务
 */
public class HabitTask implements Serializable {
    private String taskId;
    /**
     * A task points at its behavior only by this id string; the name and icon are separate fields
     * set on their own, not looked up from it.
     */
    private String behaviorId;
    private String behaviorName;
    private String icon;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public String getBehaviorName() {
        return behaviorName;
    }

    public void setBehaviorName(String behaviorName) {
        this.behaviorName = behaviorName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
