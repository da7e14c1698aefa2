/*
 * Greys the text of a given set of dates on the com.work calendar view; the set can be replaced
 * later through setDate.
 */
package com.rd.buildeducationxzteacher.ui.view.decorators;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.work.materialcalendarview.CalendarDay;
import com.work.materialcalendarview.DayViewDecorator;
import com.work.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class OneDayDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;

    public OneDayDecorator(
            Collection<CalendarDay> dates) {
        // The dates are copied into a hash set, so each contains check is a lookup and the
        // caller's collection stays separate.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The null check guards the set, although both assignments in this class always create
        // one.
        return dates != null && dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#666666")));
    }

    public void setDate(Collection<CalendarDay> dates) {
        this.dates = new HashSet<>(dates);
    }

}
