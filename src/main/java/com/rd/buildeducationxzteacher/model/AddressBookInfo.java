/*
 * Pairs an int type, which tells kinds of address-book rows apart, with the AddressBookDetail that
 * the row shows.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 通讯录一行: type 区分行的种类
 */
public class AddressBookInfo implements Serializable {
    /**
     * Defaults to 0 until setType is called.
     */
    private int type;
    private AddressBookDetail address;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AddressBookDetail getAddress() {
        return address;
    }

    public void setAddress(AddressBookDetail address) {
        this.address = address;
    }
}
