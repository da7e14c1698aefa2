/*
 * Represents one class album entry: its ID, the month its photos belong to, and its media items,
 * as a Serializable BaseInfo.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 班级相册内容
 */

public class PhotoInfo extends BaseInfo implements Serializable {

    private String photoID;//相册ID
    private String photoMonth;//照片月份
    /**
     * MediaInfo must itself be Serializable for a PhotoInfo with a non-empty list to pass through
     * Java serialization.
     */
    private List<MediaInfo> mediaList;//照片地址集合

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getPhotoMonth() {
        return photoMonth;
    }

    public void setPhotoMonth(String photoMonth) {
        this.photoMonth = photoMonth;
    }

    public List<MediaInfo> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MediaInfo> mediaList) {
        this.mediaList = mediaList;
    }
}
