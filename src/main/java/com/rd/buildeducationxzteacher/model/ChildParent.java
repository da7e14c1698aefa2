/*
 * Holds a parent's card as seen from a child: the parent's id, name, head image, phone and memo
 * name, the student's name, and the relationship both as a raw string and as a DataDictInfo. Extra
 * phone numbers live in the contact list of ChildParentContact objects next to the single phone
 * field, and nothing keeps the two in step.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 孩子的家长名片
 */
public class ChildParent implements Serializable {
    private String parentId;
    private String parentName;
    private String studentName;
    /**
     * The relationship is carried twice, here as a plain string and in relationshipOutData as a
     * DataDictInfo; each setter changes only its own field.
     */
    private String relationship;
    private DataDictInfo relationshipOutData;
    private String headUrl;
    private String phone;
    private String memoName;
    private String activation;
    /**
     * Held by reference and null until set, so callers iterating it should check for null first.
     */
    private List<ChildParentContact> contact;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public DataDictInfo getRelationshipOutData() {
        return relationshipOutData;
    }

    public void setRelationshipOutData(DataDictInfo relationshipOutData) {
        this.relationshipOutData = relationshipOutData;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public String getActivation() {
        return activation;
    }

    public void setActivation(String activation) {
        this.activation = activation;
    }

    public List<ChildParentContact> getContact() {
        return contact;
    }

    public void setContact(List<ChildParentContact> contact) {
        this.contact = contact;
    }
}
