/*
 * Receives the hour and minute strings whenever either time wheel settles on a new value.
 */
package com.android.baseline.view.CalendarTimePicker;

public interface CalendarTimeCallBack {
    void onResult(String hour, String minute);
}
