// Stand-in for material-calendarview, modified copy (not served): the calendar shows whole months.
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    MONTHS
}
