/*
 * Pairs an AddressInfo with a handleType string. The constructor sets both, and each can be
 * replaced later through its setter.
 */
package com.rd.buildeducationxzteacher.api.even;

import com.rd.buildeducationxzteacher.model.AddressInfo;

/**
 * 收货地址
 */
public class ShoppingAddressEven {
    private AddressInfo addressInfo;
    /**
     * Free-form string; nothing here restricts its values, so the code that creates this object
     * and the code that reads it must agree on the exact text.
     */
    private String handleType;

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getHandleType() {
        return handleType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public ShoppingAddressEven(AddressInfo addressInfo, String handleType) {
        this.addressInfo = addressInfo;
        this.handleType = handleType;

    }
}
