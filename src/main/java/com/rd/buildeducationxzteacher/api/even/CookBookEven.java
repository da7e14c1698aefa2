/*
 * Carries one integer code, set by the constructor and changeable through setMsgWhat; no constants
 * are declared for it.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 食谱 编辑完进入首页刷新
 */
public class CookBookEven {
    private int msgWhat;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public CookBookEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }
}
