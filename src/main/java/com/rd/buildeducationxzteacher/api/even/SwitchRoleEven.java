/*
 * Carries one integer code fixed by the constructor and changeable through setMsgWhat.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 切换身份
 */
public class SwitchRoleEven {
    private int msgWhat;

    public SwitchRoleEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }
}
