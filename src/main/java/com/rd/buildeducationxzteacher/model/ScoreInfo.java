/*
 * Describes one score entry: a name, a count, detail text and a time.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 积分明细
 */
public class ScoreInfo implements Serializable {
    private String name;
    /**
     * The count is kept as a String, so summing entries, for example to compare with the total in
     * MyScoreInfo, needs parsing first.
     */
    private String count;
    private String detailContent;
    /**
     * The time is an unparsed String; nothing here reads or checks its format.
     */
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
