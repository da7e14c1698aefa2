/*
 * Wraps an android.os.Message that stays null until setMessage is called, because only the
 * implicit constructor exists.
 */
package com.rd.buildeducationxzteacher.api.even;

import android.os.Message;

/**
 * 家长数据意外的改变 如父子关系更改
 */
public class ParentEven {
    Message message ;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
