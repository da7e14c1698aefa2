/*
 * Holds one day's tab for a recipe view: an id, the weekday label and a date string.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 食谱页签(一天)
 */
public class FoodTabLayoutInfo implements Serializable {
    private String id;
    private String weekDay;
    /**
     * Read and written through getCurrentData and setCurrentData; it is a plain string and is
     * never parsed as a date here.
     */
    private String currentData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getCurrentData() {
        return currentData;
    }

    public void setCurrentData(String currentData) {
        this.currentData = currentData;
    }
}
