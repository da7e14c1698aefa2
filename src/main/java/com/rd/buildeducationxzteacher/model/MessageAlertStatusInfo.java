/*
 * Carries five message-alert switches as strings: the overall alert, sound, shake, night and class
 * circle statuses. No value is parsed or checked, so whatever encoding the sender uses for each
 * state passes through as is.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/** 
 * @ClassName: MessageAlertStatusInfo 
 * @Description: 消息提醒开关信息
 */
public class MessageAlertStatusInfo extends BaseInfo implements Serializable {
	/**
	 * Each status field stays null until set, so getSoundStatus().equals(x) on an unset instance
	 * throws NullPointerException, while x.equals(getSoundStatus()) does not.
	 */
	private String alertStatus;
	private String soundStatus;
	private String shakeStatus;
	private String nightStatus;
	private String classCircleStatus;//班级圈信息

	public String getAlertStatus() {
		return alertStatus;
	}

	public void setAlertStatus(String alertStatus) {
		this.alertStatus = alertStatus;
	}

	public String getSoundStatus() {
		return soundStatus;
	}

	public void setSoundStatus(String soundStatus) {
		this.soundStatus = soundStatus;
	}

	public String getShakeStatus() {
		return shakeStatus;
	}

	public void setShakeStatus(String shakeStatus) {
		this.shakeStatus = shakeStatus;
	}

	public String getNightStatus() {
		return nightStatus;
	}

	public void setNightStatus(String nightStatus) {
		this.nightStatus = nightStatus;
	}

	public String getClassCircleStatus() {
		return classCircleStatus;
	}

	public void setClassCircleStatus(String classCircleStatus) {
		this.classCircleStatus = classCircleStatus;
	}
	
}
