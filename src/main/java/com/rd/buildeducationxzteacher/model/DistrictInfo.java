/*
 * Represents a district as a leaf option for the pickerview library, showing its name and carrying
 * a value.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;

/**
 * 区县
 */
public class DistrictInfo implements Serializable, OptionDataSet {
    private String name;
    private String value;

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

    @Override
    public CharSequence getCharSequence() {
        return name;
    }

    /**
     * Returns null every time, so a district offers no further option level.
     */
    @Override
    public List<OptionDataSet> getSubs() {
        return null;
    }

}
