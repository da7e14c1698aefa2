/*
 * Holds two strings, orderStringUrl and token_id, stored and returned unchanged. The underscore is
 * kept in the accessor names getToken_id and setToken_id.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 调用第三方支付返回数据
 */
public class ThirdPlatformPayInfo extends BaseInfo implements Serializable {

    private String orderStringUrl;
    private String token_id;

    public String getOrderStringUrl() {
        return orderStringUrl;
    }

    public void setOrderStringUrl(String orderStringUrl) {
        this.orderStringUrl = orderStringUrl;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }
}
