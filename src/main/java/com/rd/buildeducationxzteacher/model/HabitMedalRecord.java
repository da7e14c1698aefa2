/*
 * Holds one medal entry: the medal's image, its name and how many are owned.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 勋章记录
 */
public class HabitMedalRecord implements Serializable {
    private String medalImage;
    private String medalName;
    /**
     * The owned count is a string, so it needs parsing before any arithmetic, and a non-numeric
     * value fails only at that point.
     */
    private String ownNum;

    public String getMedalImage() {
        return medalImage;
    }

    public void setMedalImage(String medalImage) {
        this.medalImage = medalImage;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getOwnNum() {
        return ownNum;
    }

    public void setOwnNum(String ownNum) {
        this.ownNum = ownNum;
    }
}
