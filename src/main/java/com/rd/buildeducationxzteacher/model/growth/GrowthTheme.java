/*
 * Pairs a growth record theme's ID with its display value in a serializable bean; both are plain
 * strings and neither is checked.
 */
package com.rd.buildeducationxzteacher.model.growth;

import java.io.Serializable;

/**
 * 成长记录主题
 */
public class GrowthTheme implements Serializable {
    private String titleID;
    private String titleValue;

    public String getTitleID() {
        return titleID;
    }

    public void setTitleID(String titleID) {
        this.titleID = titleID;
    }

    public String getTitleValue() {
        return titleValue;
    }

    public void setTitleValue(String titleValue) {
        this.titleValue = titleValue;
    }
}
