/*
 * Binds missed-punch records (AttendPunch) to rows built on CommonAdapter. Each row shows the
 * date, that date's weekday and a shift label chosen by type, plus a colored make-up punch state
 * label rendered from HTML. A tap is forwarded with the view and position to an optional listener.
 */
package com.rd.buildeducationxzteacher.ui.attendnew.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.attend.AttendPunch;

import java.util.List;

public class NoPunchCardAdapter extends CommonAdapter<AttendPunch> {
    private Context mContext;
    private OnItemClickListener itemCliclkListener;

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    public NoPunchCardAdapter(Context context, List<AttendPunch> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The base class binds first, then this method fills in the row's own fields.
        super.onBindViewHolder(holder, position);
        try {
            AttendPunch tupo = getItem(position);
            StringBuilder sb = new StringBuilder();
            // The text is built as date, space, weekday, space, then the shift label in
            // parentheses. The weekday is computed from the date with the pattern yyyy.MM.dd, so
            // dates must use that format. Type "0" picks the first label and any other type picks
            // the second.
            sb.append(tupo.getDate()).
                    append(" ").
                    append(DateUtils.getWeekToday(tupo.getDate(), "yyyy.MM.dd")).
                    append(" ").
                    append("(").
                    append(tupo.getType().equals("0") ? "上班" : "下班").
                    append(")");
            holder.setText(R.id.tv_name, sb.toString());
            // Status "0" and "1" show grey labels and "3" shows a blue label. Any other value,
            // including null, falls through to the blue last label. Writing "0".equals(...) means
            // a null status does not throw here.
            if ("0".equals(tupo.getStatus())) {
                holder.setText(R.id.tv_punch, Html.fromHtml("<font color='#999999'>补签待审批</font>"));
            } else if ("1".equals(tupo.getStatus())) {
                holder.setText(R.id.tv_punch, Html.fromHtml("<font color='#999999'>补签通过</font>"));
            } else if ("3".equals(tupo.getStatus())) {
                holder.setText(R.id.tv_punch, Html.fromHtml("<font color='#5c8fd9'>申请补签</font>"));
            } else {
                holder.setText(R.id.tv_punch, Html.fromHtml("<font color='#5c8fd9'>补签不通过</font>"));
            }
            // The listener is set on each bind so the click reports this row's current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null) {
                        itemCliclkListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception during binding, such as a null type, is only printed, and the row
            // keeps whatever was set before the failure.
            e.printStackTrace();
        }
    }
}
