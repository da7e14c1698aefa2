/*
 * Callback contract that passes a clicked view with an arbitrary payload object.
 */
package com.android.baseline.framework.listener;

import android.view.View;

public interface OnCallBackListener {
	public void onClick(View v, Object obj);
}
