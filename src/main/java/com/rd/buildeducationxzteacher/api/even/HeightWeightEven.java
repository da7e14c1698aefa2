/*
 * Carries one integer code set by the constructor; the MSG_REFRESH constant supplies the value
 * 1001.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 身高体重  上传完进入详情页刷新
 */
public class HeightWeightEven {
    private int msgWhat;
    public static final int MSG_REFRESH = 1001;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public HeightWeightEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }
}
