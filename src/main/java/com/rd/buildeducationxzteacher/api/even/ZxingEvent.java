/*
 * Holds two strings, a type and a value, set by the constructor and replaceable through their
 * setters.
 */
package com.rd.buildeducationxzteacher.api.even;

public class ZxingEvent {
    /**
     * The empty-string initializers are always overwritten by the constructor, so passing null
     * still leaves these fields null.
     */
    private String type="";
    private String mValue="";

    public ZxingEvent(String type, String mValue) {
        this.type = type;
        this.mValue = mValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getmValue() {
        return mValue;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
    }
}
