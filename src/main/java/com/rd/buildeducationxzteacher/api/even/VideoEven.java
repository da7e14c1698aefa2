/*
 * Wraps a single MediaBase item, unlike the list held by PhotoEven. The constructor sets it and
 * setInfo can replace it.
 */
package com.rd.buildeducationxzteacher.api.even;

import com.rd.buildeducationxzteacher.model.MediaBase;

/**
 * 视频选择框
 */
public class VideoEven {
    private MediaBase info;

    public VideoEven(MediaBase info) {
        this.info = info;

    }


    public MediaBase getInfo() {
        return info;
    }

    public void setInfo(MediaBase info) {
        this.info = info;
    }
}
