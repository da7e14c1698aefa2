/*
 * Describes one picture or video picked from the album or queued for upload: its name, paths,
 * size, length, dimensions, media type and a selection flag. Every field is plain state set
 * through setters. The only derived value is the File built on demand from imageUrl.
 */
package com.rd.buildeducationxzteacher.model;

import com.rd.buildeducationxzteacher.constants.Constants;

import java.io.File;
import java.io.Serializable;

/**
 * 本地图片或视频(相册选择、上传)
 */
public class MediaBase implements Serializable {
    private int id;
    private String name;
    private String artist;
    private String imageUrl;//本地路径或网络地址
    private String thumbUrl;
    private String createdTime;
    /**
     * Size and duration are longs that read 0 until set, so a 0 cannot tell an unset value from a
     * real zero.
     */
    private long size;
    private long duration;
    private int width;
    private int height;
    /**
     * The media type stays null until set, so code that branches on it must handle null.
     */
    private Constants.Type type;
    /**
     * Selection flag toggled by callers; it starts false for each new instance.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * imageUrl 作为本地文件
     */
    public File getImageFile() {
        // A new File is made on every call and the path is not checked. A network address in
        // imageUrl yields a File that names no local file, and a null imageUrl makes the File
        // constructor throw NullPointerException.
        return new File(imageUrl);
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Constants.Type getType() {
        return type;
    }

    public void setType(Constants.Type type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
