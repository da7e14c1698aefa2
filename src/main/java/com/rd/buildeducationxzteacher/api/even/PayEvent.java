/*
 * Carries a payment outcome as an event. The two-argument constructor fills only msgWhat and
 * bankNo, so errorCode stays 0 and the event reads as a success unless setErrorCode is called;
 * errorMsg stays null until set.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 支付结果; msgWhat 区分支付方式, errorCode 0 为成功
 */
public class PayEvent {
    private int msgWhat;
    private int errorCode;
    private String errorMsg;
    /**
     * Null when the no-argument constructor is used and setBankNo is never called.
     */
    private String bankNo;

    public PayEvent() {
    }

    public PayEvent(int msgWhat, String bankNo) {
        this.msgWhat = msgWhat;
        this.bankNo = bankNo;
    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }
}
