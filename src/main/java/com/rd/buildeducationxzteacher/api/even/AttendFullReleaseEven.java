/*
 * Wraps a new Message whose what code, given to the constructor, tells receivers what happened.
 */
package com.rd.buildeducationxzteacher.api.even;

import android.os.Message;

/**
 * 全勤奖发布
 */
public class AttendFullReleaseEven {
    private Message message;

    public AttendFullReleaseEven(int what) {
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
