/*
 * Holds a shipment's tracking data: the company, the tracking number, a status string and the list
 * of ExpressProcessInfo steps.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 物流信息
 */
public class ExpressInfo implements Serializable {
    private String expressCompany;
    private String expressNO;
    /**
     * Status is a free string; nothing here ties it to the steps in expressProcessList.
     */
    private String expressStatus;
    /**
     * Held by reference and null until set; the order of the steps is the order of the list as
     * given.
     */
    private List<ExpressProcessInfo> expressProcessList;

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public String getExpressNO() {
        return expressNO;
    }

    public void setExpressNO(String expressNO) {
        this.expressNO = expressNO;
    }

    public String getExpressStatus() {
        return expressStatus;
    }

    public void setExpressStatus(String expressStatus) {
        this.expressStatus = expressStatus;
    }

    public List<ExpressProcessInfo> getExpressProcessList() {
        return expressProcessList;
    }

    public void setExpressProcessList(List<ExpressProcessInfo> expressProcessList) {
        this.expressProcessList = expressProcessList;
    }
}
