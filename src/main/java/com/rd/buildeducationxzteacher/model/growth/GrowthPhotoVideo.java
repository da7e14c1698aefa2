/*
 * Describes one growth-archive photo or video as a bean. It holds display and original image URLs,
 * a media type marking a single image or a video, and a VideoInfo. It matches ClassPhotoVideo
 * field for field, but it extends the app's own BaseInfo instead of the framework one.
 */
package com.rd.buildeducationxzteacher.model.growth;

import com.rd.buildeducationxzteacher.model.BaseInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;

/**
 * 描述：生长档案照片或视频
 */

public class GrowthPhotoVideo extends BaseInfo {
    private String imageUrl;
    private String imgOriginalUrl;
    private String mediaType;//	单图或视频

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImgOriginalUrl() {
        return imgOriginalUrl;
    }

    public void setImgOriginalUrl(String imgOriginalUrl) {
        this.imgOriginalUrl = imgOriginalUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    private VideoInfo video;

}
