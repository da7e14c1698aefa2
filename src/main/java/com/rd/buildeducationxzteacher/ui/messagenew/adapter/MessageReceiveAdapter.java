package com.rd.buildeducationxzteacher.ui.messagenew.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.NotifyInfo;

import java.util.List;

/***
 * 文件名：MessageReceiveAdapter
 */

public class MessageReceiveAdapter extends CommonAdapter<NotifyInfo> {

    /**
     * Lists received notices with a level icon and an unread tag.
     */
    private Context mContext;
    private OnItemClickListener itemClickListener;
    private boolean isEditStatus = false;

    public MessageReceiveAdapter(Context context, List<NotifyInfo> list, int itemLayoutID) {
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
            vh.setText(R.id.tv_date, DateUtils.formatDate(notifyInfo.getPushTime(), "yyyy-MM-dd", "yyyy年MM月dd日"));
            // Constant-first comparison tolerates a null level; values other than "0", "1" and "2"
            // leave the icon as it already was.
            if ("0".equals(notifyInfo.getLevel())) {
                vh.setImageResource(R.id.iv_notice_type, R.mipmap.icon_group);
            } else if ("1".equals(notifyInfo.getLevel())) {
                vh.setImageResource(R.id.iv_notice_type, R.mipmap.icon_school);
            } else if ("2".equals(notifyInfo.getLevel())) {
                vh.setImageResource(R.id.iv_notice_type, R.mipmap.icon_class);
            }
            // Runs after the icon so a failure in the content still leaves the title, date and
            // icon set.
            setNotifyStatus(vh, notifyInfo);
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

    private void setNotifyStatus(ViewHolder vh, NotifyInfo notifyInfo) {
        // Read notices still go through Html.fromHtml, so markup in the content is rendered in
        // both branches.
        if (notifyInfo.getNotifyStatus().equals("0")) {
            vh.setText(R.id.tv_content, Html.fromHtml("<font color=\"#5c8fd9\">[未读]</font>" + notifyInfo.getNotifyContent()));
        } else {
            vh.setText(R.id.tv_content, Html.fromHtml(notifyInfo.getNotifyContent()));
        }
    }

    /**
     * Rebinds every row so the selection markers appear or hide together.
     */
    public void setEditStatus(boolean status) {
        isEditStatus = status;
        notifyDataSetChanged();
    }
}
