/*
 * Holds one integer code passed to the constructor; no constants define which values are valid.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 成长档案
 */
public class GrowthRecordEven {
    private int msgWhat;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public GrowthRecordEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }
}
