/*
 * Gives every day cell on the calendar the same selection background, loaded from a drawable
 * resource.
 */
package com.rd.buildeducationxzteacher.ui.view.decorators;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.rd.buildeducationxzteacher.R;

/**
 * 为所有日期设置选中背景
 */
public class NotifySelectorDecorator implements DayViewDecorator {
    private final Drawable drawable;

    public NotifySelectorDecorator(Context context) {
        drawable = context.getResources().getDrawable(R.drawable.day_view_selector);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Returns true for every day, so the drawable applies to the whole calendar.
        return true;
    }
}
