/*
 * Marks a set of dates with a small coloured dot under the day number, using the com.work calendar
 * view's decorator interfaces rather than the other calendar library.
 */
package com.rd.buildeducationxzteacher.ui.view.decorators;

import android.graphics.Color;

import com.work.materialcalendarview.CalendarDay;
import com.work.materialcalendarview.DayViewDecorator;
import com.work.materialcalendarview.DayViewFacade;
import com.work.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class EventDecorator implements DayViewDecorator {

  private HashSet<CalendarDay> dates;
  private int color;

  public EventDecorator(int color, Collection<CalendarDay> dates) {
    this.color=color;
    this.dates = new HashSet<>(dates);
  }
  public EventDecorator(int color) {
    this.color=color;
    this.dates = new HashSet<>();
  }
  /**
   * The no-argument constructor leaves the date set null, so no day is decorated until setDate is
   * called.
   */
  public EventDecorator() {
    this.color= Color.parseColor("#ea2933");
  }
  @Override
  public boolean shouldDecorate(CalendarDay day) {
    return dates != null && dates.contains(day);
  }

  @Override
  public void decorate(DayViewFacade view) {
    // The dot radius is 5, in the span's drawing units.
    view.addSpan(new DotSpan(5,color));
  }
  /**
   * Copies the collection into a new set, replacing the previous one, so later changes to the
   * caller's collection have no effect.
   */
  public void setDate(Collection<CalendarDay> dates) {
    this.dates = new HashSet<>(dates);
  }
}
