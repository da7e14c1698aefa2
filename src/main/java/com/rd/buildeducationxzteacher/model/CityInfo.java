/*
 * Represents a city as an option for the pickerview library, with its districts as the next option
 * level.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

import org.jaaksi.pickerview.dataset.OptionDataSet;

/**
 * 市(children 为下属区县)
 */
public class CityInfo implements Serializable, OptionDataSet {
    private String name;
    private String value;
    private List<DistrictInfo> children;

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

    public List<DistrictInfo> getChildren() {
        return children;
    }

    public void setChildren(List<DistrictInfo> children) {
        this.children = children;
    }

    /**
     * The option's text is the city name.
     */
    @Override
    public CharSequence getCharSequence() {
        return name;
    }

    /**
     * Returns the same list as getChildren, so the districts offered under a city are exactly
     * those set through setChildren.
     */
    @Override
    public List<DistrictInfo> getSubs() {
        return children;
    }

}
