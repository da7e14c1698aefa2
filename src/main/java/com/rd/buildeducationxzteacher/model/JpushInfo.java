/*
 * Holds the fields of one push message: a notification ID, the URL of its content, an order ID and
 * a ChildInfo. Each field is read and written through plain accessors with no checks. Because the
 * class is Serializable, an instance with a non-null child can only be serialized if ChildInfo is
 * serializable too.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 
 * @ClassName: JpushInfo
 * @Description: 推送信息
 * 
 */
public class JpushInfo implements Serializable {

	private String notifyID; // 通知ID
	private String notifyDetailUrl; // 通知内容URL
	private String orderID;
	private ChildInfo child;

	public String getNotifyID() {
		return notifyID;
	}

	public void setNotifyID(String notifyID) {
		this.notifyID = notifyID;
	}

	public String getNotifyDetailUrl() {
		return notifyDetailUrl;
	}

	public void setNotifyDetailUrl(String notifyDetailUrl) {
		this.notifyDetailUrl = notifyDetailUrl;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public ChildInfo getChild() {
		return child;
	}

	public void setChild(ChildInfo child) {
		this.child = child;
	}

}
