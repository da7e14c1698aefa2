/*
 * Binds inbox or outbox rows of NotifyInfo, where each row is either a notification or a
 * questionnaire inside a swipe layout with a delete menu. The adapter holds two flags, edit mode
 * and box type, set through isEdit and isBoxType, and each setter rebinds the whole list. Tapping
 * the row content reports the position at once. Tapping the swipe menu first opens a confirmation
 * dialog and reports only after confirming, and both go through the same listener.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.ui.view.EasySwipeMenuLayout;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

import java.util.List;

/**
 * 收件箱 发件箱
 */

public class MailBoxAdapter extends CommonAdapter<NotifyInfo> {
    private OnItemClickListener itemCliclkListener;
    /**
     * Edit mode shows the selection tick and blocks swiping. It is false by default.
     */
    private boolean isEdit;

    public MailBoxAdapter(Context mContext, List<NotifyInfo> mData, int layoutId) {
        super(mContext, mData, layoutId);
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    /**
     * True selects inbox styling. The default false means rows render as outbox until
     * isBoxType(true) is called.
     */
    private boolean boxType;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            final NotifyInfo item = getItem(position);
            holder.setOnClickListener(R.id.content, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener must be set before rows are tapped, because these handlers call
                    // it without a null check.
                    itemCliclkListener.onItemClick(view, position);
                }
            });

            holder.setOnClickListener(R.id.right, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MaterialDialogUtil.getConfirmDialog(mContext, mContext.getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the menu button's view rather than the dialog button, so the
                            // listener can tell a delete from a content tap by the view id.
                            itemCliclkListener.onItemClick(view, position);
                        }
                    });
                }
            });

            EasySwipeMenuLayout swipeLayout = holder.getView(R.id.easy_swipe);
            // Right swipe is never allowed. Left swipe is set here from edit mode and then
            // overridden by the type branch below, so it ends up enabled only for outbox
            // notifications outside edit mode.
            swipeLayout.setCanRightSwipe(false);
            if (isEdit) {//编辑状态不可滑动
                swipeLayout.setCanLeftSwipe(false);
                holder.setVisible(R.id.is_check_iv, View.VISIBLE);
                // The tick state comes from the item's own checked flag, so a selection persists
                // across rebinds.
                if (item.isChecked()) {
                    holder.setImageResource(R.id.is_check_iv, R.mipmap.tonghzi_xuan_p);
                } else {
                    holder.setImageResource(R.id.is_check_iv, R.mipmap.tonghzi_xuan);
                }
            } else {//非编辑状态可以滑动
                swipeLayout.setCanLeftSwipe(true);
                holder.setVisible(R.id.is_check_iv, View.GONE);
            }
            if ("0".equals(item.getNotifyType())) {//通知
                if (boxType) {
                    //收件箱样式
                    swipeLayout.setCanLeftSwipe(false);//不可滑动 禁用右边菜单
                    if ("1".equals(item.getNotifyStatus())) {
                        holder.setImageResource(R.id.email_icon, R.mipmap.shenhe_xin_kai);
                    } else {
                        holder.setImageResource(R.id.email_icon, R.mipmap.shenhe_xin_weikai);
                    }
                } else {
                    //发件箱
                    swipeLayout.setCanLeftSwipe(!isEdit);
                    // The outbox icon is chosen by audit status, then by send status. Audit "1"
                    // with send "1" shows the sent icon, and audit "1" with any other send value
                    // reuses the pending icon. Any audit value other than "0" or "1" shows the
                    // returned icon. A null send status throws, and the catch below leaves the row
                    // partly bound.
                    if ("0".equals(item.getAuditStatus())) {
                        //待审核
                        holder.setImageResource(R.id.email_icon, R.mipmap.fajian_xin_shenhe);
                    } else if ("1".equals(item.getAuditStatus())) {
                        //审核通过
                        if (item.getSendStatus().equals("1")) {
                            //发送成功
                            holder.setImageResource(R.id.email_icon, R.mipmap.fajian_xin_yifa);
                        } else {
                            //发送失败
                            holder.setImageResource(R.id.email_icon, R.mipmap.fajian_xin_shenhe);
                        }
                    } else {
                        //已退回
                        holder.setImageResource(R.id.email_icon, R.mipmap.fajian_xin_tuihui);
                    }
                }
                holder.setText(R.id.teacher_name, item.getNotifyUserName());
                holder.setText(R.id.professional, item.getNotifySignerInfor());
                holder.setText(R.id.notify_time, item.getPushTime());
                holder.setText(R.id.notify_title, "通知标题：" + item.getNotifyTitle());
                holder.setText(R.id.notify_content, "通知内容：" + item.getNotifyContent());
                holder.setVisible(R.id.write_states, View.GONE);
            } else {//问卷 不可滑动禁用右边菜单
                swipeLayout.setCanLeftSwipe(false);
                holder.setText(R.id.teacher_name, item.getNotifyUserName());
                // Questionnaires show the sender's position instead of the signer info used for
                // notifications.
                holder.setText(R.id.professional, item.getNotifyUserPosition());
                holder.setText(R.id.notify_time, item.getPushTime());
                holder.setText(R.id.notify_title, "问卷调查：" + item.getNotifyTitle());
                holder.setText(R.id.notify_content, "问卷内容：" + item.getNotifyContent());
                holder.setVisible(R.id.write_states, View.VISIBLE);
                if ("1".equals(item.getNotifyStatus())) {
                    holder.setImageResource(R.id.email_icon, R.mipmap.shenhe_xin_kai);
                } else {
                    holder.setImageResource(R.id.email_icon, R.mipmap.shenhe_xin_weikai);
                }
                // The written state is compared with the string "1". Anything else, including
                // null, shows the unfilled label in its own colour.
                if ("1".equals(item.isNotifyWriteStatus())) {
                    holder.setText(R.id.write_states, "[已填]");
                    holder.setTextColorRes(R.id.write_states, R.color.main_label_color);
                } else {
                    holder.setText(R.id.write_states, "[未填]");
                    holder.setTextColorRes(R.id.write_states, R.color.notify_write_states_color);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 控制是否可编辑 true 可编辑
     *
     * @param edit
     */
    public void isEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * 控制那种列表
     *
     * @param boxType true 收件箱
     */
    public void isBoxType(boolean boxType) {
        this.boxType = boxType;
        notifyDataSetChanged();
    }
}
