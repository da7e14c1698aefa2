/*
 * Holds one child's row in a check-in ranking: the child's name and three counts, for check-ins,
 * certificates and medals.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 打卡排行
 */
public class HabitPunchRank implements Serializable {
    private String childName;
    /**
     * All three counts are strings, so sorting them as text puts "10" before "9"; parse them
     * before ranking by number.
     */
    private String punchNum;
    private String certificateNumber;
    private String medalNumber;

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getPunchNum() {
        return punchNum;
    }

    public void setPunchNum(String punchNum) {
        this.punchNum = punchNum;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getMedalNumber() {
        return medalNumber;
    }

    public void setMedalNumber(String medalNumber) {
        this.medalNumber = medalNumber;
    }
}
