/*
 * Carries an integer code and a bank id string, both set by the only constructor; MSG_REFRESH
 * supplies the code value 1001.
 */
package com.rd.buildeducationxzteacher.api.even;

public class XingYePayEven {
    private int msgWhat;
    public static final int MSG_REFRESH = 1001;
    /**
     * Stored as given; the constructor does not reject null or empty values.
     */
    private String bankId;


    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public XingYePayEven(int msgWhat, String bankId) {
        this.msgWhat = msgWhat;
        this.bankId = bankId;
    }
}
