/*
 * Lists classes, one ParentsClassViewHolder per ClassInfo, each built with the chat type, the
 * superclass click listener and the adapter's own data list. Each row is then bound by position
 * with the current chat type.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.viewholder.ParentsClassViewHolder;

public class ParentsClassAdapter extends AppCommonAdapter<ClassInfo> {

    private int chatType;

    private boolean isTranspond;

    public ParentsClassAdapter(Context context, int chatType,boolean isTranspond) {
        super(context);
        this.chatType = chatType;
        this.isTranspond = isTranspond;
    }

    /**
     * Holders keep the chat type they were created with; the refresh makes every visible row
     * rebind and pass the new value through setData.
     */
    public void setChatType(int chatType) {
        this.chatType = chatType;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ParentsClassViewHolder holder = new ParentsClassViewHolder(mContext, parent, chatType, onItemClickListener,mData);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((ParentsClassViewHolder)holder).setData(getItem(position),position, chatType);
    }

}
