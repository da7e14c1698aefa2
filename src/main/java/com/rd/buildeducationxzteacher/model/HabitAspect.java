/*
 * One habit area with an int ID, a name and its list of HabitInfoOut assessments; it extends
 * BaseInfo but does not declare Serializable itself, and the list is stored and returned by
 * reference and may be null.
 */
package com.rd.buildeducationxzteacher.model;

import java.util.List;

public class HabitAspect extends BaseInfo {
    // 习惯方面ID
    private int aspectId;

    // 习惯方面名字
    private String name;

    // 获取星级对应方面的习惯评估信息
    private List<HabitInfoOut> habitInfoOutData;

    public int getAspectId() {
        return aspectId;
    }

    public void setAspectId(int aspectId) {
        this.aspectId = aspectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<HabitInfoOut> getHabitInfoOutData() {
        return habitInfoOutData;
    }

    public void setHabitInfoOutData(List<HabitInfoOut> habitInfoOutData) {
        this.habitInfoOutData = habitInfoOutData;
    }
}
