/*
 * Holds a single integer code from the constructor, which setMsgWhat can later change.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 首页主界面菜单刷新
 */
public class HomeMenuEven {
    private int msgWhat;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public HomeMenuEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }
}
