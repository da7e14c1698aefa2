/*
 * Records one day in a month's attendance: the date, whether it is a school day, an attendance
 * status, the arrival and leaving clock records, and a list of error clock records. The school-day
 * value is a String that two accessor pairs read and write, both backed by one shared field.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

public class MonthAttendanceInfo extends BaseInfo implements Serializable {

	private String isSchoolDay;
	private String attendanceDate;
	private String attendanceStatus;// 考勤状态
	private ClockInfo goSchoolClock;
	private ClockInfo leaveSchoolClock;
	/**
	 * errorClockList is null until set rather than empty, so looping over getErrorClockList() on a
	 * fresh instance throws NullPointerException.
	 */
	private List<ClockInfo> errorClockList;

	public String getAttendanceDate() {
		return attendanceDate;
	}

	public void setAttendanceDate(String attendanceDate) {
		this.attendanceDate = attendanceDate;
	}

	/**
	 * Despite the is prefix, this returns the String field, the same value getIsSchoolDay returns.
	 * setSchoolDay and setIsSchoolDay both overwrite it, so after setSchoolDay(s) both getters
	 * return s.
	 */
	public String isSchoolDay() {
		return isSchoolDay;
	}

	public void setSchoolDay(String isSchoolDay) {
		this.isSchoolDay = isSchoolDay;
	}

	public String getAttendanceStatus() {
		return attendanceStatus;
	}

	public void setAttendanceStatus(String attendanceStatus) {
		this.attendanceStatus = attendanceStatus;
	}

	public String getIsSchoolDay() {
		return isSchoolDay;
	}

	public void setIsSchoolDay(String isSchoolDay) {
		this.isSchoolDay = isSchoolDay;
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
