// Stand-in for material-calendarview, modified copy (not served): a day was clicked.
package com.prolificinteractive.materialcalendarview;

import androidx.annotation.NonNull;

public interface OnDateSelectedListener {
    void onDateSelected(@NonNull BaseCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
