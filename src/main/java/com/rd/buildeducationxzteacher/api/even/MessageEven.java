/*
 * Wraps a new Message with the sender's what code; the second constructor also puts a UserInfo in
 * its obj field for receivers to cast back.
 */
package com.rd.buildeducationxzteacher.api.even;

import android.os.Message;

import com.rd.buildeducationxzteacher.model.UserInfo;

/**
 * 消息/通讯录刷新, what 由发送方决定; obj 可带一个 UserInfo
 */
public class MessageEven {
    private Message message;

    public MessageEven(int what) {
        message = new Message();
        message.what = what;
    }

    public MessageEven(int what, UserInfo userInfo) {
        this(what);
        message.obj = userInfo;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
