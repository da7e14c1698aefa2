/*
 * Holds one replacement record as id, name, area and detail-area strings, plus an isChecked flag.
 * No constructor sets the flag, so it starts false.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

public class ReplaceInfo extends BaseInfo implements Serializable {

    private String replaceID;
    private String replaceName;
    private String replaceArea;
    private String replaceDetailArea;
    /**
     * This field is exposed as isChecked() and setChecked(), so the field name and the accessor
     * names differ.
     */
    private boolean isChecked;

    public String getReplaceID() {
        return replaceID;
    }

    public void setReplaceID(String replaceID) {
        this.replaceID = replaceID;
    }

    public String getReplaceName() {
        return replaceName;
    }

    public void setReplaceName(String replaceName) {
        this.replaceName = replaceName;
    }

    public String getReplaceArea() {
        return replaceArea;
    }

    public void setReplaceArea(String replaceArea) {
        this.replaceArea = replaceArea;
    }

    public String getReplaceDetailArea() {
        return replaceDetailArea;
    }

    public void setReplaceDetailArea(String replaceDetailArea) {
        this.replaceDetailArea = replaceDetailArea;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Overwrites the flag outright; to toggle it, a caller must pass !isChecked() itself.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
