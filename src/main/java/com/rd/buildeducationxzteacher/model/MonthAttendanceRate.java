/*
 * Wraps a single list of ChildInfo under the name monthAttendanceRateList; the setter stores the
 * caller's list itself and the getter hands it back, null until set.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

public class MonthAttendanceRate implements Serializable {

	private List<ChildInfo> monthAttendanceRateList;

	public List<ChildInfo> getMonthAttendanceRateList() {
		return monthAttendanceRateList;
	}

	public void setMonthAttendanceRateList(List<ChildInfo> monthAttendanceRateList) {
		this.monthAttendanceRateList = monthAttendanceRateList;
	}
}
