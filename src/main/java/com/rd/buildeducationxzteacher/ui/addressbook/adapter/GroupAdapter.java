/*
 * Lists chat groups by name with a fixed group icon. It reuses the contactor layout and hides that
 * layout's checkbox on every bind.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;

/**
 * 群组列表适配器
 */
public class GroupAdapter extends AppCommonAdapter<ChatGroupInfo> {

	public GroupAdapter(Context context) {
		super(context);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		ChatGroupInfo chatGroupInfo = getItem(position);
		// The contactor layout's checkbox is hidden, so group rows cannot be selected.
		holder.setVisible(R.id.chk_single,false);
		((ImageView)holder.getView(R.id.iv_avator)).setImageResource(R.mipmap.icon_qun);
		// Only the group name is shown; member lists are not shown in this adapter.
		holder.setText(R.id.tv_name, chatGroupInfo.getChatGroupName());
	}
	
	@Override
    public int getLayoutId() {
        return R.layout.layout_contactor;
    }

}
