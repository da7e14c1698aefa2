package com.android.baseline.widget.classmenu.model;

/**
 * A class-moment theme (menu entry): id, name, icon url, and whether it is chosen.
 */
public class ThemeDetail {

    private String id;
    private String name;
    private String icon;
    private boolean selected;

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

    /**
     * The name as shown in menus; "" when there is none.
     */
    public String getFormatName() {
        return name == null ? "" : name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
