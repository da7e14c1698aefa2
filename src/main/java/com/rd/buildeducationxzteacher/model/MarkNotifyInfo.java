/*
 * Names one notification by ID and type, plus a child ID, on top of whatever BaseInfo carries; the
 * accessors store and return the strings unchanged.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/** 
 * @ClassName: MarkNotifyInfo 
 * @Description: 标记为已读
 *  
 */
public class MarkNotifyInfo extends BaseInfo implements Serializable {

	private String notifyID;
	private String notifyType;
	/**
	 * Unlike the other two fields, childID starts as an empty string, so getChildID returns
	 * non-null until setChildID(null) is called.
	 */
	private String childID="";

	public String getNotifyID() {
		return notifyID;
	}

	public void setNotifyID(String notifyID) {
		this.notifyID = notifyID;
	}

	public String getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	public String getChildID() {
		return childID;
	}

	public void setChildID(String childID) {
		this.childID = childID;
	}

}
