/*
 * Holds one data-dictionary entry: a key, a display value, checked and local flags, and a picture
 * address, on top of BaseInfo and serializable. Equality and hashing use only the key, the value
 * and the checked flag, so two entries that differ only in isLocal or picUrl compare equal and
 * hash alike.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 数据字典类
 * 
 */
public class DataDictInfo extends BaseInfo implements Serializable {

    private String typeKey;

    private String typeValue;

    /**
     * This flag is part of equals and hashCode. Toggling it on an entry held in a HashSet, or used
     * as a HashMap key, leaves the entry filed under its old hash.
     */
    private boolean isChecked;
    
    private boolean isLocal;
    
    private String picUrl;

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

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
    
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DataDictInfo)) {
            return false;
        }
        DataDictInfo that = (DataDictInfo) o;
        if (isChecked != that.isChecked) {
            return false;
        }
        // Null-safe key comparison: two null keys count as equal, while a null key and a non-null
        // key do not.
        if (typeKey != null ? !typeKey.equals(that.typeKey) : that.typeKey != null) {
            return false;
        }
        return typeValue != null ? typeValue.equals(that.typeValue) : that.typeValue == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, using 31 as the multiplier; a null
        // string adds 0 and a checked flag adds 1. For example, a null key, a null value and
        // checked true give 31*(31*0+0)+1 = 1.
        int result = typeKey != null ? typeKey.hashCode() : 0;
        result = 31 * result + (typeValue != null ? typeValue.hashCode() : 0);
        result = 31 * result + (isChecked ? 1 : 0);
        return result;
    }
}
