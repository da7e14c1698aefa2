/*
 * Wraps one address-book row: a class, child, parent, colleague department or single colleague,
 * with type recording which one. Each constructor stores its argument and sets the matching TYPE_
 * constant. A reader checks getType() to know which getter holds the entry. The other fields stay
 * null unless set later.
 */
package com.rd.buildeducationxzteacher.model;

public class AddressBookData {
    /**
     * The type values run from 1 to 5; no constructor assigns 0.
     */
    public static final int TYPE_CLASS = 1;
    public static final int TYPE_CHILD = 2;
    public static final int TYPE_PARENT = 3;
    public static final int TYPE_COLLOEAGUE_DEPT = 4;
    public static final int TYPE_COLLOEAGUE = 5;

    private ClassInfo classInfo;
    private ChildInfo childInfo;
    private ParentInfo parentInfo;
    private ColleagueInfo colleagueInfo;
    private ColleagueItemInfo colleagueItemInfo;
    private int type;

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public ChildInfo getChildInfo() {
        return childInfo;
    }

    public void setChildInfo(ChildInfo childInfo) {
        this.childInfo = childInfo;
    }

    public ParentInfo getParentInfo() {
        return parentInfo;
    }

    public void setParentInfo(ParentInfo parentInfo) {
        this.parentInfo = parentInfo;
    }

    public int getType() {
        return type;
    }

    /**
     * setType and the field setters are independent, so changing one does not update the other;
     * keep type consistent with the field that is filled.
     */
    public void setType(int type) {
        this.type = type;
    }

    public ColleagueInfo getColleagueInfo() {
        return colleagueInfo;
    }

    public void setColleagueInfo(ColleagueInfo colleagueInfo) {
        this.colleagueInfo = colleagueInfo;
    }

    public ColleagueItemInfo getColleagueItemInfo() {
        return colleagueItemInfo;
    }

    public void setColleagueItemInfo(ColleagueItemInfo colleagueItemInfo) {
        this.colleagueItemInfo = colleagueItemInfo;
    }

    public AddressBookData(ClassInfo classInfo) {
        this.classInfo = classInfo;
        type = TYPE_CLASS;
    }
    public AddressBookData(ChildInfo childInfo) {
        this.childInfo = childInfo;
        type = TYPE_CHILD;
    }
    public AddressBookData(ParentInfo parentInfo) {
        this.parentInfo = parentInfo;
        type = TYPE_PARENT;
    }
    /**
     * A ColleagueInfo makes a department row (TYPE_COLLOEAGUE_DEPT, 4), while a ColleagueItemInfo
     * in the next constructor makes a single-colleague row (TYPE_COLLOEAGUE, 5).
     */
    public AddressBookData(ColleagueInfo colleagueInfo) {
        this.colleagueInfo = colleagueInfo;
        type = TYPE_COLLOEAGUE_DEPT;
    }
    public AddressBookData(ColleagueItemInfo colleagueInfo) {
        this.colleagueItemInfo = colleagueInfo;
        type = TYPE_COLLOEAGUE;
    }
}
