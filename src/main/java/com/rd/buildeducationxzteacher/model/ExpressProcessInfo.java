/*
 * One step in a shipment's tracking history, made of a status text and its time; both are plain
 * strings with no parsing, so ordering steps by time is left to the caller.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 物流流程信息
 */
public class ExpressProcessInfo extends BaseInfo implements Serializable {

    private String processStatus; // 当前流程状态

    private String processTime; // 当前流程时间

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public String getProcessTime() {
        return processTime;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

}
