/*
 * Holds one group of photos, labelled by photoListYear, as one element of the lists in AlbumInfo.
 * The year is kept as a String exactly as given, and photoListData stays null until set.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

public class AlbumChildInfo extends BaseInfo implements Serializable {
    private String photoListYear;
    private List<PhotoInfo> photoListData;

    public String getPhotoListYear() {
        return photoListYear;
    }

    public void setPhotoListYear(String photoListYear) {
        this.photoListYear = photoListYear;
    }

    public List<PhotoInfo> getPhotoListData() {
        return photoListData;
    }

    public void setPhotoListData(List<PhotoInfo> photoListData) {
        this.photoListData = photoListData;
    }
}
