/*
 * Describes one full-attendance award entry: the student, the class, the award type and the month.
 */
package com.rd.buildeducationxzteacher.model.attend;

import java.io.Serializable;

/**
 * 全勤奖明细
 */
public class AttendFullRewardDetail implements Serializable {
    private String studentName;
    private String className;
    private String fullType;
    /**
     * Month is a String, so sorting entries by it compares text. In text order "10" sorts before
     * "9" unless the values are zero-padded.
     */
    private String month;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getFullType() {
        return fullType;
    }

    public void setFullType(String fullType) {
        this.fullType = fullType;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
