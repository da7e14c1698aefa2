/*
 * Binds each system notification entry into a list row. The adapter supplies the row layout, and
 * on each bind fills the title, shows or hides the time and the type label, and sets click and
 * long-press handlers. A long press opens a confirmation dialog, and only confirming it forwards
 * the position to the long-click listener. A plain tap forwards the position to the click listener
 * directly. Both listeners come from the base adapter and must be set before rows are tapped.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.SystemNotifyInfo;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

public class SystemNotifyAdapter extends AppCommonAdapter<SystemNotifyInfo> {
    public SystemNotifyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_system_notify;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ImageView avator = holder.getView(R.id.iv_avator);
        // The avatar is reset on every bind, so a recycled row never keeps an earlier image.
        avator.setImageResource(R.mipmap.ic_launcher);
        SystemNotifyInfo itemData = getItem(position);
        String type = itemData.getSystemNotiftyType();
        String time = itemData.getNotifyTime();
        holder.setText(R.id.tv_title,itemData.getSystemNotifyTitle());
        if (!TextUtils.isEmpty(time)){
            View dateView = holder.getView(R.id.tv_date);
            dateView.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_date,time);
        }else {
            View view = holder.getView(R.id.tv_date);
            // INVISIBLE hides the date but keeps its space in the row.
            view.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(type)){
            View typeView = holder.getView(R.id.type_name);
            typeView.setVisibility(View.VISIBLE);
            // Only type "5" gets the first label; any other non-empty type, such as "1", gets the
            // second label.
            if ("5".equals(type)){
                holder.setText(R.id.type_name, "审批");
            }else{
                holder.setText(R.id.type_name, "通知");
            }
        }else{
            View view = holder.getView(R.id.type_name);
            // GONE removes the type label and its space entirely, unlike the date view.
            view.setVisibility(View.GONE);
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                MaterialDialogUtil.getConfirmDialog(mContext, "是否确定删除？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured when the row was bound.
                        onItemLongClickListener.onItemLongClick(view, position);
                    }
                });
                // Returning true consumes the long press, so the click listener below does not
                // also fire.
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view, position);
            }
        });
    }
}
