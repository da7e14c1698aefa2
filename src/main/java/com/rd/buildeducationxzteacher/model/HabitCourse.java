/*
 * Holds one habit course as three strings: its infoId, its name and its icon.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 习惯课程
 */
public class HabitCourse implements Serializable {
    /**
     * HabitResourceType also carries an infoId string; nothing here links the two.
     */
    private String infoId;
    private String name;
    private String icon;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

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
}
