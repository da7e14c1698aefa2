/*
 * Bundles a child's current age and month with the list of ChildBodyInfo measurements; it is
 * Serializable but does not extend BaseInfo.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 三大生长指数数据
 * */
public class ChildGrouthInfo implements Serializable {

    /**
     * These are kept as ints, whereas each ChildBodyInfo holds its age and month as strings.
     */
    private int todayAge;
    private int todayMonth;
    private List<ChildBodyInfo> childBodyInfo;

    public List<ChildBodyInfo> getChildBodyInfo() {
        return childBodyInfo;
    }

    public void setChildBodyInfo(List<ChildBodyInfo> childBodyInfo) {
        this.childBodyInfo = childBodyInfo;
    }

    public int getTodayAge() {
        return todayAge;
    }

    public void setTodayAge(int todayAge) {
        this.todayAge = todayAge;
    }

    public int getTodayMonth() {
        return todayMonth;
    }

    public void setTodayMonth(int todayMonth) {
        this.todayMonth = todayMonth;
    }
}
