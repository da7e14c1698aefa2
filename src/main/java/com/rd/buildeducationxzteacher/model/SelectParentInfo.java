/*
 * Groups one class, by ID and name, with its parents and its children for choosing notification
 * recipients.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知范围: 班级家长
 */
public class SelectParentInfo implements Serializable {
    private String classID;
    private String className;
    /**
     * The parent list is declared as ArrayList while the child list uses the List interface. As a
     * result, setParentList accepts only ArrayList instances, and both lists stay null until set.
     */
    private ArrayList<ParentInfo> parentList;
    private List<ChildInfo> childList;

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public ArrayList<ParentInfo> getParentList() {
        return parentList;
    }

    public void setParentList(ArrayList<ParentInfo> parentList) {
        this.parentList = parentList;
    }

    public List<ChildInfo> getChildList() {
        return childList;
    }

    public void setChildList(List<ChildInfo> childList) {
        this.childList = childList;
    }
}
