/*
 * Carries one integer code, fixed at construction and replaceable through setMsgWhat.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 好习惯打卡
 */
public class HabitPunchEven {
    private int msgWhat;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public HabitPunchEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }
}
