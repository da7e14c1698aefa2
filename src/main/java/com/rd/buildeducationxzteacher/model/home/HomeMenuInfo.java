/*
 * Holds one home-page menu entry: a key, a display name, a sort value and a drawable resource ID.
 * getItemkey turns null into an empty string, so calling equals on its result never throws. The
 * sort value is a String, so comparing two values as text puts "10" before "2".
 */
package com.rd.buildeducationxzteacher.model.home;

import com.android.baseline.framework.model.BaseInfo;

/**
 * 描述：主页菜单
 */

public class HomeMenuInfo extends BaseInfo {

    private String itemkey;
    private String itemname;
    private String itemsort;
    private int itemDrawable;

    public String getItemkey() {
        return itemkey == null ? "" : itemkey;
    }

    public void setItemkey(String itemkey) {
        this.itemkey = itemkey;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getItemsort() {
        return itemsort;
    }

    public void setItemsort(String itemsort) {
        this.itemsort = itemsort;
    }

    /**
     * Defaults to 0 when never set, the same value MenuEnum.getIDrawableByKey returns for an
     * unknown key.
     */
    public int getItemDrawable() {
        return itemDrawable;
    }

    public void setItemDrawable(int itemDrawable) {
        this.itemDrawable = itemDrawable;
    }


}
