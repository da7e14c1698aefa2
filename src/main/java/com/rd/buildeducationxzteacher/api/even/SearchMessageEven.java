/*
 * Immutable pair of a message kind (msgWhat) and a send time, set once in the constructor and only
 * read afterwards.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 聊天记录搜索结果: 定位到该发送时间的消息
 */
public class SearchMessageEven {
    private int msgWhat;
    private long time;

    public SearchMessageEven(int msgWhat, long time) {
        this.msgWhat = msgWhat;
        this.time = time;
    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public long getTime() {
        return time;
    }
}
