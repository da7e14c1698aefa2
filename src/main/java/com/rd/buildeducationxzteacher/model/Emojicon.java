/*
 * Wraps one emoji as a single string value with a getter and setter.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 表情
 */
public class Emojicon implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
