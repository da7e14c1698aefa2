package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 收货地址列表
 */
public class MyAddressInfo implements Serializable {
}
