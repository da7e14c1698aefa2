/*
 * Holds one notification record as a plain bean, with a matching setter and getter for each field.
 * Nothing is checked, converted or parsed, so times, statuses and counts stay in whatever string
 * form the caller supplies. It extends BaseInfo and is Serializable, so an instance can be passed
 * along whole, including its image lists and nested ChildInfo. Only two getters change what they
 * return: the signer text falls back to an empty string and the level falls back to "0" when
 * unset, so callers of those two never get null.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * There is only the implicit no-argument constructor, so every field is null (false for the
 * checked flag) until its setter runs.
 */
public class NotifyInfo extends BaseInfo implements Serializable {
	private String recId;
	private String notifyID;
	private String notifyTitle;
	private String notifyContent;
	private String notifySchool;
	private String receiverName;
	private String notifyUserName;
	private String notifyUserPosition;
	private String notifyType;
	private String notifyStatus;
	/**
	 * Time fields such as this one are plain strings; nothing here parses or compares them, so
	 * their format is whatever the setter was given.
	 */
	private String pushTime;
	private String timingNotifyTime;
	private String timingStatus;
	/**
	 * This is a primitive boolean, so it reads false before any set; its accessors are named
	 * isChecked and setChecked rather than get/set.
	 */
	private boolean isChecked;
	private String sendSubmitTime;
	private String notifySignerInfor;
	private String notifyWriteStatus;
	private String auditStatus;
	private String auditSubmitTime;
	private String auditUserName;
	private String recallStatus;
	private String notifyDetailUrl;
	private String notifyDetailStatisticsUrl;
	/**
	 * Both image lists are stored by reference as passed in, and each has its own setter, so this
	 * class does not keep their lengths or order in step.
	 */
	private List<String> imageList;
	private List<String> imageNameList;
	private String sendStatus;
	private String auditerHasRead;
	private String auditUserPosition;
	private String auditAdvice;
	private String level;
	private String expire;
	private String endDate;
	/**
	 * The nested record is held by reference and stays null unless setChild is called.
	 */
	private ChildInfo child;

	public String getNotifyID() {
		return notifyID;
	}

	public void setNotifyID(String notifyID) {
		this.notifyID = notifyID;
	}

	public String getAuditUserPosition() {
		return auditUserPosition;
	}

	public void setAuditUserPosition(String auditUserPosition) {
		this.auditUserPosition = auditUserPosition;
	}

	public String getAuditAdvice() {
		return auditAdvice;
	}

	public void setAuditAdvice(String auditAdvice) {
		this.auditAdvice = auditAdvice;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	public String getNotifyTitle() {
		return notifyTitle;
	}

	public void setNotifyTitle(String notifyTitle) {
		this.notifyTitle = notifyTitle;
	}

	public String getNotifyContent() {
		return notifyContent;
	}

	public void setNotifyContent(String notifyContent) {
		this.notifyContent = notifyContent;
	}

	public String getNotifySchool() {
		return notifySchool;
	}

	public void setNotifySchool(String notifySchool) {
		this.notifySchool = notifySchool;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getNotifyUserName() {
		return notifyUserName;
	}

	public void setNotifyUserName(String notifyUserName) {
		this.notifyUserName = notifyUserName;
	}

	public String getNotifyUserPosition() {
		return notifyUserPosition;
	}

	public void setNotifyUserPosition(String notifyUserPosition) {
		this.notifyUserPosition = notifyUserPosition;
	}

	/**
	 * Returns "" instead of null, so callers can concatenate or measure the text without a null
	 * check; a stored empty string is returned unchanged.
	 */
	public String getNotifySignerInfor() {
		return notifySignerInfor == null ? "" : notifySignerInfor;
	}

	public void setNotifySignerInfor(String notifySignerInfor) {
		this.notifySignerInfor = notifySignerInfor;
	}

	public String getTimingNotifyTime() {
		return timingNotifyTime;
	}

	public void setTimingNotifyTime(String timingNotifyTime) {
		this.timingNotifyTime = timingNotifyTime;
	}

	public String getSendSubmitTime() {
		return sendSubmitTime;
	}

	public void setSendSubmitTime(String sendSubmitTime) {
		this.sendSubmitTime = sendSubmitTime;
	}

	public String getNotifyStatus() {
		return notifyStatus;
	}

	public void setNotifyStatus(String notifyStatus) {
		this.notifyStatus = notifyStatus;
	}

	/**
	 * Returns the String status, not a boolean, and reads the same field as getNotifyWriteStatus
	 * further down.
	 */
	public String isNotifyWriteStatus() {
		return notifyWriteStatus;
	}

	public void setNotifyWriteStatus(String notifyWriteStatus) {
		this.notifyWriteStatus = notifyWriteStatus;
	}

	public String getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	public String getTimingStatus() {
		return timingStatus;
	}

	public void setTimingStatus(String timingStatus) {
		this.timingStatus = timingStatus;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getNotifyDetailUrl() {
		return notifyDetailUrl;
	}

	public void setNotifyDetailUrl(String notifyDetailUrl) {
		this.notifyDetailUrl = notifyDetailUrl;
	}

	public void setNotifyDetailStatisticsUrl(String notifyDetailStatisticsUrl) {
		this.notifyDetailStatisticsUrl = notifyDetailStatisticsUrl;
	}

	public String getNotifyDetailStatisticsUrl() {
		return notifyDetailStatisticsUrl;
	}

	public String getAuditSubmitTime() {
		return auditSubmitTime;
	}

	public void setAuditSubmitTime(String auditSubmitTime) {
		this.auditSubmitTime = auditSubmitTime;
	}

	public String getAuditUserName() {
		return auditUserName;
	}

	public void setAuditUserName(String auditUserName) {
		this.auditUserName = auditUserName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}

	public String getAuditerHasRead() {
		return auditerHasRead;
	}

	public void setAuditerHasRead(String auditerHasRead) {
		this.auditerHasRead = auditerHasRead;
	}

	public String getRecallStatus() {
		return recallStatus;
	}

	public void setRecallStatus(String recallStatus) {
		this.recallStatus = recallStatus;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by this object.
	 */
	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public List<String> getImageNameList() {
		return imageNameList;
	}

	public void setImageNameList(List<String> imageNameList) {
		this.imageNameList = imageNameList;
	}

	/**
	 * Gives the same value as isNotifyWriteStatus, because both read notifyWriteStatus, which only
	 * setNotifyWriteStatus writes.
	 */
	public String getNotifyWriteStatus() {
		return notifyWriteStatus;
	}

	public ChildInfo getChild() {
		return child;
	}

	public void setChild(ChildInfo child) {
		this.child = child;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Returns "0" when no level was set, so an unset level reads like level zero; an empty string
	 * is passed through as is, not replaced.
	 */
	public String getLevel() {
		return level == null ? "0" : level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRecId() {
		return recId;
	}

	public void setRecId(String recId) {
		this.recId = recId;
	}
}
