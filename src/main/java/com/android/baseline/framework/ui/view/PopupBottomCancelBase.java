/*
 * Base dialog with no title bar that shows the subclass layout across the full window width, with
 * height fitted to content.
 */
package com.android.baseline.framework.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public abstract class PopupBottomCancelBase extends Dialog {
    private Context mContext;

    public PopupBottomCancelBase(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Called inside the base constructor, before subclass fields are initialized, so
        // getLayoutId must not depend on them.
        setContentView(getLayoutId());

        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 这里可以是数字或者同AbsListView.LayoutParams--是MATCH_PARENT或WRAP_CONTENT
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(attr);
    }

    protected abstract int getLayoutId();


}
