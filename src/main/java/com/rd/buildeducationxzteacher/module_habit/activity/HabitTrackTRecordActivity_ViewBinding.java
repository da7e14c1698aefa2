/*
 * Binds the views of a habit track record activity to its fields and wires up the back button's
 * click, then undoes this on unbind. The constructor finds each required view under the source
 * view by resource id, casts it to its type and stores it on the activity. unbind clears those
 * fields and the click listener. The constructor must run first, and unbind may run only once: a
 * second call finds the target already cleared and throws.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.R;

public class HabitTrackTRecordActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a repeated unbind is detected.
   */
  private HabitTrackTRecordActivity target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View ivBackView;

  @UiThread
  public HabitTrackTRecordActivity_ViewBinding(HabitTrackTRecordActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HabitTrackTRecordActivity_ViewBinding(final HabitTrackTRecordActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type; the quoted name only
    // labels that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundedImageView.class);
    target.tvStarNumber = Utils.findRequiredViewAsType(source, R.id.tv_star_number, "field 'tvStarNumber'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // The debouncing listener drops a click that comes too soon after the previous one and
    // forwards the rest to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HabitTrackTRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivHead = null;
    target.tvStarNumber = null;
    target.tabs = null;
    target.vpContent = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
