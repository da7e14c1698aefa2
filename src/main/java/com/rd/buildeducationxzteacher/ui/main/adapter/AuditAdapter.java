/*
 * Binds NotifyInfo items to swipe-menu rows awaiting audit. Each row shows the read state, the
 * audit state, an optional questionnaire label, the sender, time, signer, title and content. Taps
 * on the content area and on the right menu both reach the same listener with the row position, so
 * the listener must tell them apart by the view it receives. isEdit switches all rows between
 * normal and check-icon mode and rebinds the list. Any exception during binding is printed and
 * swallowed.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.ui.view.EasySwipeMenuLayout;

import java.util.List;

/**
 * 工作审核
 */
public class AuditAdapter extends CommonAdapter<NotifyInfo> {
    /**
     * Must be set before any tap, because both click handlers call it without a null check.
     */
    private OnItemClickListener itemCliclkListener;

    public AuditAdapter(Context context, List<NotifyInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            NotifyInfo item=getItem(position);
            // The clicked view is passed on, so the listener can compare v.getId() with
            // R.id.content to separate this tap from the right-menu tap.
            holder.setOnClickListener(R.id.content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });
            //右侧菜单点击监听
            holder.setOnClickListener(R.id.right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCliclkListener.onItemClick(v, position);
                }
            });
            EasySwipeMenuLayout easySwipeMenuLayout =(EasySwipeMenuLayout)holder.getView(R.id.easy_swipe);
            // Right swipe is always disabled, and both branches below also disable left swipe.
            easySwipeMenuLayout.setCanRightSwipe(false);

            //在编辑切换模式下
            if (isEdit) {
                // In edit mode the check icon shows the item's checked flag: tonghzi_xuan_p when
                // it is checked and tonghzi_xuan when it is not.
                holder.setVisible(R.id.is_check_iv, View.VISIBLE);
                easySwipeMenuLayout.setCanLeftSwipe(false);
                if (item.isChecked()) {
                    holder.setImageResource(R.id.is_check_iv, R.mipmap.tonghzi_xuan_p);
                } else {
                    holder.setImageResource(R.id.is_check_iv, R.mipmap.tonghzi_xuan);
                }
            } else {
                easySwipeMenuLayout.setCanLeftSwipe(false);
                // Outside edit mode the icon is GONE rather than INVISIBLE, so it takes up no
                // space in the row.
                holder.setVisible(R.id.is_check_iv, View.GONE);
              }

            // Only a status of exactly "1" shows the opened icon; null, "0" or any other value
            // shows the unopened one.
            if ("1".equals(item.getNotifyStatus())) {
                holder.setImageResource(R.id.email_icon, R.mipmap.shenhe_xin_kai);
            } else {
                holder.setImageResource(R.id.email_icon, R.mipmap.shenhe_xin_weikai);
            }

            holder.setVisible(R.id.is_audit_tv, View.VISIBLE);

            //添加"已审核"
            if("0".equals(item.getAuditStatus())){
                holder.setText(R.id.is_audit_tv,"未审核");
                holder.setTextColorRes(R.id.is_audit_tv,R.color.notify_write_states_color);
            }else{
                holder.setText(R.id.is_audit_tv,"已审核");
                holder.setTextColorRes(R.id.is_audit_tv,R.color.notify_audit_states_blue);
            }

            // A type of "1" shows the questionnaire prefix; any other type hides that view
            // completely.
            if ("1".equals(item.getNotifyType())) {
                holder.setVisible(R.id.write_states, View.VISIBLE);
                holder.setText(R.id.write_states,"调查问卷：");
                holder.setTextColorRes(R.id.write_states, R.color.main_black_color);
            } else {
                holder.setVisible(R.id.write_states, View.GONE);
            }

            holder.setText(R.id.teacher_name, item.getNotifyUserName());
            TextUtils.isEmpty(item.getNotifyUserName());
            //添加发布时间
            if (!TextUtils.isEmpty(item.getSendSubmitTime())) {
                // Empty or null fields below are set to "" on purpose, so a recycled row never
                // keeps the text of the item it showed before.
                holder.setText(R.id.notify_time, item.getSendSubmitTime());
            } else {
                holder.setText(R.id.notify_time, "");
            }
            //添加发布人信息
            if (!TextUtils.isEmpty(item.getNotifySignerInfor())) {
                holder.setText(R.id.professional, item.getNotifySignerInfor());
            } else {
                holder.setText(R.id.professional, "");
            }
            //添加通知主题
            if (!TextUtils.isEmpty(item.getNotifyTitle())) {
                holder.setText(R.id.notify_title, item.getNotifyTitle());
            } else {
                holder.setText(R.id.notify_title, "");
            }
            //添加通知内容
            if (!TextUtils.isEmpty(item.getNotifyContent())) {
                holder.setText(R.id.notify_content, item.getNotifyContent());
            } else {
                holder.setText(R.id.notify_content, "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onBindViewHolder reads this flag; change it only through isEdit(boolean), so the list is
     * redrawn.
     */
    private boolean isEdit;

    /**
     * Stores the mode and calls notifyDataSetChanged, so every visible row rebinds with or without
     * check icons.
     */
    public void isEdit(boolean isEdit) {
             this.isEdit = isEdit;
        notifyDataSetChanged();
    }
}
