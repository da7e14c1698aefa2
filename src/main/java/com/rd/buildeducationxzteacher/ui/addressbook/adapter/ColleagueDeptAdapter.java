/*
 * Shows the list of departments, with each row handled by ColleagueDeptViewHolder. The chat type
 * and forwarding flag are set in the constructor and given to every holder together with the
 * inherited click listener. Binding passes each ColleagueInfo and its position to the holder.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.viewholder.ColleagueDeptViewHolder;

public class ColleagueDeptAdapter extends AppCommonAdapter<ColleagueInfo> {

	private int chatType;
	
	private boolean isTranspond;

	public ColleagueDeptAdapter(Context context, int chatType, boolean isTranspond) {
		super(context);
		this.chatType = chatType;
		this.isTranspond = isTranspond;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// This adapter passes false for the flag that ColleagueSearchAdapter sets to true for
		// department rows.
		return new ColleagueDeptViewHolder(mContext, parent,chatType, isTranspond, false, onItemClickListener);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		ColleagueInfo colleagueInfo = getItem(position);
		((ColleagueDeptViewHolder)holder).setData(colleagueInfo, position);
	}
	
	@Override
    public int getLayoutId() {
        // Uses the same contactor layout as GroupAdapter and the colleague rows in
        // AddressBookSearchAdapter.
        return R.layout.layout_contactor;
    }
}
