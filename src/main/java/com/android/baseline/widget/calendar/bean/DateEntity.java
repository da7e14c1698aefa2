package com.android.baseline.widget.calendar.bean;

/**
 * One day of the custom calendar: the date ("yyyy-MM-dd"), its day and week, and its display
 * state.
 */
public class DateEntity {

    public String date;
    public long million;
    public String day;
    public int weekNum;
    public String weekName;
    public boolean isToday;

    private int itemState;
    private boolean selected;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public int getItemState() {
        return itemState;
    }

    public void setItemState(int itemState) {
        this.itemState = itemState;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
