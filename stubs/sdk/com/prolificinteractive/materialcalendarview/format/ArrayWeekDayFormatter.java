// Stand-in for material-calendarview, modified copy (not served): weekday labels from an array, Sunday first.
package com.prolificinteractive.materialcalendarview.format;

public class ArrayWeekDayFormatter implements WeekDayFormatter {
    private final CharSequence[] labels;

    public ArrayWeekDayFormatter(CharSequence[] labels) {
        this.labels = labels;
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        return labels[(dayOfWeek - 1) % labels.length];
    }
}
