/*
 * Binds growth-record BodyInfo rows into a CommonAdapter list, showing date, age, height, weight
 * and a "recorded by" line. Taps on a row's delete icon go to an OnItemClickListener with the row
 * position. Record dates are shown relative to today through getDateString.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.BodyInfo;

import java.util.List;

/*
成长记录列表类
 */

public class RecordListAdapter extends CommonAdapter<BodyInfo> {

    private Context mContext;

    public RecordListAdapter(Context context, List<BodyInfo> datas, int layoutId) {

        super(context, datas, layoutId);
        mContext = context;
    }

    /**
     * Read at tap time; delete taps are ignored while it is null.
     */
    private OnItemClickListener itemCliclkListener;

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    /**
     * Any exception while binding, such as a record without a recorder or role, is printed, and
     * the fields not yet bound for this record stay empty.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The base class binds first; the text fields are then cleared so a recycled row never
        // keeps a previous record's values when binding below throws.
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_date, "");
        holder.setText(R.id.tv_age, "");
        holder.setText(R.id.tv_height, "");
        holder.setText(R.id.tv_weight, "");
        holder.setText(R.id.tv_record, "");
        // Set before the try block so the delete icon still works for a record that fails to bind.
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclkListener != null) {
                    itemCliclkListener.onItemClick(v, position);
                }
            }
        });
        try {
            BodyInfo bodyInfo = getItem(position);
            // The type row is hidden for every record in this list.
            holder.setVisible(R.id.ll_type, View.GONE);
            holder.setText(R.id.tv_date, getDateString(bodyInfo.getRecordDate()));
            holder.setText(R.id.tv_age, bodyInfo.getRecordAge());
            holder.setText(R.id.tv_height, bodyInfo.getBodyHeight());
            holder.setText(R.id.tv_weight, bodyInfo.getBodyWeight());

            String relayshap = bodyInfo.getRecorder().getChildRelationship();
            String role = bodyInfo.getRecorder().getuRole();
            //角色为"1"时在关系前加上用户名
            String content = "";
            // Role "1" puts the recorder's user name before the relationship, while other roles
            // show only the relationship; then " 记录于" and the creation time, reformatted to
            // yyyy.MM.dd HH:mm, are appended.
            if (role.equals("1")) {
                content = bodyInfo.getRecorder().getUserName() + bodyInfo.getRecorder().getChildRelationship();
            } else {
                content = relayshap;
            }
            content += " 记录于";

            content += DateUtils.formatDate(bodyInfo.getCreateTime(), "yyyy-MM-dd HH:mm", "yyyy.MM.dd HH:mm");
            holder.setText(R.id.tv_record, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Today's date shows as 今天, a date for which DateUtils.isCureectYear is true shows as MM月dd日,
     * and any other date as yyyy年MM月dd日; the year check reads the raw input, while formatting uses
     * its yyyy-MM-dd form.
     */
    private String getDateString(String dateStr) {

        String currDate = DateUtils.getCurrDate("yyyy-MM-dd");

        String checkDate = DateUtils.formatDate(dateStr, "yyyy-MM-dd");

        if (currDate.equals(checkDate)) {
            return "今天";
        } else {
            boolean isSameYear = DateUtils.isCureectYear(dateStr);

            if (isSameYear) {
                return DateUtils.formatDate(checkDate, "yyyy-MM-dd", "MM月dd日");
            } else {
                return DateUtils.formatDate(checkDate, "yyyy-MM-dd", "yyyy年MM月dd日");
            }
        }
    }
}
