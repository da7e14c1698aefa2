/*
 * Collects a child's album data in four independent lists. Recent images and history photos are
 * both grouped as AlbumChildInfo entries, and there are flat lists of all photos and all videos.
 * Any list is null if never set, so check each one before iterating.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

public class AlbumInfo extends BaseInfo implements Serializable {

    private List<AlbumChildInfo> recentlyImageList;
    private List<AlbumChildInfo> childHistoryPhotoList;

    public List<AlbumChildInfo> getRecentlyImageList() {
        return recentlyImageList;
    }

    public void setRecentlyImageList(List<AlbumChildInfo> recentlyImageList) {
        this.recentlyImageList = recentlyImageList;
    }

    public List<AlbumChildInfo> getChildHistoryPhotoList() {
        return childHistoryPhotoList;
    }

    public void setChildHistoryPhotoList(List<AlbumChildInfo> childHistoryPhotoList) {
        this.childHistoryPhotoList = childHistoryPhotoList;
    }


    /**
     * These two lists hold AllAlbumInfo and AllVideoInfo items directly, without the photoListYear
     * grouping used by the two lists above.
     */
    private List<AllAlbumInfo> allPhotoList;
    private List<AllVideoInfo> allVideoList;

    public List<AllAlbumInfo> getAllPhotoList() {
        return allPhotoList;
    }

    public void setAllPhotoList(List<AllAlbumInfo> allPhotoList) {
        this.allPhotoList = allPhotoList;
    }

    public List<AllVideoInfo> getAllVideoList() {
        return allVideoList;
    }

    public void setAllVideoList(List<AllVideoInfo> allVideoList) {
        this.allVideoList = allVideoList;
    }


}
