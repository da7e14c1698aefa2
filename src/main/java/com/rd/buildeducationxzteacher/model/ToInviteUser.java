/*
 * Pairs one child ID with the IDs of the parents to invite for that child.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 邀请家长请求: 一个孩子及其家长
 */
public class ToInviteUser implements Serializable {
    private String childID;
    /**
     * Starts as an empty ArrayList, so getUserIDList returns a list that callers can add to right
     * away. Passing null to the setter removes that guarantee.
     */
    private List<String> userIDList = new ArrayList<>();

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    public List<String> getUserIDList() {
        return userIDList;
    }

    public void setUserIDList(List<String> userIDList) {
        this.userIDList = userIDList;
    }
}
