/*
 * Carries the payment parameters mch_id, prepayid, packageStr, nonce_str, timeStamp and sign as
 * Strings, passed through unchanged. Nothing here builds, parses or checks any of them.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 微信支付参数
 */
public class WechatPay implements Serializable {
    private String mch_id;
    private String prepayid;
    /**
     * package is a reserved word in Java and cannot be a field name, so this value is held under
     * packageStr.
     */
    private String packageStr;
    private String nonce_str;
    /**
     * The timestamp is a String, so no numeric conversion or range check happens here.
     */
    private String timeStamp;
    private String sign;

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public void setPackageStr(String packageStr) {
        this.packageStr = packageStr;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
