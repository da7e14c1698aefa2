/*
 * Callback that receives the digit string built by the two-wheel number picker.
 */
package com.android.baseline.view.SelectDatesViewDialog;

public interface SelectDatesCallBack {

    void onResult(String result);
}
