/*
 * Holds one app module entry as a serializable bean: its key, name and sort value, all kept as
 * strings.
 */
package com.rd.buildeducationxzteacher.model.home;

import java.io.Serializable;

/**
 * 应用模块
 */
public class GetAppModuleOutData implements Serializable {
    private String itemkey;
    private String itemname;
    /**
     * The sort value is a String, so comparing it as text puts "10" before "9" unless a caller
     * parses it to a number first.
     */
    private String itemsort;

    public String getItemkey() {
        return itemkey;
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
}
