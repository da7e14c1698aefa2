/*
 * Carries a class's attendance snapshot: the day and month rates as strings and the list of
 * children, each with its own status.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

public class ClassAttendanceStatusListInfo extends BaseInfo implements Serializable {
    private String attentanceRateOfDay;
    private String attentanceRateOfMonth;
    /**
     * ChildInfo compares by monthly rate, so this list can be ordered with Collections.sort once
     * every child has a numeric rate.
     */
    private List<ChildInfo> childList;

    public String getAttentanceRateOfDay() {
        return attentanceRateOfDay;
    }

    public void setAttentanceRateOfDay(String attentanceRateOfDay) {
        this.attentanceRateOfDay = attentanceRateOfDay;
    }

    public String getAttentanceRateOfMonth() {
        return attentanceRateOfMonth;
    }

    public void setAttentanceRateOfMonth(String attentanceRateOfMonth) {
        this.attentanceRateOfMonth = attentanceRateOfMonth;
    }

    public List<ChildInfo> getChildList() {
        return childList;
    }

    public void setChildList(List<ChildInfo> childList) {
        this.childList = childList;
    }

}
