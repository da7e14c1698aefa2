/*
 * Fills the five view fields of an ExpandSelectFileAdapter.ChildViewHolder from a row view and
 * clears them again, following ButterKnife's Unbinder contract. The constructor looks up each
 * required view by id and type. unbind drops the reference to the holder and nulls its fields.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.buildeducationxzteacher.R;

public class ExpandSelectFileAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private ExpandSelectFileAdapter.ChildViewHolder target;

  @UiThread
  public ExpandSelectFileAdapter$ChildViewHolder_ViewBinding(ExpandSelectFileAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, naming the quoted
    // field in its message. The row layout must therefore contain all five ids.
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.tv_chk = Utils.findRequiredViewAsType(source, R.id.tv_chk, "field 'tv_chk'", TextView.class);
    target.item_file_name = Utils.findRequiredViewAsType(source, R.id.item_file_name, "field 'item_file_name'", TextView.class);
    target.item_file_size = Utils.findRequiredViewAsType(source, R.id.item_file_size, "field 'item_file_size'", TextView.class);
    target.item_file_time = Utils.findRequiredViewAsType(source, R.id.item_file_time, "field 'item_file_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandSelectFileAdapter.ChildViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_photo = null;
    target.tv_chk = null;
    target.item_file_name = null;
    target.item_file_size = null;
    target.item_file_time = null;
  }
}
