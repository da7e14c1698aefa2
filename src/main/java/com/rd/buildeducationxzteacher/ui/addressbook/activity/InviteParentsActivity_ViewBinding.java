/*
 * Connects btn_send_invite in the activity's view to doSendInviteClick, and removes that link in
 * unbind. The one-argument constructor uses the window's decor view as the source, and unbind may
 * run only once.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.buildeducationxzteacher.R;

public class InviteParentsActivity_ViewBinding implements Unbinder {
  private InviteParentsActivity target;

  private View view2131362255;

  @UiThread
  public InviteParentsActivity_ViewBinding(InviteParentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteParentsActivity_ViewBinding(final InviteParentsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view is missing; the text names the bound method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.btn_send_invite, "method 'doSendInviteClick'");
    view2131362255 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps sends at most one
    // invite.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSendInviteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener and the view reference stops the button from calling into the released
    // activity.
    view2131362255.setOnClickListener(null);
    view2131362255 = null;
  }
}
