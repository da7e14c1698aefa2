/*
 * Binds PaymentActivity's annotated fields to views looked up by id under a root view. It attaches
 * click listeners that call doSelectClassClick and doSmsAlertClick, and unbind undoes all of it.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.view.HeadImgRoundAndStatusView;

public class PaymentActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind is detected.
   */
  private PaymentActivity target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View rlClassView;

  private View smsAlertsView;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Uses the window's decor view as the root, so every id must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the message names the field or method that
    // needed it.
    target.class_name = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'class_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_class, "field 'rl_class' and method 'doSelectClassClick'");
    target.rl_class = Utils.castView(view, R.id.rl_class, "field 'rl_class'", RelativeLayout.class);
    rlClassView = view;
    // The debouncing listener drops clicks that follow too quickly after one just handled, so a
    // double tap does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSelectClassClick();
      }
    });
    target.iv_class_select_pic = Utils.findRequiredViewAsType(source, R.id.iv_class_select_pic, "field 'iv_class_select_pic'", ImageView.class);
    target.total_student_tv = Utils.findRequiredViewAsType(source, R.id.total_student_tv, "field 'total_student_tv'", TextView.class);
    target.unpay_tv = Utils.findRequiredViewAsType(source, R.id.unpay_tv, "field 'unpay_tv'", TextView.class);
    target.processing_tv = Utils.findRequiredViewAsType(source, R.id.processing_tv, "field 'processing_tv'", TextView.class);
    target.payed_tv = Utils.findRequiredViewAsType(source, R.id.payed_tv, "field 'payed_tv'", TextView.class);
    target.rs_item_none = Utils.findRequiredViewAsType(source, R.id.rs_item_none, "field 'rs_item_none'", HeadImgRoundAndStatusView.class);
    target.rs_item_processing = Utils.findRequiredViewAsType(source, R.id.rs_item_processing, "field 'rs_item_processing'", HeadImgRoundAndStatusView.class);
    target.rs_item_then = Utils.findRequiredViewAsType(source, R.id.rs_item_then, "field 'rs_item_then'", HeadImgRoundAndStatusView.class);
    target.bg_alpha_view = Utils.findRequiredView(source, R.id.bg_alpha_view, "field 'bg_alpha_view'");
    // This view has a click method but no field, so it is held only in smsAlertsView.
    view = Utils.findRequiredView(source, R.id.sms_alerts_tv, "method 'doSmsAlertClick'");
    smsAlertsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSmsAlertClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, and later use of them in the activity fails with a
    // null reference.
    target.class_name = null;
    target.rl_class = null;
    target.iv_class_select_pic = null;
    target.total_student_tv = null;
    target.unpay_tv = null;
    target.processing_tv = null;
    target.payed_tv = null;
    target.rs_item_none = null;
    target.rs_item_processing = null;
    target.rs_item_then = null;
    target.bg_alpha_view = null;

    // Removing the listeners drops the views' references back to the activity.
    rlClassView.setOnClickListener(null);
    rlClassView = null;
    smsAlertsView.setOnClickListener(null);
    smsAlertsView = null;
  }
}
