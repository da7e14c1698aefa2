/*
 * Fills a CommonAdapter row for each pending approval notification, covering codes 5, 9 and 10.
 * onBindViewHolder sets the shared date and selection icon and attaches a click listener. It then
 * hands the item to setTitleContent, which dispatches on the parsed type code. The edit flag,
 * toggled by setEditStatus, decides whether the selection icon shows.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.SystemNotifyInfo;

import java.util.List;

/**
 * 系统消息_待我处理
 */
public class MessageSystemWaitAdapter extends CommonAdapter<SystemNotifyInfo> {

    private OnItemClickListener itemClickListener;
    /**
     * Read on every bind to show or hide the selection icon; it changes only through
     * setEditStatus.
     */
    private boolean isEditStatus = false;
    private Context mContext;

    public MessageSystemWaitAdapter(Context context, List<SystemNotifyInfo> data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The base CommonAdapter binding runs first, and the fields below are then set on the same
        // holder.
        super.onBindViewHolder(holder, position);
        // Any exception while binding, such as NumberFormatException from a non-numeric type code,
        // is caught and printed. The row keeps whatever was set before the failure.
        try {
            final SystemNotifyInfo bean = getItem(position);
            //公共部分
            holder.setText(R.id.tv_date, bean.getNotifyTime());
            //选中状态
            holder.setSelected(R.id.iv_select, bean.isSelected());
            // Set again on every bind, since holders are recycled across edit-mode changes.
            holder.setVisible(R.id.iv_select, isEditStatus ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(view, position);

                }
            });
            // Runs last, so a parse failure here does not stop the date, selection state or click
            // listener above from being set.
            setTitleContent(holder, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes other than 5, 9 and 10 match no case and leave the title, person and content views
     * unchanged.
     */
    private void setTitleContent(ViewHolder holder, SystemNotifyInfo info) {
        int resultType = Integer.parseInt(info.getSystemNotiftyType());
        switch (resultType) {
            case 5://问卷调查审批
                setQuestionOrMessageApproval(holder, info);
                break;

            case 10://通知审批
                setQuestionOrMessageApproval(holder, info);
                break;

            case 9://请假审批
                setLeaveApproval(holder, info);
                break;
        }
    }

    //问卷调查和通知审批
    private void setQuestionOrMessageApproval(ViewHolder holder, SystemNotifyInfo info) {
        //标题
        int resultType = Integer.parseInt(info.getSystemNotiftyType());
        String title = "";
        switch (resultType) {
            case 5:
                title = "问卷调查审批";
                break;
            case 10:
                title = "通知审批";
                break;
        }
        holder.setText(R.id.tv_title, title);

        holder.setText(R.id.tv_person, "发起人：");
        String userName = "";
        String userPosition = "";
        if (info.getExtInfor() != null) {
            userName = info.getExtInfor().getNotifyUserName();
            userPosition = info.getExtInfor().getNotifyUserPosition();
        }
        holder.setText(R.id.tv_person_name, userName);
        holder.setText(R.id.tv_role, userPosition);
        // Turned back on because setLeaveApproval hides it, and holders are reused between the two
        // kinds of approval.
        holder.setVisible(R.id.tv_role, View.VISIBLE);
        String contentStr = "<font color=\"#999999\">提交内容：</font>";
        if (info.getExtInfor() != null) {
            // Only the title is HTML-escaped, so markup inside it shows as text while the grey
            // label stays styled. For example, a title "a<b" is displayed exactly as written.
            contentStr = contentStr + TextUtils.htmlEncode(String.valueOf(info.getExtInfor().getNotifyTitle()));
        }
        holder.setText(R.id.tv_content, Html.fromHtml(contentStr));
    }

    //请假审批
    private void setLeaveApproval(ViewHolder holder, SystemNotifyInfo info) {
        //标题
        holder.setText(R.id.tv_title, "请假审批");
        holder.setText(R.id.tv_person, "请假人：");
        String childName = "";
        if (info.getExtInfor() != null) {
            childName = info.getExtInfor().getStudentName();
        }
        holder.setText(R.id.tv_person_name, childName);
        // Hidden for leave requests, which carry no role.
        holder.setVisible(R.id.tv_role, View.GONE);
        String contentStr = "<font color=\"#999999\">请假时间：</font>";
        if (info.getExtInfor() != null) {
            contentStr = contentStr + info.getExtInfor().getLeaveDate();
        }
        holder.setText(R.id.tv_content, Html.fromHtml(contentStr));
    }

    //设置可编辑状态
    public void setEditStatus(boolean isEditStatue) {
        // notifyDataSetChanged makes every row bind again and read the new flag.
        this.isEditStatus = isEditStatue;
        notifyDataSetChanged();
    }
}
