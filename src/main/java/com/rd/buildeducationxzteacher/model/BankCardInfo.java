/*
 * Holds one bank card as five string fields with plain accessors; no formatting or masking is
 * applied, so getBankCardNO returns the card number exactly as it was set.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 银行卡
 */
public class BankCardInfo implements Serializable {
    private String bankCardID;
    /**
     * Stored as a String, so any leading zeros in the number are kept as given.
     */
    private String bankCardNO;
    private String bankNO;
    private String bankName;
    private String bankLogo;

    public String getBankCardID() {
        return bankCardID;
    }

    public void setBankCardID(String bankCardID) {
        this.bankCardID = bankCardID;
    }

    public String getBankCardNO() {
        return bankCardNO;
    }

    public void setBankCardNO(String bankCardNO) {
        this.bankCardNO = bankCardNO;
    }

    public String getBankNO() {
        return bankNO;
    }

    public void setBankNO(String bankNO) {
        this.bankNO = bankNO;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }
}
