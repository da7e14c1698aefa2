/*
 * Carries one integer code, set at construction and replaceable through setMsgWhat.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 企业动态 首页刷新
 */
public class PalmOfficeEven {
    private int msgWhat;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public PalmOfficeEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }
}
