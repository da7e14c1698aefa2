/*
 * Carries one honor record for a student: class, school, student, honor name, dates, creator,
 * pictures and update date. It extends the app's own BaseInfo. Three getters never return null.
 * getHonorTime and getHonorDate fall back to an empty string, and getPicUrlList falls back to a
 * new empty ArrayList. The other getters return their field as stored, null included.
 */
package com.rd.buildeducationxzteacher.model.growth;

import com.rd.buildeducationxzteacher.model.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class GrowthHonorInfo extends BaseInfo {

    private String classId;
    private String className;
    private String createUser;
    private String honorDate;
    private String honorName;
    private List<String> picUrlList;
    private String schoolName;
    private String studentId;
    private String studentName;
    private String honorTime;

    public String getHonorTime() {
        // Null maps to an empty string here. A value that was set, even an empty one, is returned
        // unchanged.
        return honorTime == null ? "" : honorTime;
    }

    public void setHonorTime(String honorTime) {
        this.honorTime = honorTime;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setHonorDate(String honorDate) {
        this.honorDate = honorDate;
    }

    public String getHonorDate() {
        return honorDate == null ? "" : honorDate;
    }

    public void setHonorName(String honorName) {
        this.honorName = honorName;
    }

    public String getHonorName() {
        return honorName;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public List<String> getPicUrlList() {
        // When no list was set, each call returns a fresh ArrayList that is never stored. Items
        // added to it are therefore lost on the next call. After setPicUrlList, the caller's own
        // list comes back.
        return picUrlList == null ? new ArrayList<String>() : picUrlList;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentName() {
        return studentName;
    }

    private String updateDate;

    /**
     * Unlike the date getters above, this one has no fallback and returns null until set.
     */
    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
