package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 银行卡支付地址
 */
public class BankPayAddressInfo implements Serializable {
}
