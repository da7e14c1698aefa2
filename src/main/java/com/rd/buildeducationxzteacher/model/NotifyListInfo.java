package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 通知列表
 */
public class NotifyListInfo implements Serializable {
}
