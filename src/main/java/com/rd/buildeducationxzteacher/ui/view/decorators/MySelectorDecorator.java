/*
 * Gives every day cell of the calendar view the same selection drawable, loaded once from
 * resources when the decorator is built.
 */
package com.rd.buildeducationxzteacher.ui.view.decorators;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.rd.buildeducationxzteacher.R;
import com.work.materialcalendarview.CalendarDay;
import com.work.materialcalendarview.DayViewDecorator;
import com.work.materialcalendarview.DayViewFacade;

/**
 * 考勤日历: the selection background for every day (the attendance calendar's own calendar kind).
 */
public class MySelectorDecorator implements DayViewDecorator {
    private final Drawable drawable;

    public MySelectorDecorator(Context context) {
        drawable = context.getResources().getDrawable(R.drawable.day_view_selector);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Returning true for every day applies the drawable to all cells, so the selected look
        // does not depend on which day it is.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
