// Stand-in for the com.work fork of material-calendarview (not served): decorates the days it chooses.
package com.work.materialcalendarview;

public interface DayViewDecorator extends com.prolificinteractive.materialcalendarview.DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);

    /** The calendar of this package makes its days and facades of this package's types. */
    @Override
    default boolean shouldDecorate(com.prolificinteractive.materialcalendarview.CalendarDay day) {
        return shouldDecorate((CalendarDay) day);
    }

    @Override
    default void decorate(com.prolificinteractive.materialcalendarview.DayViewFacade view) {
        decorate((DayViewFacade) view);
    }
}
