/*
 * Binds published notifications into list rows with title, submit date, content, an icon for the
 * notice level, and a selection marker that shows only in edit mode. setEditStatus switches edit
 * mode and refreshes every row, and row clicks go to the listener by position.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.NotifyInfo;

import java.util.List;

/***
 * 文件名：MessageRelease 已发布
 */

public class MessageReleaseAdapter extends CommonAdapter<NotifyInfo> {

    private Context mContext;
    private OnItemClickListener itemClickListener;
    private boolean isEditStatus = false;

    public MessageReleaseAdapter(Context context, List<NotifyInfo> list, int itemLayoutID) {
        super(context, list, itemLayoutID);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {
        super.onBindViewHolder(vh, position);
        try {
            NotifyInfo notifyInfo = getItem(position);
            vh.setText(R.id.tv_title, notifyInfo.getNotifyTitle());
            // Converts the submit time from yyyy-MM-dd to the yyyy年MM月dd日 form.
            vh.setText(R.id.tv_date, DateUtils.formatDate(notifyInfo.getSendSubmitTime(), "yyyy-MM-dd", "yyyy年MM月dd日"));
            vh.setText(R.id.tv_content, notifyInfo.getNotifyContent());
            // Levels "0", "1" and "2" map to the group, school and class icons; any other level
            // sets no image, so the view keeps what it already shows.
            if ("0".equals(notifyInfo.getLevel())) {
                vh.setImageResource(R.id.iv_notice_type, R.mipmap.icon_group);
            } else if ("1".equals(notifyInfo.getLevel())) {
                vh.setImageResource(R.id.iv_notice_type, R.mipmap.icon_school);
            } else if ("2".equals(notifyInfo.getLevel())) {
                vh.setImageResource(R.id.iv_notice_type, R.mipmap.icon_class);
            }
            // Selected state comes from the item's checked flag and is set even while edit mode
            // hides the marker.
            vh.setSelected(R.id.iv_select, notifyInfo.isChecked());
            vh.setVisible(R.id.iv_select, isEditStatus ? View.VISIBLE : View.GONE);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEditStatus(boolean status) {
        isEditStatus = status;
        // Rebinds every row so the markers appear or disappear at once.
        notifyDataSetChanged();
    }
}
