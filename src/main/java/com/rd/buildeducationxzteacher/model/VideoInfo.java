/*
 * Serializable video record that adds a remote video URL, a thumbnail URL and a local thumbnail
 * path to BaseInfo. Each getter turns a null field into "", so callers get a string back even
 * before the matching setter is called; an empty string stored by a setter is returned unchanged.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

public class VideoInfo extends BaseInfo implements Serializable {

    private String videoUrl;
    private String videoThumbnailImageUrl;
    private String videoThumbPath;//本地路径

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoThumbnailImageUrl() {
        return videoThumbnailImageUrl == null ? "" : videoThumbnailImageUrl;
    }

    public void setVideoThumbnailImageUrl(String videoThumbnailImageUrl) {
        this.videoThumbnailImageUrl = videoThumbnailImageUrl;
    }

    public String getVideoThumbPath() {
        return videoThumbPath == null ? "" : videoThumbPath;
    }

    public void setVideoThumbPath(String videoThumbPath) {
        this.videoThumbPath = videoThumbPath;
    }
}
