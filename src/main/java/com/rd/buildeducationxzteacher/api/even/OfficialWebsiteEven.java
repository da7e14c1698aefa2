/*
 * Holds a single integer code from the constructor; no constants for it are declared here.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 官网 刷新数据
 */
public class OfficialWebsiteEven {
    private int msgWhat;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public OfficialWebsiteEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }
}
