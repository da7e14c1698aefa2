/*
 * Binds notification rows inside a swipe-menu layout: read icon, title with a survey or notice
 * prefix, sender, position, time and content, plus a checkbox in edit mode. Taps on the content
 * area and on the right swipe area both switch the icon to opened and pass the view and position
 * to the listener from setItemCliclkListener. isEdit switches edit mode and rebinds every row. All
 * binding runs inside a catch that prints any exception and skips the rest of that row.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.ui.view.EasySwipeMenuLayout;

import java.util.List;

public class NotifyAdapter extends CommonAdapter<NotifyInfo> {

    /**
     * In edit mode the checkbox shows and left swipe is disabled.
     */
    private boolean isEdit;

    private OnItemClickListener itemCliclkListener;

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public NotifyAdapter(Context context, List<NotifyInfo> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            final NotifyInfo vo = getItem(position);

            // Only the view's icon is changed here; the NotifyInfo status is untouched, so a later
            // rebind shows whatever getNotifyStatus returns.
            holder.setOnClickListener(R.id.content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.setImageResource(R.id.email_icon, R.mipmap.shenhe_xin_kai);
                    // The listener must be set before any tap, and it receives the position
                    // captured at bind time.
                    itemCliclkListener.onItemClick(v, position);
                }
            });
            holder.setOnClickListener(R.id.right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.setImageResource(R.id.email_icon, R.mipmap.shenhe_xin_kai);
                    itemCliclkListener.onItemClick(v, position);
                }
            });

            EasySwipeMenuLayout easySwipeMenu = (EasySwipeMenuLayout) holder.getView(R.id.easy_swipe);
            // Right swipe is always off; left swipe is allowed only outside edit mode, so the
            // swipe menu and the selection checkboxes are never active together.
            easySwipeMenu.setCanRightSwipe(false);
            if (isEdit) {
                holder.setVisible(R.id.is_check_iv, View.VISIBLE);
                easySwipeMenu.setCanLeftSwipe(false);
                if (vo.isChecked()) {
                    holder.setImageResource(R.id.is_check_iv, R.mipmap.tonghzi_xuan_p);
                } else {
                    holder.setImageResource(R.id.is_check_iv, R.mipmap.tonghzi_xuan);
                }
            } else {
                easySwipeMenu.setCanLeftSwipe(true);
                holder.setVisible(R.id.is_check_iv, View.GONE);
            }

            // Status "1" shows the opened icon; any other value, null included, shows the unopened
            // one.
            if ("1".equals(vo.getNotifyStatus())) {
                holder.setImageResource(R.id.email_icon, R.mipmap.shenhe_xin_kai);
            } else {
                holder.setImageResource(R.id.email_icon, R.mipmap.shenhe_xin_weikai);
            }

            // Type "1" is shown as a survey with a write-state label, which reads filled only when
            // isNotifyWriteStatus returns "1"; other types hide the label.
            if ("1".equals(vo.getNotifyType())) {
                holder.setVisible(R.id.write_states, View.VISIBLE);
                if ("1".equals(vo.isNotifyWriteStatus())) {
                    holder.setText(R.id.write_states, "[已填]");
                    holder.setTextColorRes(R.id.write_states, R.color.main_label_color);
                } else {
                    holder.setText(R.id.write_states, "[未填]");
                    holder.setTextColorRes(R.id.write_states, R.color.notify_write_states_color);
                }
                holder.setText(R.id.notify_title, "调查问卷:" + vo.getNotifyTitle());
            } else {
                holder.setVisible(R.id.write_states, View.GONE);
                holder.setText(R.id.notify_title, "通知标题：" + vo.getNotifyTitle());
            }

            holder.setText(R.id.teacher_name, vo.getNotifyUserName());
            holder.setText(R.id.professional, vo.getNotifyUserPosition());
            holder.setText(R.id.notify_time, vo.getPushTime());
            holder.setText(R.id.notify_content, "通知内容：" + vo.getNotifyContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

}
