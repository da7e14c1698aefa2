/*
 * Connects the child card layout to a ChildCardActivity. The constructor finds each required view,
 * stores it in the activity's fields and makes avatar clicks call doPreviewImage through a
 * debounced listener. unbind clears the fields and that listener, and may run only once.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxzteacher.R;

public class ChildCardActivity_ViewBinding implements Unbinder {
    private ChildCardActivity target;

    /**
     * The avatar view, kept so unbind can remove its click listener.
     */
    private View view2131363083;

    @UiThread
    public ChildCardActivity_ViewBinding(ChildCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChildCardActivity_ViewBinding(final ChildCardActivity target, View source) {
        this.target = target;

        View view;
        // The avatar is both a field and a click source, so it is found once and reused for the
        // cast and the listener.
        view = Utils.findRequiredView(source, R.id.iv_avator, "field 'iv_avator' and method 'doPreviewImage'");
        target.iv_avator = Utils.castView(view, R.id.iv_avator, "field 'iv_avator'", ImageView.class);
        view2131363083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doPreviewImage();
            }
        });
        // The remaining views are fields only. Each lookup throws if the id is missing or the view
        // has another type.
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_name_detail = Utils.findRequiredViewAsType(source, R.id.tv_name_detail, "field 'tv_name_detail'", TextView.class);
        target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tv_school'", TextView.class);
        target.tv_class = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tv_class'", TextView.class);
        target.tv_sex_parent = Utils.findRequiredViewAsType(source, R.id.tv_sex_parent, "field 'tv_sex_parent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChildCardActivity target = this.target;
        // A second unbind call fails here, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_avator = null;
        target.tv_name = null;
        target.tv_name_detail = null;
        target.tv_school = null;
        target.tv_class = null;
        target.tv_sex_parent = null;

        // Removing the listener drops the avatar view's reference to the activity.
        view2131363083.setOnClickListener(null);
        view2131363083 = null;
    }
}
