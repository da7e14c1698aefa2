/*
 * Binds a list of system notifications into a RecyclerView using two row layouts: plain notices
 * and approval requests. getItemViewType parses each item's type string and sends codes 5, 9 and
 * 10 to the approval layout, and every other code to the plain one. onCreateViewHolder inflates
 * the layout for that type, and onBindViewHolder fills it through setTitle or setTitleContent.
 * Both holders share a selection icon from MyViewHolder: its visibility follows the edit flag and
 * its selected state follows each item. Taps are passed by position to the listener set through
 * setOnItemClickListener.
 */
package com.rd.buildeducationxzteacher.ui.messagenew.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.SystemNotifyInfo;

import java.util.List;

/**
 * 系统消息
 */
public class MessageSystemAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller: getDataSource returns this same reference, so selection flags set on
     * its items show up at the next bind.
     */
    private List<SystemNotifyInfo> dataList;
    private Context context;
    /**
     * When true, every row shows its selection icon. It is changed only through setEditStatus,
     * which rebinds all rows.
     */
    private boolean isEditStatus = false;

    public MessageSystemAllAdapter(Context context, List<SystemNotifyInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row. The list must
     * not be null, because getItemCount calls size on it.
     */
    public void updateData(List<SystemNotifyInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<SystemNotifyInfo> getDataSource() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //进行判断显示类型，来创建返回不同的View
        MyViewHolder viewHolder = null;
        View view = null;
        // The viewType comes from getItemViewType, which only returns 1 or 2, so one of these
        // cases always fills the holder before it is returned.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_message_system_all, parent, false);
                viewHolder = new Type1ViewHolder(view);
                break;

            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_message_system_wait, parent, false);
                viewHolder = new Type2ViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        SystemNotifyInfo info = dataList.get(position);
        // The type is recomputed from the item rather than read from the holder, and it matches
        // the type used to create that holder, so the casts below succeed.
        int type = getItemViewType(position);
        //进行绑定
        switch (type) {
            case 1:
                Type1ViewHolder typeHolder = (Type1ViewHolder) holder;
                setTitle(typeHolder, info);
                typeHolder.tvDate.setText(info.getNotifyTime());
                typeHolder.tvContent.setText(info.getSystemNotifyTitle());
                typeHolder.ivSelect.setSelected(info.isSelected());
                // Visibility is set again on every bind because rows are recycled; without it, a
                // row bound before an edit-mode switch would keep the old state.
                typeHolder.ivSelect.setVisibility(isEditStatus ? View.VISIBLE : View.GONE);
                break;

            case 2:
                Type2ViewHolder typeHolder2 = (Type2ViewHolder) holder;
                setTitleContent(typeHolder2, info);
                typeHolder2.tvDate.setText(info.getNotifyTime());
                typeHolder2.ivSelect.setSelected(info.isSelected());
                typeHolder2.ivSelect.setVisibility(isEditStatus ? View.VISIBLE : View.GONE);
                // The approval layout's avatar is hidden on each bind; nothing in this adapter
                // shows it.
                typeHolder2.ivHeader.setVisibility(View.GONE);
                break;
        }

        // A fresh listener is attached on each bind and reports the position this bind received.
        // updateData and setEditStatus both call notifyDataSetChanged, so rows are rebound after
        // those changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }


    // 根据 position 得到不同的 item 类型，这里的类型用 int 表示
    @Override
    public int getItemViewType(int position) {

        // Any code not listed below keeps the plain layout. For example, type "0" or "22" gives 1,
        // and type "9" gives 2.
        int type = 1;
        // The type arrives as a string and must parse as an integer; otherwise parseInt throws
        // NumberFormatException, here and in every method below that parses it again.
        int resultType = Integer.parseInt(dataList.get(position).getSystemNotiftyType());
        switch (resultType) {
            case 5://问卷调查审批
            case 9://请假审批
            case 10://通知审批
                type = 2;
                break;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    // 普通消息Item的 ViewHolder
    class Type1ViewHolder extends MyViewHolder {
        private TextView tvTitle;
        private TextView tvDate;
        private TextView tvContent;

        public Type1ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    // 审批消息Item的 ViewHolder
    class Type2ViewHolder extends MyViewHolder {
        private TextView tvTitle;
        private TextView tvDate;
        private TextView tvPerson;
        private TextView tvPersonName;
        private TextView tvRole;
        private TextView tvContent;
        private ImageView ivHeader;

        public Type2ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvPerson = itemView.findViewById(R.id.tv_person);
            tvPersonName = itemView.findViewById(R.id.tv_person_name);
            tvRole = itemView.findViewById(R.id.tv_role);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivHeader = itemView.findViewById(R.id.iv_header);
        }
    }

    // 自定义的ViewHolder，持有每个Item共有的选择框
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder. Both row layouts need a view with this id, since both bind
         * paths call setSelected on it.
         */
        public ImageView ivSelect;//选择

        public MyViewHolder(View v) {
            super(v);
            ivSelect = v.findViewById(R.id.iv_select);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Null until setOnItemClickListener is called; until then taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    //设置可编辑状态
    public void setEditStatus(boolean isEditStatue) {
        this.isEditStatus = isEditStatue;
        notifyDataSetChanged();
    }


    /**
     * Maps the numeric code to a fixed heading; code 3, for example, takes its case and sets the
     * order heading. Codes without a case, such as 12, leave the heading as the empty string set
     * below.
     */
    private void setTitle(Type1ViewHolder typeHolder, SystemNotifyInfo info) {
        int resultType = Integer.parseInt(info.getSystemNotiftyType());
        String title = "";
        switch (resultType) {
            case 0:
                title = "班级圈消息";
                break;
            case 1:
                title = "通知消息";
                break;
            case 2:
                title = "问卷消息";
                break;
            case 3:
                title = "订单消息";
                break;
            case 4:
                title = "缴费消息";
                break;
            case 6:
                title = "我的通知消息";
                break;
            case 7:
                title = "习惯养成消息";
                break;
            case 8:
                title = "活动消息";
                break;
            case 11:
                title = "广告消息";
                break;
            case 16:
                title = "校长信箱";
                break;
            case 18:
                title = "探校预约";
                break;
            case 22:
                title = "安全通知";
                break;
        }
        typeHolder.tvTitle.setText(title);
    }

    /**
     * Only codes 5, 9 and 10 reach this method, because getItemViewType routes exactly those to
     * this holder. The questionnaire and notice approvals share one filler, and leave approval has
     * its own.
     */
    private void setTitleContent(Type2ViewHolder typeHolder, SystemNotifyInfo info) {
        int resultType = Integer.parseInt(info.getSystemNotiftyType());
        switch (resultType) {
            case 5://问卷调查审批
                setQuestionOrMessageApproval(typeHolder, info);
                break;

            case 10://通知审批
                setQuestionOrMessageApproval(typeHolder, info);
                break;

            case 9://请假审批
                setLeaveApproval(typeHolder, info);
                break;
        }
    }

    //问卷调查和通知审批
    private void setQuestionOrMessageApproval(Type2ViewHolder typeHolder, SystemNotifyInfo info) {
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
        typeHolder.tvTitle.setText(title);

        typeHolder.tvPerson.setText("发起人：");
        // These defaults let the views be cleared when the item has no extended info, so a
        // recycled row does not keep the previous item's person.
        String userName = "";
        String userPosition = "";
        if (info.getExtInfor() != null) {
            userName = info.getExtInfor().getNotifyUserName();
            userPosition = info.getExtInfor().getNotifyUserPosition();
        }
        typeHolder.tvPersonName.setText(userName);
        // Set visible explicitly because setLeaveApproval hides this view, and the same recycled
        // holder may have shown a leave request before.
        typeHolder.tvRole.setVisibility(View.VISIBLE);
        typeHolder.tvRole.setText(userPosition);
        // The label is drawn grey through Html.fromHtml; the appended title is escaped, so it shows
        // as written. Without extended info only the label shows.
        String contentStr = "<font color=\"#999999\">提交内容：</font>";
        if (info.getExtInfor() != null) {
            contentStr = contentStr + TextUtils.htmlEncode(String.valueOf(info.getExtInfor().getNotifyTitle()));
        }
        typeHolder.tvContent.setText(Html.fromHtml(contentStr));
    }

    //请假审批
    private void setLeaveApproval(Type2ViewHolder typeHolder, SystemNotifyInfo info) {
        //标题
        typeHolder.tvTitle.setText("请假审批");

        typeHolder.tvPerson.setText("请假人：");
        String childName = "";
        if (info.getExtInfor() != null) {
            childName = info.getExtInfor().getStudentName();
        }
        typeHolder.tvPersonName.setText(childName);
        // Leave requests show no role; the questionnaire and notice branch turns the view back on.
        typeHolder.tvRole.setVisibility(View.GONE);

        // Uses the same grey label as the other approval branch, with the leave date appended
        // directly after it; without extended info only the label shows.
        String contentStr = "<font color=\"#999999\">请假时间：</font>";
        if (info.getExtInfor() != null) {
            contentStr = contentStr + info.getExtInfor().getLeaveDate();
        }
        typeHolder.tvContent.setText(Html.fromHtml(contentStr));
    }

}
