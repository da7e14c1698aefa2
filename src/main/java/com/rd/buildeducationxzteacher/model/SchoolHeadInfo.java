/*
 * Describes one menu item in the home page header: an ID, a display name and the Drawable shown
 * for it.
 */
package com.rd.buildeducationxzteacher.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 首页头部菜单项
 */
public class SchoolHeadInfo implements Serializable {
    private String headID;
    private String name;
    /**
     * Holds the Drawable object itself rather than a number, so each item carries its loaded image
     * directly.
     */
    private Drawable resources;

    public String getHeadID() {
        return headID;
    }

    public void setHeadID(String headID) {
        this.headID = headID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getResources() {
        return resources;
    }

    public void setResources(Drawable resources) {
        this.resources = resources;
    }
}
