/*
 * Bundles three lists for one habit home view: banners, out tasks and selected courses. Each
 * getter returns the stored list or null, with no empty-list default.
 */
package com.rd.buildeducationxzteacher.model;

import java.util.List;

public class HabitHome  extends BaseInfo{

    private List<HabitBanner> bannerList;
    private List<HabitTask> outTaskDataLit;
    private List<HabitCourse> selectHabitCourse;


    public List<HabitBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<HabitBanner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<HabitTask> getOutTaskDataLit() {
        return outTaskDataLit;
    }

    public void setOutTaskDataLit(List<HabitTask> outTaskDataLit) {
        this.outTaskDataLit = outTaskDataLit;
    }

    public List<HabitCourse> getSelectHabitCourse() {
        return selectHabitCourse;
    }

    public void setSelectHabitCourse(List<HabitCourse> selectHabitCourse) {
        this.selectHabitCourse = selectHabitCourse;
    }

}
