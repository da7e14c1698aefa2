/*
 * Carries a Message whose what code is chosen by the sender, together with two selection counts
 * that receivers read through the getters.
 */
package com.rd.buildeducationxzteacher.api.even;

import android.os.Message;

/**
 * 通讯录选择数量变化
 */
public class AddressBookEven {
    private Message message;
    /**
     * Both counts stay 0 until their setters are called.
     */
    private int countDept;
    private int countSelected;

    public AddressBookEven(int what) {
        message = new Message();
        message.what = what;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public int getCountDept() {
        return countDept;
    }

    public void setCountDept(int countDept) {
        this.countDept = countDept;
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = countSelected;
    }
}
