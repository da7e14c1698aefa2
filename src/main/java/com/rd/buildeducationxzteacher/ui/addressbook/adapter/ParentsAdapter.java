/*
 * Lists the parents of one child, with every row a ParentViewHolder built from the chat type,
 * forwarding flag, class id and child id given at construction. setChildName must be called before
 * rows are created, because the name is copied into each holder only in onCreateViewHolder.
 * setChatType refreshes the list so later binds pass the new chat type to setData.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.viewholder.ParentViewHolder;

public class ParentsAdapter extends AppCommonAdapter<ParentInfo> {

    private int chatType;

    private String classId;

    private String childName;

    private String childId;

    private boolean isTranspond;

    public ParentsAdapter(Context context, int chatType,String classId,String childId,boolean isTranspond) {
        super(context);
        this.chatType = chatType;
        this.classId = classId;
        this.childId = childId;
        this.isTranspond = isTranspond;
    }

    /**
     * Affects only holders created afterwards; rows already built keep the name they got at
     * creation.
     */
    public void setChildName(String childName) {
        this.childName = childName;
    }

    /**
     * Holders keep the chat type from their constructor; the refresh makes visible rows rebind
     * with the new value.
     */
    public void setChatType(int chatType) {
        this.chatType = chatType;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        ((ParentViewHolder)(holder = new ParentViewHolder(mContext, parent, chatType, isTranspond,classId,childId))).setChildName(childName);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((ParentViewHolder)holder).setData(getItem(position),position, chatType);
    }

}
