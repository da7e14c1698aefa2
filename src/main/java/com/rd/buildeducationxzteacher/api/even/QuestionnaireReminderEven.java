/*
 * Holds one integer code passed to the constructor, which setMsgWhat can later overwrite.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 成长档案 问卷提醒回复成功后
 */
public class QuestionnaireReminderEven {
    private int msgWhat;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public QuestionnaireReminderEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }
}
