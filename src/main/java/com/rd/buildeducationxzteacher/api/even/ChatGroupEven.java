/*
 * Wraps either a Message supplied by the sender or a new one that carries only a what code.
 */
package com.rd.buildeducationxzteacher.api.even;

import android.os.Message;

/**
 * 群聊列表变化
 */
public class ChatGroupEven {
    private Message message;

    /**
     * The given Message is stored as it is.
     */
    public ChatGroupEven(Message message) {
        this.message = message;
    }

    public ChatGroupEven(int what) {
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
