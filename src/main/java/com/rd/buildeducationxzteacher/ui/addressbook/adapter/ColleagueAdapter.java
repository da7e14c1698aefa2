/*
 * Shows the colleagues of one department, with each row handed to ColleagueViewHolder. The chat
 * type, department id and name, and forwarding flag are set once in the constructor. They are
 * passed to every holder along with the inherited click listener. Binding passes the item and
 * position to the holder.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.ColleagueItemInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.viewholder.ColleagueViewHolder;

public class ColleagueAdapter extends AppCommonAdapter<ColleagueItemInfo> {

    private int chatType;
    private String deptId;
    private String deptName;
    private boolean isTranspond;

    public ColleagueAdapter(Context context,int chatType,String deptId,String deptName,boolean isTranspond) {
        super(context);
        this.chatType = chatType;
        this.deptId = deptId;
        this.deptName = deptName;
        this.isTranspond = isTranspond;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onItemClickListener is the field inherited from the base adapter; its value at the
        // moment of creation goes to the holder. The false argument is the slot that
        // ColleagueSearchAdapter sets to true for department rows.
        return new ColleagueViewHolder(mContext, parent,chatType,deptId,deptName,isTranspond,false,onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The holder created in onCreateViewHolder is cast back to ColleagueViewHolder to receive
        // the item.
        ColleagueItemInfo colleagueInfo = getItem(position);
        ((ColleagueViewHolder)holder).setData(colleagueInfo, position);
    }
}
