/*
 * Describes one habit resource, with a type code that tells image, article, video and audio apart,
 * a file reference, a video cover and playback state. The playback fields isPlay, playTime and
 * totalTime match those of HabitHomeInfo and are only stored here, so keeping them in step with a
 * player is up to the caller. Every getter returns the raw field: null for unset strings, false or
 * 0 for the rest.
 */
package com.rd.buildeducationxzteacher.model;

public class HabitResource extends BaseInfo {

    private String id; // 资源id
    private String name;
    private String resourceType; //1：图片，2：文章，3：视频 4:音频
    /**
     * resourceType and resourceId each carry a comment mapping codes to video and audio (3 and 4
     * versus 15 and 14), so check which field a branch reads before comparing codes.
     */
    private String resourceId; //资源id 15：视频，14：音频

    private String ageType;
    private String resourceFile;
    private String videoCover; // 视频封面图
    /**
     * 是否开启视频
     */
    private boolean isPlay;
    /**
     * 当前已播放的时间
     */
    private long playTime;

    /**
     * 总时长
     */
    private long totalTime;


    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getAgeType() {
        return ageType;
    }

    public void setAgeType(String ageType) {
        this.ageType = ageType;
    }

    public String getResourceFile() {
        return resourceFile;
    }

    public void setResourceFile(String resourceFile) {
        this.resourceFile = resourceFile;
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * The accessors isPlay and setPlay expose this field as a bean property named "play".
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }


}
