/*
 * Groups the colleagues found by a search under one school section.
 * AddressBookSearchInfo.generatedDatas copies the section's name into each ColleagueItemInfo and
 * turns every entry into a colleague row.
 */
package com.rd.buildeducationxzteacher.model;

import java.util.ArrayList;

public class AddressbookSearchColleagueInfo extends BaseInfo {
    private ArrayList<ColleagueItemInfo> colleagueList;

    public ArrayList<ColleagueItemInfo> getColleagueList() {
        return colleagueList;
    }

    public void setColleagueList(ArrayList<ColleagueItemInfo> colleagueList) {
        this.colleagueList = colleagueList;
    }

    /**
     * May be null; generatedDatas then leaves each colleague's deptName unchanged.
     */
    private TabLayoutInfo schoolSection;

    public TabLayoutInfo getSchoolSection() {
        return schoolSection;
    }

    public void setSchoolSection(TabLayoutInfo schoolSection) {
        this.schoolSection = schoolSection;
    }
}
