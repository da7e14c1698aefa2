/*
 * Serializable archive record that ties a dossier ID and its archive date string to a school and a
 * class. The accessors are plain and perform no checks, so any field may be null.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 档案基本信息
 * 
 */
public class DossierInfo extends BaseInfo implements Serializable {

    private String dossierID;

    private String dossierDate; // 归档时间

    /**
     * School and class are held by reference, and the getters return those same objects, so
     * changes made through them show up in this record.
     */
    private SchoolInfo school;

    private ClassInfo childClass;

    public String getDossierID() {
        return dossierID;
    }

    public void setDossierID(String dossierID) {
        this.dossierID = dossierID;
    }

    public String getDossierDate() {
        return dossierDate;
    }

    public void setDossierDate(String dossierDate) {
        this.dossierDate = dossierDate;
    }

    public SchoolInfo getSchool() {
        return school;
    }

    public void setSchool(SchoolInfo school) {
        this.school = school;
    }

    public ClassInfo getChildClass() {
        return childClass;
    }

    public void setChildClass(ClassInfo childClass) {
        this.childClass = childClass;
    }

}
