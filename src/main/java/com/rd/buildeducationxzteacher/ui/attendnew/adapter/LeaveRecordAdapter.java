/*
 * Feeds a sectioned list of leave requests. Each AttendLeaveInfo is one section, headed by its
 * month, and the entries of its getLeaveList() are the rows. The list view asks getSectionCount
 * and getCountForSection for sizes, then getSectionHeaderView and getItemView for views, and all
 * of these read the one list held in attendLeaveInfoList, which update swaps out. A tap on a row
 * is passed to a registered OnItemClickListener as a (section, position) pair, and the caller can
 * resolve that pair against getDataSource.
 */
package com.rd.buildeducationxzteacher.ui.attendnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.baseline.widget.listview.SectionedBaseAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.attend.AttendLeaveChildInfo;
import com.rd.buildeducationxzteacher.model.attend.AttendLeaveInfo;

import java.util.List;

public class LeaveRecordAdapter extends SectionedBaseAdapter {
    /**
     * Held as passed in, not copied. It must be non-null before the list is drawn, because
     * getSectionCount reads its size.
     */
    private List<AttendLeaveInfo> attendLeaveInfoList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public LeaveRecordAdapter(Context context, List<AttendLeaveInfo> attendLeaveInfoList) {
        this.context = context;
        this.attendLeaveInfoList = attendLeaveInfoList;
    }

    /**
     * Replaces the whole list and asks the list view to redraw, so every header and row is rebuilt
     * from the new list.
     */
    public void update(List<AttendLeaveInfo> attendLeaveInfoList) {
        this.attendLeaveInfoList = attendLeaveInfoList;
        this.notifyDataSetChanged();
    }

    public List<AttendLeaveInfo> getDataSource() {
        return attendLeaveInfoList;
    }

    /**
     * getItemView reads rows straight from the list by section and position, so these two return
     * fixed values: null and 0.
     */
    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return attendLeaveInfoList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A section whose leave list is empty gives zero rows, so only its month header shows.
        // Each section's getLeaveList() must be non-null.
        return attendLeaveInfoList.get(section).getLeaveList().size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the text of the record it last showed, so every field below is set
        // again on each call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_off_work_content, null);
        }
        TextView tv_name = convertView.findViewById(R.id.tv_student_name);
        TextView tv_date = convertView.findViewById(R.id.tv_range_date);
        TextView tv_day = convertView.findViewById(R.id.tv_real_count);
        TextView tv_apply_reason = convertView.findViewById(R.id.tv_apply_reason);
        TextView tv_apply_status = convertView.findViewById(R.id.tv_apply_status);
        // For example, section 1 and position 2 give the third leave entry of the second section.
        AttendLeaveChildInfo attendLeaveInfo = attendLeaveInfoList.get(section).getLeaveList().get(position);
        tv_name.setText(attendLeaveInfo.getStudentName());
        tv_date.setText(attendLeaveInfo.getLeaveDate());
        // The day count followed by a day-unit suffix.
        tv_day.setText(attendLeaveInfo.getRealDays() + "天");
        tv_apply_reason.setText(attendLeaveInfo.getReason());
        setApplyStatus(tv_apply_status, attendLeaveInfo.getApproveStatus());
        // A fresh listener is attached on each bind, so a tap reports this row's current section
        // and position rather than those of the row the view was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(section, position);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_off_work_head, null);
        }
        // The header for a section shows only that section's month string.
        AttendLeaveInfo attendLeaveInfo = attendLeaveInfoList.get(section);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(attendLeaveInfo.getMonth());
        return convertView;
    }

    /**
     * "0" gets the pending label in the not_approval color, while "1" and "2" get the agree and
     * disagree labels, both in main_hint_color. Any other value leaves the view unchanged. Status
     * must be non-null, since equals is called on it.
     */
    private void setApplyStatus(TextView view, String status) {
        if (status.equals("0")) {
            view.setText("未审批");
            view.setTextColor(ContextCompat.getColor(context, R.color.not_approval));
        } else if (status.equals("1")) {
            view.setText("同意");
            view.setTextColor(ContextCompat.getColor(context, R.color.main_hint_color));
        } else if (status.equals("2")) {
            view.setText("不同意");
            view.setTextColor(ContextCompat.getColor(context, R.color.main_hint_color));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int section, int position);
    }

    /**
     * The listener is read when a tap happens, so it can be set or replaced after rows are already
     * shown.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
