/*
 * Carries a single pay-password status string as a BaseInfo that can also go through Java
 * serialization.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 支付密码状态
 */
public class PayPasswordStatusInfo extends BaseInfo implements Serializable {

    /**
     * 支付密码状态
     */
    private String payPasswordStatus;

    public String getPayPasswordStatus() {
        return payPasswordStatus;
    }

    public void setPayPasswordStatus(String payPasswordStatus) {
        this.payPasswordStatus = payPasswordStatus;
    }
}
