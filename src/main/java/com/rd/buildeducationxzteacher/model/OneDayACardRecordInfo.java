/*
 * Describes one attendance day: the date, a school-day value and an overall status as strings,
 * plus an arrival clock, a departure clock and a separate list of ClockInfo entries. All fields
 * are plain get/set state with nothing derived between them, so the status is not computed from
 * the clocks here.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

public class OneDayACardRecordInfo extends BaseInfo implements Serializable {
	private String attendanceDate;
	/**
	 * This is a String rather than a boolean, so its values come from the data source and are not
	 * checked here.
	 */
	private String isSchoolDay;
	private String attendanceStatus;
	private ClockInfo goSchoolClock;
	private ClockInfo leaveSchoolClock;
	private List<ClockInfo> errorClockList;

	public String getAttendanceDate() {
		return attendanceDate;
	}

	public void setAttendanceDate(String attendanceDate) {
		this.attendanceDate = attendanceDate;
	}

	public String getIsSchoolDay() {
		return isSchoolDay;
	}

	public void setIsSchoolDay(String isSchoolDay) {
		this.isSchoolDay = isSchoolDay;
	}

	public String getAttendanceStatus() {
		return attendanceStatus;
	}

	public void setAttendanceStatus(String attendanceStatus) {
		this.attendanceStatus = attendanceStatus;
	}

	public ClockInfo getGoSchoolClock() {
		return goSchoolClock;
	}

	public void setGoSchoolClock(ClockInfo goSchoolClock) {
		this.goSchoolClock = goSchoolClock;
	}

	public ClockInfo getLeaveSchoolClock() {
		return leaveSchoolClock;
	}

	public void setLeaveSchoolClock(ClockInfo leaveSchoolClock) {
		this.leaveSchoolClock = leaveSchoolClock;
	}

	public List<ClockInfo> getErrorClockList() {
		return errorClockList;
	}

	public void setErrorClockList(List<ClockInfo> errorClockList) {
		this.errorClockList = errorClockList;
	}

}
