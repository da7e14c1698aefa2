/*
 * Carries one group name to receivers; it is given at construction and can be replaced through
 * setGroupName.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 群名称修改
 */
public class GroupChangeEvent {
    private String groupName;

    public GroupChangeEvent(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
