/*
 * Puts a circular background behind the current date on the attendance calendar, using the
 * calendar library's decorator callbacks.
 */
package com.rd.buildeducationxzteacher.ui.view.decorators;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.rd.buildeducationxzteacher.R;

/**
 * 考勤界面中今日高亮显示
 */
public class AttTodayDecorator implements DayViewDecorator {

  private final Drawable backgroundDrawable;
  private final CalendarDay today;

  public AttTodayDecorator(Context context) {
    // Today is captured once at construction, so the highlighted day is the date current when this
    // decorator was created.
    today = CalendarDay.today();
    backgroundDrawable = context.getResources().getDrawable(R.drawable.att_today_circle_background);
  }

  @Override public boolean shouldDecorate(CalendarDay day) {
    return today.equals(day);
  }

  @Override public void decorate(DayViewFacade view) {
    view.setBackgroundDrawable(backgroundDrawable);
  }
}
