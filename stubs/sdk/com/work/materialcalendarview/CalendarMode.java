// Stand-in for the com.work fork of material-calendarview (not served): the calendar shows whole months.
package com.work.materialcalendarview;

public enum CalendarMode {
    MONTHS
}
