/*
 * Groups a habit category's name and icon with the HabitBehavior entries under it.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 习惯分类及其行为
 */
public class HabitInfoOut implements Serializable {
    private String name;
    private String icon;
    /**
     * Held by reference, so edits to the returned list change this object's list; null until
     * setHabitBehaviors is called.
     */
    private List<HabitBehavior> habitBehaviors;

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

    public List<HabitBehavior> getHabitBehaviors() {
        return habitBehaviors;
    }

    public void setHabitBehaviors(List<HabitBehavior> habitBehaviors) {
        this.habitBehaviors = habitBehaviors;
    }
}
