/*
 * Carries the picked year and month, as text, out of the picker view.
 */
package com.android.baseline.view.SelectYearMonthDialog;

public interface SelectYearMonthCallBack {
    void onResult(String sYear, String sMonth);
}
