/*
 * Holds a recommendation status string and a list of ThemeDetail entries as a plain bean. Each
 * getter returns the stored field unchanged, so changing the returned list changes this object's
 * own list.
 */
package com.rd.buildeducationxzteacher.model.classmoment;

import com.android.baseline.framework.model.BaseInfo;
import com.android.baseline.widget.classmenu.model.ThemeDetail;

import java.util.List;

public class ClassMomentTheme extends BaseInfo {
    private String recommendStatus;
    private List<ThemeDetail> themeList;

    public String getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public List<ThemeDetail> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<ThemeDetail> themeList) {
        this.themeList = themeList;
    }
}
