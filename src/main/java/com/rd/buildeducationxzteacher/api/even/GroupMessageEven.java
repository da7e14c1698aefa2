/*
 * Carries an io.rong.imlib Message, not an android.os.Message, handed over whole by the sender.
 */
package com.rd.buildeducationxzteacher.api.even;

import io.rong.imlib.model.Message;

/**
 * 群通知消息(融云消息)
 */
public class GroupMessageEven {
    private Message message;

    public GroupMessageEven(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
