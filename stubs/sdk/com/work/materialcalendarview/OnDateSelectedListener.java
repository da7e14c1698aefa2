// Stand-in for the com.work fork of material-calendarview (not served): a day was clicked.
package com.work.materialcalendarview;

import androidx.annotation.NonNull;

public interface OnDateSelectedListener {
    void onDateSelected(@NonNull BaseCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
