// Stand-in for the com.work fork of material-calendarview (not served): a day was clicked.
package com.work.materialcalendarview;

import androidx.annotation.NonNull;

public interface OnDateSelectedListener extends com.prolificinteractive.materialcalendarview.OnDateSelectedListener {
    void onDateSelected(@NonNull BaseCalendarView widget, @NonNull CalendarDay date, boolean selected);

    /** Only a calendar of this package is given this listener; its days are of this package's type. */
    @Override
    default void onDateSelected(@NonNull com.prolificinteractive.materialcalendarview.BaseCalendarView widget,
                                @NonNull com.prolificinteractive.materialcalendarview.CalendarDay date, boolean selected) {
        onDateSelected((BaseCalendarView) widget, (CalendarDay) date, selected);
    }
}
