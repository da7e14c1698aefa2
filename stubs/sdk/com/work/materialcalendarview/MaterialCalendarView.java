// Stand-in for the com.work fork of material-calendarview (not served): the month calendar used in layouts (all of it is in
// BaseCalendarView).
package com.work.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;

public class MaterialCalendarView extends BaseCalendarView {
    public MaterialCalendarView(Context context) {
        super(context);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
