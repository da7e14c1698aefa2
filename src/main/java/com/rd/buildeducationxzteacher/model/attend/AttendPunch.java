/*
 * Records one punch: a date, a minute value, a status and a type.
 */
package com.rd.buildeducationxzteacher.model.attend;

import java.io.Serializable;

/**
 * 打卡记录
 */
public class AttendPunch implements Serializable {
    private String date;
    /**
     * Date and minute are separate Strings, and nothing here combines or parses them. Callers that
     * need one point in time must join the two themselves.
     */
    private String minute;
    private String status;
    private String type;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
