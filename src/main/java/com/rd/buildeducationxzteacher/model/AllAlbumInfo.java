/*
 * Holds one album image: its media id, its image URL and a selection flag.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class AllAlbumInfo implements Serializable {
    private String mediaId;
    private String imageUrl;
    /**
     * Starts false; isSelected and setSelected give the usual boolean accessor pair for it.
     */
    private boolean selected;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
