/*
 * Holds one media item of a circle post, either an image given by URLs or a video given by a
 * VideoInfo, and can be serialized.
 */
package com.rd.buildeducationxzteacher.ui.view.circlesListView.model;

import com.rd.buildeducationxzteacher.model.VideoInfo;

import java.io.Serializable;

public class CircleLocalInfo implements Serializable {

    private String imgUrl;
    private String imgOriginalUrl;
    /**
     * When this is non-null and has a non-null video URL, the adapter shows a video tile;
     * otherwise it shows imgUrl.
     */
    private VideoInfo video;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgOriginalUrl() {
        return imgOriginalUrl;
    }

    public void setImgOriginalUrl(String imgOriginalUrl) {
        this.imgOriginalUrl = imgOriginalUrl;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }
}
