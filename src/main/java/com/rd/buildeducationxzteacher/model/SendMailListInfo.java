/*
 * Wraps the outbox as a list of NotifyInfo. The stored list is returned as it is, so null means it
 * was never set.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 已发送邮件实体类
 */
public class SendMailListInfo extends BaseInfo implements Serializable {

    private List<NotifyInfo> outboxList;

    public List<NotifyInfo> getOutboxList() {
        return outboxList;
    }

    public void setOutboxList(List<NotifyInfo> outboxList) {
        this.outboxList = outboxList;
    }
}
