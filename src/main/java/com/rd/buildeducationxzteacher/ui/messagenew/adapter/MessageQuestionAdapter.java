/*
 * Binds notification rows with title, push date, a content line prefixed by coloured status tags,
 * and a selection marker that shows only in edit mode. The tags depend on switches set by the
 * caller: isSend drops all tags, showExpire allows the expired tag, and setEditStatus shows the
 * markers. Only setEditStatus refreshes the list; the other two setters take effect when rows are
 * next bound.
 */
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
 * 文件名：MessageQuestionAdapter
 */

public class MessageQuestionAdapter extends CommonAdapter<NotifyInfo> {

    private Context mContext;
    private OnItemClickListener itemClickListener;
    private boolean isEditStatus = false;
    /**
     * When true, content is shown plain, with no read, fill or expired tags.
     */
    private boolean isSend = false;
    private boolean showExpire = false;//是否显示已过期标签

    public MessageQuestionAdapter(Context context, List<NotifyInfo> list, int itemLayoutID) {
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
            // Converts the push time from yyyy-MM-dd to the yyyy年MM月dd日 form.
            vh.setText(R.id.tv_date, DateUtils.formatDate(notifyInfo.getPushTime(), "yyyy-MM-dd", "yyyy年MM月dd日"));
            setNotifyWriteStatus(vh, notifyInfo);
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

    private void setNotifyWriteStatus(ViewHolder vh, NotifyInfo notifyInfo) {
        // Stays empty unless the item is marked expired and showExpire is on, so otherwise the
        // prefix adds nothing.
        String expire="";
        //是否过期
        if ("1".equals(notifyInfo.getExpire()) && showExpire) {
            expire = "<font color=\"#666666\">[已过期]</font>";
        }
        if (isSend) {
            vh.setText(R.id.tv_content, notifyInfo.getNotifyContent());
        } else if ("0".equals(notifyInfo.getNotifyStatus())) {
            vh.setText(R.id.tv_content, Html.fromHtml(expire + "<font color=\"#5c8fd9\">[未读]</font><font color=\"#f5a623\">[未填]</font>" + notifyInfo.getNotifyContent()));
        } else {
            // For any other read status, write status "0" gives the unfilled tag and every other
            // value gives the filled tag; an expired, read, unfilled item with showExpire on shows
            // the expired tag, then the unfilled tag, then the content.
            if ("0".equals(notifyInfo.getNotifyWriteStatus())) {
                vh.setText(R.id.tv_content, Html.fromHtml(expire + "<font color=\"#f5a623\">[未填]</font>" + notifyInfo.getNotifyContent()));
            } else {
                vh.setText(R.id.tv_content, Html.fromHtml(expire + "<font color=\"#5c8fd9\">[已填]</font>" + notifyInfo.getNotifyContent()));
            }
        }
    }

    public void setEditStatus(boolean status) {
        isEditStatus = status;
        notifyDataSetChanged();
    }

    public void setSend(boolean status) {
        isSend = status;
    }

    public void setShowExpire(boolean showExpire) {
        this.showExpire = showExpire;
    }
}
