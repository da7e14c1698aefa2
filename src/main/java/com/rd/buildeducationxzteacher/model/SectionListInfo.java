/*
 * Wraps a list of TabLayoutInfo sections. The getter returns the stored list itself, or null when
 * it was never set.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

public class SectionListInfo extends BaseInfo implements Serializable {
    private List<TabLayoutInfo> sectionList;

    public List<TabLayoutInfo> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<TabLayoutInfo> sectionList) {
        this.sectionList = sectionList;
    }
}
