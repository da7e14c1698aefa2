/*
 * Wraps an android.os.Message that remains null until setMessage runs; no constructor sets it.
 */
package com.rd.buildeducationxzteacher.api.even;

import android.os.Message;

/**
 * 亲情关系删除或添加孩子后通知更新
 */
public class RelationShipEven {
    Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
