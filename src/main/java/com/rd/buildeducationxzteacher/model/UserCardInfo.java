/*
 * Holds a user card as a parent record and a teacher record side by side. Nothing here requires
 * exactly one of them to be set, so callers check which one is non-null.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 名片
 */
public class UserCardInfo implements Serializable {
    private ParentInfo parent;
    private TeacherInfo teacher;

    public ParentInfo getParent() {
        return parent;
    }

    public void setParent(ParentInfo parent) {
        this.parent = parent;
    }

    public TeacherInfo getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherInfo teacher) {
        this.teacher = teacher;
    }
}
