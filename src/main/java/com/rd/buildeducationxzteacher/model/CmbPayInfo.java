/*
 * Holds a single string, payHtml, in a serializable bean with a plain getter and setter.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

public class CmbPayInfo extends BaseInfo implements Serializable{
    private String payHtml;

    public String getPayHtml() {
        return payHtml;
    }

    public void setPayHtml(String payHtml) {
        this.payHtml = payHtml;
    }
}
