package com.android.baseline.framework.model;

import java.io.Serializable;

/**
 * A dictionary entry (key and shown value) that can be checked in a list.
 */
public class DataDictInfo implements Serializable {

    private String typeKey;

    private String typeValue;

    private boolean isChecked;

    public String getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
