/*
 * Gathers the parameters of a message request: the target notification's ID and type, an approval
 * status, a user ID, a remind type, a delete type and a role string, plus three lists. Each setter
 * keeps the exact object it is given. A caller that changes a list after passing it in therefore
 * changes what the matching getter returns.
 */
package com.rd.buildeducationxzteacher.model;

import java.util.List;

/** 
 * @ClassName: MessageRequestInfo 
 * @Description: 消息请求信息
 *  
 */
public class MessageRequestInfo extends BaseInfo {

	private String notifyID;
	private String notifyType;
	private String approveStatus;
	private String userID;
	private String sendRemindType;
	private String deleteNotifyType;
	/**
	 * notifyList, idList and userList are independent: none is filled from another, and each is
	 * null rather than empty until its setter runs.
	 */
	private List<NotifyInfo> notifyList;
	private List<String> idList;
	private List<ReceiptInfo> userList;
	/**
	 * The role field keeps its lower-case prefix in the accessor names, getuRole and setuRole,
	 * which is how callers must spell them.
	 */
	private String uRole;

	public void setDeleteNotifyType(String deleteNotifyType) {
		this.deleteNotifyType = deleteNotifyType;
	}

	public String getDeleteNotifyType() {
		return deleteNotifyType;
	}

	public void setApproveStatus(String approveStatus) {
		this.approveStatus = approveStatus;
	}

	public String getApproveStatus() {
		return approveStatus;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserID() {
		return userID;
	}

	public void setuRole(String uRole) {
		this.uRole = uRole;
	}

	public String getuRole() {
		return uRole;
	}

	public void setNotifyList(List<NotifyInfo> notifyList) {
		this.notifyList = notifyList;
	}

	public List<NotifyInfo> getNotifyList() {
		return notifyList;
	}

	public void setIdList(List<String> idList) {
		this.idList = idList;
	}

	public List<String> getIdList() {
		return idList;
	}

	public void setNotifyID(String notifyID) {
		this.notifyID = notifyID;
	}

	public String getNotifyID() {
		return notifyID;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	public String getNotifyType() {
		return notifyType;
	}

	public void setSendRemindType(String sendRemindType) {
		this.sendRemindType = sendRemindType;
	}

	public String getSendRemindType() {
		return sendRemindType;
	}

	public void setUserList(List<ReceiptInfo> userList) {
		this.userList = userList;
	}

	public List<ReceiptInfo> getUserList() {
		return userList;
	}
}
