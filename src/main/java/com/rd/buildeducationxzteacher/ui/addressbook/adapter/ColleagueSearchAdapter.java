/*
 * Shows colleague search results that mix department rows and colleague rows. getItemViewType
 * returns the item's type, onCreateViewHolder builds the matching holder for that type, and
 * onBindViewHolder casts the holder back by the same type to fill it. Department rows open with
 * their flag set to true. Colleague rows are built with an empty department id and name.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.AddressBookData;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.viewholder.ColleagueDeptViewHolder;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.viewholder.ColleagueViewHolder;

public class ColleagueSearchAdapter extends AppCommonAdapter<AddressBookData> {

	private int chatType;
	
	private boolean isTranspond;

	public ColleagueSearchAdapter(Context context,int chatType, boolean isTranspond) {
		super(context);
		this.chatType = chatType;
		this.isTranspond = isTranspond;
	}

	@Override
	public int getItemViewType(int position) {
		// The type constant is returned as the view type, so creation and binding see the same
		// value.
		return getItem(position).getType();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder viewHolder = null;
		// Only the department and colleague types get a holder.
		switch (viewType) {
		case AddressBookData.TYPE_COLLOEAGUE_DEPT: // 部门
			// Department rows here pass true where ColleagueDeptAdapter passes false.
			viewHolder = new ColleagueDeptViewHolder(mContext, parent,chatType, isTranspond, true, onItemClickListener);
			break;
		case AddressBookData.TYPE_COLLOEAGUE: // 同事
			// Colleague rows in search results are built with an empty department id and name.
			viewHolder = new ColleagueViewHolder(mContext, parent, chatType, "", "", isTranspond, false, onItemClickListener);
			break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		AddressBookData addressBookData = getItem(position);
		// The cast in each branch depends on onCreateViewHolder having made the matching holder
		// for the same type.
		switch(addressBookData.getType()) {
			case AddressBookData.TYPE_COLLOEAGUE_DEPT:
				((ColleagueDeptViewHolder)holder).setData(addressBookData.getColleagueInfo(), position);
				break;
			case AddressBookData.TYPE_COLLOEAGUE:
				((ColleagueViewHolder)holder).setData(addressBookData.getColleagueItemInfo(), position);
				break;
		}
	}
}
