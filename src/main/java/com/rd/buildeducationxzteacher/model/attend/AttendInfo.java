/*
 * One day's sign-in record: an id, the date, a school-day flag, a status code and a lateness code,
 * all strings. The codes listed on attendanceStatus mix plain numbers with letter-prefixed leave
 * codes such as "B1", and nothing here parses them as numbers, so they are compared as strings.
 */
package com.rd.buildeducationxzteacher.model.attend;

import com.rd.buildeducationxzteacher.model.BaseInfo;

public class AttendInfo extends BaseInfo {
    private String attenceId;
    private String attendanceDate;//签到日期
    private String isSchoolDay;
    private String attendanceStatus;// 签到状态 0:离校 1：正常签到 2：早到 3: B1:事假 B2: 病假 B99:特殊假期 10:退学 11:毕业 12:转学 13:缺勤 14：迟到
    /**
     * Uses the numbers 13 and 14 that attendanceStatus also lists, but with the meanings given
     * here, so the two fields must not be read against the same table.
     */
    private String lateStatus;// 13:超过两小时， 14:超过30分钟



    public String getAttenceId() {
        return attenceId;
    }

    public void setAttenceId(String attenceId) {
        this.attenceId = attenceId;
    }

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

    public String getLateStatus() {
        return lateStatus;
    }

    public void setLateStatus(String lateStatus) {
        this.lateStatus = lateStatus;
    }
}
