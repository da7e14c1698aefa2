/*
 * Pairs a chat target's name and chat type with an order number, so that a list of them can be
 * sorted.
 */
package com.rd.buildeducationxzteacher.model;

import androidx.annotation.NonNull;

/**
 * 通讯录群组聊天排序实体类
 */
public class ChatOrderUser implements Comparable<ChatOrderUser>{
    private int orderNum;
    private String targetUserName;
    private int chatType;

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Orders by orderNum ascending using Integer.compare, which cannot overflow the way
     * subtraction can; orderNum 3 against 7 gives a negative result, and equal numbers give 0
     * whatever the names.
     */
    @Override
    public int compareTo(@NonNull ChatOrderUser o) {
        return Integer.compare(orderNum, o.getOrderNum());
    }
}
