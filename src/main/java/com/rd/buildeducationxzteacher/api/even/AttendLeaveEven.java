/*
 * Holds a Message created with the caller's what code; setMessage can replace it with another
 * Message.
 */
package com.rd.buildeducationxzteacher.api.even;

import android.os.Message;

/**
 * 请假审批状态改变
 */
public class AttendLeaveEven {
    private Message message;

    public AttendLeaveEven(int what) {
        message = new Message();
        message.what = what;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
