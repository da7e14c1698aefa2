/*
 * Paints the day-number text of Saturdays and Sundays in dark grey on the calendar view.
 */
package com.rd.buildeducationxzteacher.ui.view.decorators;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/**
 * Colors the text of Saturdays and Sundays
 */
public class HighlightWeekendsDecorator implements DayViewDecorator {

  private static final int color = Color.parseColor("#333333");
  /**
   * A single Calendar is reused and overwritten on each shouldDecorate call, so calls must not
   * overlap across threads.
   */
  private final Calendar calendar = Calendar.getInstance();
  private final Drawable highlightDrawable;

  public HighlightWeekendsDecorator() {
    highlightDrawable = new ColorDrawable(color);
  }

  @Override
  public boolean shouldDecorate(CalendarDay day) {
    // Copies the day into the calendar so DAY_OF_WEEK can be read from it.
    day.copyTo(calendar);
    int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
    return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
  }

  @Override
  public void decorate(DayViewFacade view) {
    // The span colour is the same value as the color constant.
    view.addSpan(new ForegroundColorSpan(Color.parseColor("#333333")));
  }
}
