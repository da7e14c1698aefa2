/*
 * Records one school-history entry: year and date strings, a dossier id, and the class and school
 * objects it refers to.
 */
package com.rd.buildeducationxzteacher.model;

/**
 * The class extends BaseInfo but does not itself declare Serializable.
 */
public class SchoolHistory extends BaseInfo {

    private String createYear;
    private String dossierDate;
    private String dossierID;
    /**
     * childClass and school are stored as references, and the getters return those same objects,
     * so changes made through them affect this entry.
     */
    private ClassInfo childClass;
    private SchoolInfo school;

    public String getCreateYear() {
        return createYear;
    }

    public void setCreateYear(String createYear) {
        this.createYear = createYear;
    }

    public String getDossierDate() {
        return dossierDate;
    }

    public void setDossierDate(String dossierDate) {
        this.dossierDate = dossierDate;
    }

    public String getDossierID() {
        return dossierID;
    }

    public void setDossierID(String dossierID) {
        this.dossierID = dossierID;
    }

    public ClassInfo getChildClass() {
        return childClass;
    }

    public void setChildClass(ClassInfo childClass) {
        this.childClass = childClass;
    }

    public SchoolInfo getSchool() {
        return school;
    }

    public void setSchool(SchoolInfo school) {
        this.school = school;
    }
}
