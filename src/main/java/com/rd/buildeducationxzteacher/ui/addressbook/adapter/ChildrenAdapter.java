/*
 * Shows a class's children, with the layout and behaviour of each row handed to ChildViewHolder.
 * The class id, chat type, forwarding flag and click listener are passed to each holder when it is
 * created. The chat type is passed again with the item and position on every bind.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.viewholder.ChildViewHolder;

public class ChildrenAdapter extends AppCommonAdapter<ChildInfo> {

	private String classId;
    private int chatType;

    /**
     * This private field hides the base adapter's field of the same name; onCreateViewHolder
     * passes this one.
     */
    private OnItemClickListener onItemClickListener;

	private boolean isTranspond;

	public ChildrenAdapter(Context context,int chatType,String classId, boolean isTranspond) {
		super(context);
		this.chatType = chatType;
		this.classId = classId;
		this.isTranspond = isTranspond;
	}

    /**
     * The new value is used by later holder creations and binds.
     */
    public void setChatType(int chatType)
    {
        this.chatType = chatType;
    }

    @Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The listener is read when each holder is built, so a listener set later does not reach
		// holders that already exist.
		return new ChildViewHolder(mContext, parent,classId,chatType,isTranspond,false,onItemClickListener);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		ChildInfo childInfo = getItem(position);
		((ChildViewHolder)holder).setData(childInfo, position,chatType);
	}

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }
}
