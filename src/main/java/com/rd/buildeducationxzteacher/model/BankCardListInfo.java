/*
 * Reports which payment channels can be bound, with one nested object per channel. Each of the
 * three inner classes declared here carries only a showPay flag, so callers check a channel field
 * for null before reading its flag. The outer class is an InfoResult and Serializable through
 * BaseInfo.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

public class BankCardListInfo extends BaseInfo implements Serializable {

    private BankPayInfo bankPay;    //银行卡支付，不支持 -- null;
    private WechatPayInfo wechatPay;    //微信支付     不支持 -- null;
    private AlipayInfo alipay;    //支付宝支付   不支持 -- null;
    /**
     * Typed as the inner CmbpayInfo, whose only state is its showPay flag.
     */
    private CmbpayInfo cmbPay;

    public BankPayInfo getBankPay() {
        return bankPay;
    }

    public void setBankPay(BankPayInfo bankPay) {
        this.bankPay = bankPay;
    }

    public WechatPayInfo getWechatPay() {
        return wechatPay;
    }

    public void setWechatPay(WechatPayInfo wechatPay) {
        this.wechatPay = wechatPay;
    }

    public AlipayInfo getAlipay() {
        return alipay;
    }

    public void setAlipay(AlipayInfo alipay) {
        this.alipay = alipay;
    }

    public CmbpayInfo getCmbPay() {
        return cmbPay;
    }

    public void setCmbPay(CmbpayInfo cmbPay) {
        this.cmbPay = cmbPay;
    }

    /**
     * Declared as a non-static inner class, so creating one needs an enclosing BankCardListInfo
     * instance, and each object keeps a reference to it; WechatPayInfo and CmbpayInfo are declared
     * the same way.
     */
    public class AlipayInfo {
        private boolean showPay;    //是否可以进行绑定 true可以，false不可以

        public boolean isShowPay() {
            return showPay;
        }

        public void setShowPay(boolean showPay) {
            this.showPay = showPay;
        }
    }

    public class WechatPayInfo {
        private boolean showPay;    //是否可以进行绑定 true可以，false不可以

        public boolean isShowPay() {
            return showPay;
        }

        public void setShowPay(boolean showPay) {
            this.showPay = showPay;
        }
    }

    public class CmbpayInfo {
        private boolean showPay;    //是否可以进行绑定 true可以，false不可以

        public boolean isShowPay() {
            return showPay;
        }

        public void setShowPay(boolean showPay) {
            this.showPay = showPay;
        }
    }

}
