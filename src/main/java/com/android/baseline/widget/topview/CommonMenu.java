/*
 * A menu entry holding only its display name, which is null until setName is called.
 */
package com.android.baseline.widget.topview;

/**
 * An entry of CommonMenuView.
 */
public class CommonMenu {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
