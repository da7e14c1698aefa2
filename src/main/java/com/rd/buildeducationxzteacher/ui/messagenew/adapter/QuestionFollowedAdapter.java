/*
 * Shows sent questionnaires as rows with their title, send time and a selection icon that appears
 * only in edit mode. Each bind reads the item's checked flag for the icon and passes taps, with
 * the view and position, to the listener.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.NotifyInfo;

import java.util.List;

/**
 * 问卷调查_已推送
 */
public class QuestionFollowedAdapter extends CommonAdapter<NotifyInfo> {

    private OnItemClickListener itemClickListener;
    private boolean isEditStatus = false;
    private Context mContext;

    public QuestionFollowedAdapter(Context context, List<NotifyInfo> data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The base binding runs first, and the title, date and selection fields below are then set
        // on the same holder.
        super.onBindViewHolder(holder, position);
        try {
            final NotifyInfo bean = getItem(position);
            //标题
            holder.setText(R.id.tv_title, bean.getNotifyTitle());
            //日期
            holder.setText(R.id.tv_date, bean.getSendSubmitTime());
            //选中状态
            holder.setSelected(R.id.iv_select, bean.isChecked());
            // Set on every bind so recycled rows follow the current edit mode.
            holder.setVisible(R.id.iv_select, isEditStatus ? View.VISIBLE : View.GONE);

            // Reports the position this bind received. If the listener was never set, taps do
            // nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(view, position);

                }
            });
        } catch (Exception e) {
            // Any exception while binding is only printed, leaving the row with the fields set
            // before it.
            e.printStackTrace();
        }
    }

    //设置可编辑状态
    public void setEditStatus(boolean isEditStatue) {
        // notifyDataSetChanged makes every row rebind and pick up the new flag.
        this.isEditStatus = isEditStatue;
        notifyDataSetChanged();
    }
}
