/*
 * Reports a deletion through a Message plus the class and child ids involved; the two constants
 * name the kinds of deletion, parent or child.
 */
package com.rd.buildeducationxzteacher.api.even;

import android.os.Message;

/**
 * 班级家长/孩子被删除后刷新
 */
public class ParentClassEven {
    public static final int DELETED_PARENT_TO_REFRESH = 1;
    public static final int DELETED_CHILD_TO_REFRESH = 2;

    /**
     * No constructor creates a Message, so all three fields are null until their setters run.
     */
    private Message message;
    private String classId;
    private String childId;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }
}
