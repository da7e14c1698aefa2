/*
 * Wraps a new android Message holding the what code that the constructor receives.
 */
package com.rd.buildeducationxzteacher.api.even;

import android.os.Message;

/**
 * 群组变化
 */
public class GroupEven {
    private Message message;

    public GroupEven(int what) {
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
