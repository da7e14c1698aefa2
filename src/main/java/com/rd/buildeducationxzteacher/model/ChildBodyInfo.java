/*
 * Holds one growth measurement for a child: age and month as strings, height and weight as floats.
 */
package com.rd.buildeducationxzteacher.model;

/**
 *  小孩信息
 * */
public class ChildBodyInfo {
    private String childAge;
    private String childMonth;
    /**
     * These are primitive floats, so an unset height or weight reads as 0.0 and cannot be told
     * apart from a measured zero.
     */
    private float childHeight;
    private float childWeight;

    public String getChildAge() {
        return childAge;
    }

    public void setChildAge(String childAge) {
        this.childAge = childAge;
    }

    public String getChildMonth() {
        return childMonth;
    }

    public void setChildMonth(String childMonth) {
        this.childMonth = childMonth;
    }

    public float getChildHeight() {
        return childHeight;
    }

    public void setChildHeight(float childHeight) {
        this.childHeight = childHeight;
    }

    public float getChildWeight() {
        return childWeight;
    }

    public void setChildWeight(float childWeight) {
        this.childWeight = childWeight;
    }

}
