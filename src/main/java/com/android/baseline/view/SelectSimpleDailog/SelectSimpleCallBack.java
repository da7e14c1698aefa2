/*
 * Callback through which the single-choice picker reports a selected position.
 */
package com.android.baseline.view.SelectSimpleDailog;

public interface SelectSimpleCallBack {
    void onResult(int position);
}
