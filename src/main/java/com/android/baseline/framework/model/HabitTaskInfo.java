/*
 * Serializable holder for a single string, hContent, accessed through a plain getter and setter.
 */
package com.android.baseline.framework.model;

import java.io.Serializable;

public class HabitTaskInfo implements Serializable{
    private String hContent;

    public String gethContent() {
        return hContent;
    }

    public void sethContent(String hContent) {
        this.hContent = hContent;
    }

}
