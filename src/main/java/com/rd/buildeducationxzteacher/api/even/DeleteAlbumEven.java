/*
 * Carries one integer code, set by the constructor; the MSG_REFRESH constant supplies the value
 * 1201 for it.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 成长相册 详情删除成功，首页刷新
 */
public class DeleteAlbumEven {
    public static final int MSG_REFRESH = 1201;
    private int msgWhat;

    public DeleteAlbumEven(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }
}
