/*
 * Shows mixed address-book search results, where each AddressBookData item's type picks one of
 * three row holders: class, child or parent. getItemViewType reports that type, and
 * onCreateViewHolder builds the matching holder with the chat type and forwarding flag given at
 * construction. onBindViewHolder switches on the same type, casts the holder back and hands it the
 * class, child or parent info from the item.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.AddressBookData;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.viewholder.ChildViewHolder;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.viewholder.ParentViewHolder;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.viewholder.ParentsClassViewHolder;

public class ParentSearchAdapter extends AppCommonAdapter<AddressBookData> {

    private int chatType;

    private boolean isTranspond;

    public ParentSearchAdapter(Context context, int chatType,boolean isTranspond) {
        super(context);
        this.chatType = chatType;
        this.isTranspond = isTranspond;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type doubles as the view type, so the holder built for a position matches
        // the cast made for it in onBindViewHolder.
        AddressBookData data = getItem(position);
        return data.getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        switch (viewType) {
            case AddressBookData.TYPE_CLASS://班级
                // Class rows reuse the superclass click listener and get null as the last
                // argument, where ParentsClassAdapter passes its own data list.
                holder = new ParentsClassViewHolder(mContext, parent, chatType, onItemClickListener,null);
                break;
            case AddressBookData.TYPE_CHILD://孩子
                // Child and parent rows get empty strings for the ids and names that the dedicated
                // adapters pass in.
                holder = new ChildViewHolder(mContext, parent,"", chatType,isTranspond,true,null);
                break;
            case AddressBookData.TYPE_PARENT://家长
                holder = new ParentViewHolder(mContext, parent, chatType,isTranspond,"","");
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The superclass bind runs first, then the per-type info is applied with the current chat
        // type.
        super.onBindViewHolder(holder, position);
        AddressBookData data = getItem(position);
        switch (data.getType()){
            case AddressBookData.TYPE_CLASS://班级
                ((ParentsClassViewHolder)holder).setData(data.getClassInfo(),position,chatType);
                break;
            case AddressBookData.TYPE_CHILD://孩子
                ((ChildViewHolder)holder).setData(data.getChildInfo(),position,chatType);
                break;
            case AddressBookData.TYPE_PARENT://家长
                ((ParentViewHolder)holder).setData(data.getParentInfo(),position,chatType);
                break;
        }
    }

}
