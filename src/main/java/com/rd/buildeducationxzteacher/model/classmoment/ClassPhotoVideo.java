/*
 * Describes one class-moment media item as a bean: a display image URL, an original image URL, a
 * media type that marks a single image or a video, and a VideoInfo. No accessor checks for null or
 * ties these fields together.
 */
package com.rd.buildeducationxzteacher.model.classmoment;

import com.android.baseline.framework.model.BaseInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;

public class ClassPhotoVideo extends BaseInfo {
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

    /**
     * Returns the stored VideoInfo reference, which stays null until setVideo is called.
     */
    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    private VideoInfo video;
}
