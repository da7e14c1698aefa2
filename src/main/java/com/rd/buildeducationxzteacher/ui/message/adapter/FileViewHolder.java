/*
 * Holds the views of one row in an expandable RecyclerView of files, looking up both the group
 * header view and the file row views by id in the constructor. A field stays null when its id is
 * absent from the inflated layout, since findViewById returns null. getGroupViewResId and
 * getChildViewResId give the base class the ids R.id.group and R.id.child.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.view.expandrecyclerview.holder.BaseViewHolder;
import com.rd.buildeducationxzteacher.R;

public class FileViewHolder extends BaseViewHolder {

	public TextView tv_type;
	public ImageView iv_photo;
	public TextView tv_chk,item_file_name,item_file_size,item_file_time;

	public FileViewHolder(Context context, View itemView, int viewType) {
		super(context, itemView, viewType);
		tv_type = (TextView) itemView.findViewById(R.id.tv_type);
		iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
		tv_chk = (TextView) itemView.findViewById(R.id.tv_chk);
		item_file_name = (TextView) itemView.findViewById(R.id.item_file_name);
		item_file_size = (TextView) itemView.findViewById(R.id.item_file_size);
		item_file_time = (TextView) itemView.findViewById(R.id.item_file_time);
	}

	@Override
	public int getGroupViewResId() {
		return R.id.group;
	}

	@Override
	public int getChildViewResId() {
		return R.id.child;
	}


}
