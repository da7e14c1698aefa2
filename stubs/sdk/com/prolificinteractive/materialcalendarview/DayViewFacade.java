// Stand-in for material-calendarview, modified copy (not served): what decorators set on a day view: spans on its number,
// a background, and the drawable shown while it is selected.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {
    final List<Object> spans = new ArrayList<>();
    Drawable backgroundDrawable;
    Drawable selectionDrawable;

    public void addSpan(Object span) {
        spans.add(span);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }
}
