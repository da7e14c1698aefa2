/*
 * Shows an untitled, non-cancelable loading dialog with a transparent, lightly dimmed window, and
 * closes it on its own after a fixed timeout through a Handler-posted runnable. mStateEnable is
 * set true on create, start and resume, and false on stop, state save and dismissal. getInstance
 * reuses a fragment found under the class-name tag or builds a new one, and showAllowingStateLoss
 * adds it in a state-loss-tolerant transaction. Each arming of the timer cancels the previous
 * runnable, and onDismiss cancels the pending one.
 */
package com.android.baseline.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.android.baseline.R;

public class ProgressDialog extends DialogFragment {

    private boolean mStateEnable = true;
    /**
     * 15 * 1000 = 15000 ms, so the automatic close fires 15 seconds after the timer is armed.
     */
    private static final long DISMISSING_TIMEOUT = 15 * 1000;
    private CloseDialogRunnable runnable = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the close runnable runs on that thread.
     */
    private final Handler handler = new Handler();

    public ProgressDialog() {
        mStateEnable = true;
    }

    public boolean isStateEnable() {
        return mStateEnable;
    }

    @Override
    public void onResume() {
        super.onResume();
        mStateEnable = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStateEnable = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is set, so the dialog is configured
        // here, before the layout is inflated.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The timer is armed here and again in showAllowingStateLoss; each call cancels the
        // earlier runnable, so only one close stays pending.
        dismissAfterTimeout();

        return inflater.inflate(R.layout.layout_page_loading, container, false);
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public static ProgressDialog getInstance(Context context, FragmentManager fragmentManager) {
        String tag = ProgressDialog.class.getName();
        Fragment dialogFragment = fragmentManager.findFragmentByTag(tag);
        if (dialogFragment == null) {
            // The class name serves as both the lookup tag and the class to construct, so a public
            // no-argument constructor is required.
            ProgressDialog progressDialog = (ProgressDialog) ProgressDialog.instantiate(context, tag);
            progressDialog.setCancelable(false);
            progressDialog.setStyle(STYLE_NO_TITLE, 0);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return progressDialog;
        }
        ProgressDialog progressDialog = (ProgressDialog) dialogFragment;
        progressDialog.setCancelable(false);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return progressDialog;
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // A visible instance is dismissed before the same fragment is added again in a new
        // transaction.
        if (isShowing()) {
            dismissAllowingStateLoss();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the add go through even after onSaveInstanceState, where a
        // plain commit would throw IllegalStateException.
        ft.commitAllowingStateLoss();
        dismissAfterTimeout();
    }

    @Override
    public void dismiss() {
        // Only a visible dialog is dismissed, so calling this on a hidden instance changes
        // nothing.
        if (isShowing()) {
            mStateEnable = false;
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        mStateEnable = false;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        mStateEnable = true;
        getDialog().getWindow().setDimAmount(0.3f);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The kill flag turns the runnable into a no-op even if it is already running, and
        // removeCallbacks drops it if it is still queued.
        if (runnable != null) {
            runnable.killRunnable();
            handler.removeCallbacks(runnable);
        }
        super.onDismiss(dialog);
    }

    // Closes the dialog automatically if it is still showing after the timeout.
    private void dismissAfterTimeout() {
        if (runnable != null) {
            runnable.killRunnable();
            handler.removeCallbacks(runnable);
        }
        runnable = new CloseDialogRunnable();
        handler.postDelayed(runnable, DISMISSING_TIMEOUT);
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            // Clearing the dismiss message stops the dialog from sending its dismiss callback
            // while the view is being destroyed.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After the state is saved, a normal commit would throw, so the flag is turned off here.
        mStateEnable = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mStateEnable = false;
    }

    public class CloseDialogRunnable implements Runnable {

        private boolean killCloseActivityRunnable = false;

        public void killRunnable() {
            this.killCloseActivityRunnable = true;
        }

        @Override
        public void run() {
            if (this.killCloseActivityRunnable)
                return;
            // Closing only when the fragment is resumed keeps the normal dismiss commit from
            // running after the state has been saved.
            if (getDialog() != null && getDialog().isShowing() && isResumed()) {
                try {
                    dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
