/*
 * Builder-style wrapper that keeps a layout id, two cancel flags and a dismiss listener, then
 * builds a title-less Dialog with a transparent window from them. Settings made before create()
 * are stored and applied when it runs, and settings made after it are also pushed to the live
 * dialog. show() builds the dialog on its first call and reuses it afterwards.
 */
package com.android.baseline.framework.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Builds and holds a plain dialog around a layout: set the layout and flags, then create() or
 * show().
 */
public class CustomDialog {

    private final Context context;
    private Dialog dialog;
    private int layoutId;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private DialogInterface.OnDismissListener onDismissListener;

    public CustomDialog(Context context) {
        this.context = context;
    }

    public CustomDialog setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Keeps the stored flag in step with a dialog that already exists, so a later create()
        // applies the same value again.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    public CustomDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public CustomDialog create() {
        // Each call builds a fresh Dialog and replaces the held one; a dialog already showing is
        // not dismissed by this.
        dialog = new Dialog(context);
        // The title feature must be requested before content is set, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(onDismissListener);
        return this;
    }

    /**
     * The dialog; null before create() or show().
     */
    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        if (dialog == null) {
            create();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public View findViewById(int id) {
        return dialog == null ? null : dialog.findViewById(id);
    }
}
