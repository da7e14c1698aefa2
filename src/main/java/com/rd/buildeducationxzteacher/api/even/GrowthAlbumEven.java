/*
 * Holds a single integer code passed to the constructor, which setMsgWhat can later overwrite.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 成长相册
 */
public class GrowthAlbumEven {
    private int msgWhat;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public GrowthAlbumEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }
}
