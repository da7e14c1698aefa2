/*
 * Carries one integer code passed to the constructor and changeable through setMsgWhat.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 观察记录 编辑 或者删除 数据修改后HomeFrag相应也改变
 */
public class ObservationRecordEven {
    private int msgWhat;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public ObservationRecordEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }
}
