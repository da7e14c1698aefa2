/*
 * Bundles a flag with the list of BankCardInfo entries offered for bank-card payment.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 银行卡支付
 */
public class BankPayInfo implements Serializable {
    private boolean showPay;
    /**
     * Stored and returned by reference; it stays null until setBankList is called.
     */
    private List<BankCardInfo> bankList;

    public boolean isShowPay() {
        return showPay;
    }

    public void setShowPay(boolean showPay) {
        this.showPay = showPay;
    }

    public List<BankCardInfo> getBankList() {
        return bankList;
    }

    public void setBankList(List<BankCardInfo> bankList) {
        this.bankList = bankList;
    }
}
