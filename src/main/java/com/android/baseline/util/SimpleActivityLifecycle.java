/*
 * Tracks how many activities are between onStart and onStop; once registered as lifecycle
 * callbacks, isForeground() is true while that count is above zero. All other callbacks do
 * nothing.
 */
package com.android.baseline.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities to tell whether the app is in the foreground.
 */
public class SimpleActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private int started;

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When one activity opens another, the new one starts before the old one stops, so the
        // count stays above zero.
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
