// Stand-in for the com.work fork of material-calendarview (not served): a month calendar. The month grid, its top bar,
// weekday row, decorators, selection and month changes are those of the material-calendarview stand-in, which this
// extends; here its days, facades, decorators and listeners are of this package's types.
package com.work.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

public class BaseCalendarView extends com.prolificinteractive.materialcalendarview.BaseCalendarView {
    public BaseCalendarView(Context context) {
        this(context, null);
    }

    public BaseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CalendarDay day(Calendar calendar) {
        return CalendarDay.of(calendar);
    }

    @Override
    protected DayViewFacade facade() {
        return new DayViewFacade();
    }

    public void addDecorators(DayViewDecorator... list) {
        for (DayViewDecorator decorator : list) {
            addDecorator(decorator);
        }
    }
}
