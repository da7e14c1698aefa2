/*
 * Groups HabitStudentTask entries under a year string.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 按年份分组的任务
 */
public class HabitStudentOutTask implements Serializable {
    private String year;
    /**
     * The field is spelled tasklsit, and so are its accessors getTasklsit and setTasklsit; any
     * mapping by name must use that spelling.
     */
    private List<HabitStudentTask> tasklsit;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public List<HabitStudentTask> getTasklsit() {
        return tasklsit;
    }

    public void setTasklsit(List<HabitStudentTask> tasklsit) {
        this.tasklsit = tasklsit;
    }
}
