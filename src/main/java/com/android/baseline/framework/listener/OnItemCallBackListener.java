/*
 * Callback contract that reports a clicked view together with its item position.
 */
package com.android.baseline.framework.listener;

import android.view.View;

public interface OnItemCallBackListener {
	public void onItemClick(View v, int position);
}
