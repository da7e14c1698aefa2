/*
 * Attaches a debounced click listener to each of the four complaint reason views of a
 * ComplainActivity, forwarding to the matching handler method. No views are stored in the
 * activity. The view fields keep those four views so unbind can later detach the listeners, and
 * unbind throws if it is called a second time.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxzteacher.R;

public class ComplainActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. Its null value marks the bindings as already released.
     */
    private ComplainActivity target;

    /**
     * Each field holds one reason view only for unbind, declared in the same order the constructor
     * binds them.
     */
    private View view2131364736;
    private View view2131364737;
    private View view2131364735;
    private View view2131364734;

    @UiThread
    public ComplainActivity_ViewBinding(ComplainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComplainActivity_ViewBinding(final ComplainActivity target, View source) {
        this.target = target;

        View view;
        // A lookup with only a method description fails with a message naming the handler if the
        // view is absent.
        view = Utils.findRequiredView(source, R.id.tv_reason_saorao, "method 'doReasonSaoRaoClick'");
        view2131364736 = view;
        // Debouncing drops repeated taps that land before the first one is handled, so one tap
        // opens one detail screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doReasonSaoRaoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reason_zhapian, "method 'doReasonZhapianClick'");
        view2131364737 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doReasonZhapianClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reason_qinquan, "method 'doReasonQinquanClick'");
        view2131364735 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doReasonQinquanClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reason_account, "method 'doReasonAccountClick'");
        view2131364734 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doReasonAccountClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ComplainActivity target = this.target;
        // Guards against a second unbind; target is cleared right after.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Detaching the listeners means the views no longer hold references to the activity
        // through them.
        view2131364736.setOnClickListener(null);
        view2131364736 = null;
        view2131364737.setOnClickListener(null);
        view2131364737 = null;
        view2131364735.setOnClickListener(null);
        view2131364735 = null;
        view2131364734.setOnClickListener(null);
        view2131364734 = null;
    }
}
