// Stand-in for material-calendarview, modified copy (not served): decorates the days it chooses.
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
