/*
 * Describes one media item in a list: an ID, a media type code, an age-band code and a nested
 * VideoInfo, plus two selection flags. The getters return each field as stored, so the codes stay
 * strings and are neither parsed nor checked here.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

public class AllVideoInfo extends BaseInfo implements Serializable {
    private String mediaId;    //媒体资源编号，评论、点赞会用到此id
    private String mediaType;    //媒体类型：0.视频，1.图文
    private String recordAge;    //年龄段 0:全部 1:0-6岁 2:6-12岁 3:12-18岁
    /**
     * Read and written through getVideoInfo and setVideoInfo, whose names differ from the field
     * name.
     */
    private VideoInfo video;
    /**
     * isSelect and isSelected are separate fields: setSelect changes only this one and setSelected
     * only the other, and both start false.
     */
    private boolean isSelect;
    private boolean isSelected;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public VideoInfo getVideoInfo() {
        return video;
    }

    public void setVideoInfo(VideoInfo video) {
        this.video = video;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getRecordAge() {
        return recordAge;
    }

    public void setRecordAge(String recordAge) {
        this.recordAge = recordAge;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
