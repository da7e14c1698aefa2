/*
 * Pairs a section ID with its display name. SchoolInfo nests one as its schoolSection, and both
 * fields are null until set.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 页签/部门
 */
public class TabLayoutInfo implements Serializable {
    private String sectionID;
    private String sectionName;

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
