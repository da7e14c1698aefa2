/*
 * Serves a province as one row of a cascading picker. The picker reads the row's label through
 * getCharSequence, its value through getValue, and the next column's rows through getSubs.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;

/**
 * 省(地址选择器数据, children 为下属市)
 */
public class ProvinceInfo implements Serializable, OptionDataSet {
    private String name;
    private String value;
    private List<CityInfo> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<CityInfo> getChildren() {
        return children;
    }

    public void setChildren(List<CityInfo> children) {
        this.children = children;
    }

    /**
     * Returns the same name field as getName, so renaming a province also changes its displayed
     * label.
     */
    @Override
    public CharSequence getCharSequence() {
        return name;
    }

    /**
     * Hands out the same list as getChildren, not a copy, so edits made through either getter show
     * in the picker.
     */
    @Override
    public List<CityInfo> getSubs() {
        return children;
    }

}
