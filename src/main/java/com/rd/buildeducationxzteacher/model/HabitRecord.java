/*
 * Holds one certificate entry: its image, its name and how many are owned, laid out like
 * HabitMedalRecord.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 证书记录
 */
public class HabitRecord implements Serializable {
    private String certificateImage;
    private String certificateName;
    /**
     * A string count, like ownNum in HabitMedalRecord; parse it before comparing or adding.
     */
    private String ownNum;

    public String getCertificateImage() {
        return certificateImage;
    }

    public void setCertificateImage(String certificateImage) {
        this.certificateImage = certificateImage;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getOwnNum() {
        return ownNum;
    }

    public void setOwnNum(String ownNum) {
        this.ownNum = ownNum;
    }
}
