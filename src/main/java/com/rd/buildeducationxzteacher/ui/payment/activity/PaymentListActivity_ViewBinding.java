/*
 * Finds the two header text views of PaymentListActivity by ID, assigns them to its fields, and
 * sets those fields back to null on unbind.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.buildeducationxzteacher.R;

public class PaymentListActivity_ViewBinding implements Unbinder {
  private PaymentListActivity target;

  @UiThread
  public PaymentListActivity_ViewBinding(PaymentListActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentListActivity_ViewBinding(PaymentListActivity target, View source) {
    this.target = target;

    // A required lookup: a missing view or a wrong type fails here rather than at first use.
    target.tv_class = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tv_class'", TextView.class);
    target.tv_student = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tv_student'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentListActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_class = null;
    target.tv_student = null;
  }
}
