package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 物流信息
 */
public class ExpressInfo implements Serializable {
    private String expressStatus;
    private List<ExpressProcessInfo> expressProcessList;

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
