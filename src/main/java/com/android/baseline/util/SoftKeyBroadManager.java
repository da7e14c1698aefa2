/*
 * Detects the soft keyboard opening and closing by comparing the root view's height with the
 * bottom of the window's visible frame on every global layout pass, and notifies registered
 * listeners once per change.
 */
package com.android.baseline.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a root view's visible height and tells listeners when the soft keyboard opens or closes.
 */
public class SoftKeyBroadManager implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    /**
     * Keeps listeners from hearing the same state twice, since layout passes repeat while the
     * keyboard stays open or closed.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyBroadManager(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // Example: root 2000 px and visible bottom 1200 px give 800, above the 500 px quarter, so
        // listeners get opened with 800.
        int heightDiff = rootView.getRootView().getHeight() - r.bottom;
        // A difference of exactly a quarter changes neither state.
        if (!isSoftKeyboardOpened && heightDiff > rootView.getRootView().getHeight() / 4) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < rootView.getRootView().getHeight() / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }
}
