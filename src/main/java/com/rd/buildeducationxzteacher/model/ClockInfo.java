/*
 * Carries one clock record as a serializable bean: card number, cardholder, clock type and time, a
 * time block, a list of picture strings and two booleans. Every value is kept as set. Only
 * getClockPicList replaces null with a default.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClockInfo extends BaseInfo implements Serializable {
    private String clockID;
    private String cardNO;
    private String clockType;
    private String clockTime;
    private String cardholder;
    private String timeBlock;
    private List<String> clockPicList;
    /**
     * Both booleans start false until their setters are called. Neither is derived from clockTime
     * or clockType.
     */
    private boolean isClocked;
    private boolean patchRecordStatus;

    public String getClockID() {
        return clockID;
    }

    public void setClockID(String clockID) {
        this.clockID = clockID;
    }

    public String getCardNO() {
        return cardNO;
    }

    public void setCardNO(String cardNO) {
        this.cardNO = cardNO;
    }

    public String getClockType() {
        return clockType;
    }

    public void setClockType(String clockType) {
        this.clockType = clockType;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public String getCardholder() {
        return cardholder;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public List<String> getClockPicList() {
        // Null yields a new empty list on each call. Additions to that list are not kept; store
        // pictures through setClockPicList.
        return clockPicList==null?new ArrayList<>():clockPicList;
    }

    public void setClockPicList(List<String> clockPicList) {
        this.clockPicList = clockPicList;
    }

    public boolean isClocked() {
        return isClocked;
    }

    public void setClocked(boolean clocked) {
        isClocked = clocked;
    }

    public boolean isPatchRecordStatus() {
        return patchRecordStatus;
    }

    public void setPatchRecordStatus(boolean patchRecordStatus) {
        this.patchRecordStatus = patchRecordStatus;
    }

    public String getTimeBlock() {
        return timeBlock;
    }

    public void setTimeBlock(String timeBlock) {
        this.timeBlock = timeBlock;
    }
}
