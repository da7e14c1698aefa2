/*
 * Carries a list of MediaBase items from the constructor, plus an integer code that stays 0 unless
 * setMsgWhat is called.
 */
package com.rd.buildeducationxzteacher.api.even;

import com.rd.buildeducationxzteacher.model.MediaBase;

import java.util.List;

/**
 * 图片选择框
 */
public class PhotoEven {
    private int msgWhat;
    /**
     * Stored as passed without copying, so later edits to the caller's list show through getInfo.
     */
    private List<MediaBase> info;

    public PhotoEven(List<MediaBase> info) {
        this.info = info;

    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public List<MediaBase> getInfo() {
        return info;
    }

    public void setInfo(List<MediaBase> info) {
        this.info = info;
    }
}
