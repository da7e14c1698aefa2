/*
 * Describes one item on the right side of the title bar: an ID, a label and an int res.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 标题栏右侧菜单项
 */
public class ToobarRightInfo implements Serializable {
    private String id;
    private String name;
    /**
     * res is an int, so it reads 0 until set and a real 0 looks the same as an unset value.
     */
    private int res;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
