// Stand-in for the com.work fork of material-calendarview (not served): decorates the days it chooses.
package com.work.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
