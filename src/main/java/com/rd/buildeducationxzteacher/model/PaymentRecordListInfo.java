/*
 * Groups payment records under one month string, with an appPay status kept for the group as a
 * whole, as a Serializable BaseInfo.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 通过月份分类的数据
 */
public class PaymentRecordListInfo extends BaseInfo implements Serializable {
    private  String month;//根据月份分
    /**
     * Each record here also has its own month and appPay fields. This class does not keep those in
     * step with the group's values.
     */
    private List<PaymentRecordInfo> paymentRecordList;
    private String appPay;//支付状态

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<PaymentRecordInfo> getPaymentRecordList() {
        return paymentRecordList;
    }

    public void setPaymentRecordList(List<PaymentRecordInfo> paymentRecordList) {
        this.paymentRecordList = paymentRecordList;
    }

    public String getAppPay() {
        return appPay;
    }

    public void setAppPay(String appPay) {
        this.appPay = appPay;
    }
}
