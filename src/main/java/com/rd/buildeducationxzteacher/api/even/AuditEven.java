/*
 * Wraps a newly created Message that carries only the what code the sender passes in.
 */
package com.rd.buildeducationxzteacher.api.even;

import android.os.Message;

/**
 * 审核状态改变, what 由发送方决定
 */
public class AuditEven {
    private Message message;

    public AuditEven(int what) {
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
