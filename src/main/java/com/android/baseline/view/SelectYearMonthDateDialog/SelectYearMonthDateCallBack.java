/*
 * Callback that delivers the picked year, month and day as decimal strings.
 */
package com.android.baseline.view.SelectYearMonthDateDialog;

public interface SelectYearMonthDateCallBack {
    void onResult(String year, String month, String day);
}
