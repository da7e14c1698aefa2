/*
 * Finds the reason label and description views of a ComplainDetailActivity and stores them in its
 * fields. unbind clears both fields and throws if the bindings were already cleared. No click
 * listeners are attached here, because the submit button is wired in the activity itself.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.buildeducationxzteacher.R;

public class ComplainDetailActivity_ViewBinding implements Unbinder {
    private ComplainDetailActivity target;

    @UiThread
    public ComplainDetailActivity_ViewBinding(ComplainDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComplainDetailActivity_ViewBinding(ComplainDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or is not a TextView.
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComplainDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_type = null;
        target.et_desc = null;
    }
}
