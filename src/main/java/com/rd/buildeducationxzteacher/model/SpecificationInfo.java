/*
 * Describes a product specification choice through three DataDictInfo values: the main one, the
 * sub-specification value and the selected sub-specification.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

public class SpecificationInfo extends BaseInfo implements Serializable {

    private DataDictInfo mainSpecification;
    /**
     * This field is typed as one DataDictInfo, not a List, so its getter returns a single object.
     */
    private DataDictInfo subSpecificationList;
    /**
     * Nothing here keeps the selected value consistent with the other two fields; callers set each
     * one separately.
     */
    private DataDictInfo selectedSubSpecification;
    public DataDictInfo getMainSpecification() {
        return mainSpecification;
    }

    public void setMainSpecification(DataDictInfo mainSpecification) {
        this.mainSpecification = mainSpecification;
    }

    public DataDictInfo getSubSpecificationList() {
        return subSpecificationList;
    }

    public void setSubSpecificationList(DataDictInfo subSpecificationList) {
        this.subSpecificationList = subSpecificationList;
    }

    public DataDictInfo getSelectedSubSpecification() {
        return selectedSubSpecification;
    }

    public void setSelectedSubSpecification(DataDictInfo selectedSubSpecification) {
        this.selectedSubSpecification = selectedSubSpecification;
    }
}
