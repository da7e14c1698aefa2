/*
 * Wraps a single phone number string so a parent can carry a list of them.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 家长联系电话
 */
public class ChildParentContact implements Serializable {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
