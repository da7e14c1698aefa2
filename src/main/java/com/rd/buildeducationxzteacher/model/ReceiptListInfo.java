/*
 * Groups a notice's receipt records into two ReceiptInfo lists, receiptList and feedbackList, plus
 * the name of the receiving group. The getters return the stored list references themselves, so
 * callers share those lists and get null when a list was never set.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 回执数据实体类
 */
public class ReceiptListInfo extends BaseInfo implements Serializable {

    private List<ReceiptInfo> receiptList;
    private List<ReceiptInfo> feedbackList;
    /**
     * 接收者组名称
     */
    private String notifyScopeName;

    public List<ReceiptInfo> getReceiptList() {
        return receiptList;
    }

    public void setReceiptList(List<ReceiptInfo> receiptList) {
        this.receiptList = receiptList;
    }

    public List<ReceiptInfo> getFeedbackList() {
        return feedbackList;
    }

    public void setFeedbackList(List<ReceiptInfo> feedbackList) {
        this.feedbackList = feedbackList;
    }

    public String getNotifyScopeName() {
        return notifyScopeName;
    }

    public void setNotifyScopeName(String notifyScopeName) {
        this.notifyScopeName = notifyScopeName;
    }
}
