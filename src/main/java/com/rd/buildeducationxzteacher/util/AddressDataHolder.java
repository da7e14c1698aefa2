/*
 * Holds three raw string snapshots (class list, colleague list, all-member list) in one shared
 * instance, so all code calling getInstance reads and writes the same values. Nothing here parses
 * or clears them.
 */
package com.rd.buildeducationxzteacher.util;

public class AddressDataHolder {

    private String classInfoListStr;
    private String colleagueListStr;
    private String allMemberListStr;
    /**
     * Created when the class loads, so getInstance never returns null and each call returns the
     * same object.
     */
    private final static AddressDataHolder dataHolder = new AddressDataHolder();

    public String getClassInfoListStr() {
        return classInfoListStr;
    }

    public void setClassInfoListStr(String classInfoListStr) {
        this.classInfoListStr = classInfoListStr;
    }

    public String getColleagueListStr() {
        return colleagueListStr;
    }

    public void setColleagueListStr(String colleagueListStr) {
        this.colleagueListStr = colleagueListStr;
    }

    public String getAllMemberListStr() {
        return allMemberListStr;
    }

    public void setAllMemberListStr(String allMemberListStr) {
        this.allMemberListStr = allMemberListStr;
    }

    public static AddressDataHolder getInstance() {
        return dataHolder;
    }

}
