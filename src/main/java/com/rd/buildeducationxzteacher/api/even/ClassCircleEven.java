/*
 * Carries a single integer code, given to the constructor and changeable afterwards through
 * setMsgWhat.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 班级圈 圈子首页数据进入小圈圈刷新角标
 */
public class ClassCircleEven {
    private int msgWhat;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public ClassCircleEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }
}
