/*
 * Carries search results as two separate lists, colleagues and parents, each null until set; it
 * adds nothing to BaseInfo beyond these lists.
 */
package com.rd.buildeducationxzteacher.model;

import java.util.List;

public class AddressBookSearch extends BaseInfo {
    private List<ColleagueInfo> colleagueList;
    private List<ParentInfo> parentList;

    public List<ColleagueInfo> getColleagueList() {
        return colleagueList;
    }

    public void setColleagueList(List<ColleagueInfo> colleagueList) {
        this.colleagueList = colleagueList;
    }

    public List<ParentInfo> getParentList() {
        return parentList;
    }

    public void setParentList(List<ParentInfo> parentList) {
        this.parentList = parentList;
    }
}
