/*
 * Connects views in UserCardActivity's layout to its fields and sends taps on the avatar, chat
 * button, call button and remark row to its handlers. The constructor looks up each view by id
 * under the given root and stores it in the activity. unbind clears those fields and the four
 * click listeners again.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxzteacher.R;

public class UserCardActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null to mark the bindings as cleared.
   */
  private UserCardActivity target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners.
   */
  private View viewIvAvator;

  private View viewBtnSendMsg;

  private View viewBtnCall;

  private View viewRlRemarkSet;

  @UiThread
  public UserCardActivity_ViewBinding(UserCardActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCardActivity_ViewBinding(final UserCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source, naming the field and method
    // in the message.
    view = Utils.findRequiredView(source, R.id.iv_avator, "field 'iv_avator' and method 'doPreviewImage'");
    // castView checks that the found view is an ImageView before it is stored.
    target.iv_avator = Utils.castView(view, R.id.iv_avator, "field 'iv_avator'", ImageView.class);
    viewIvAvator = view;
    // The debouncing listener ignores further taps until the current tap has been handled, so one
    // quick double tap opens one preview.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doPreviewImage();
      }
    });
    // Views without a click handler are found and type-checked in a single call.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_name_detail = Utils.findRequiredViewAsType(source, R.id.tv_name_detail, "field 'tv_name_detail'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tv_school'", TextView.class);
    target.ll_position = Utils.findRequiredViewAsType(source, R.id.ll_position, "field 'll_position'", LinearLayout.class);
    target.ll_sign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'll_sign'", LinearLayout.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.tv_sex_child = Utils.findRequiredViewAsType(source, R.id.tv_sex_child, "field 'tv_sex_child'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_msg, "field 'btn_send_msg' and method 'doSendMessageClick'");
    target.btn_send_msg = Utils.castView(view, R.id.btn_send_msg, "field 'btn_send_msg'", Button.class);
    viewBtnSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doSendMessageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'btn_call' and method 'doCallClick'");
    target.btn_call = Utils.castView(view, R.id.btn_call, "field 'btn_call'", Button.class);
    viewBtnCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doCallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remark_set, "field 'rl_remark_set' and method 'doSetRemarkClick'");
    target.rl_remark_set = Utils.castView(view, R.id.rl_remark_set, "field 'rl_remark_set'", RelativeLayout.class);
    viewRlRemarkSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doSetRemarkClick();
      }
    });
    target.remarkName = Utils.findRequiredViewAsType(source, R.id.remark_right_tv, "field 'remarkName'", TextView.class);
    target.remark_left_tv = Utils.findRequiredViewAsType(source, R.id.remark_left_tv, "field 'remark_left_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCardActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as released even while the rest runs.
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.iv_avator = null;
    target.tv_name = null;
    target.tv_name_detail = null;
    target.tv_phone = null;
    target.tv_school = null;
    target.ll_position = null;
    target.ll_sign = null;
    target.tv_position = null;
    target.tv_sign = null;
    target.tv_sex_child = null;
    target.btn_send_msg = null;
    target.btn_call = null;
    target.rl_remark_set = null;
    target.remarkName = null;
    target.remark_left_tv = null;

    // Removing the listeners drops the views' references back to the activity.
    viewIvAvator.setOnClickListener(null);
    viewIvAvator = null;
    viewBtnSendMsg.setOnClickListener(null);
    viewBtnSendMsg = null;
    viewBtnCall.setOnClickListener(null);
    viewBtnCall = null;
    viewRlRemarkSet.setOnClickListener(null);
    viewRlRemarkSet = null;
  }
}
