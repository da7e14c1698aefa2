/*
 * Flattens month groups of payment records into one RecyclerView list. Each group takes a header
 * row, one row per record, and a footer row when hasFooter is true. locate maps an adapter
 * position to a group and a row, and getItemCount, getItemViewType and onBindViewHolder all work
 * from it. Header and record rows are plain TextViews made in code; the subclass supplies the
 * footer layout and its binding.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.model.PaymentRecordInfo;
import com.rd.buildeducationxzteacher.model.PaymentRecordListInfo;
import com.rd.buildeducationxzteacher.ui.view.BaseViewHolder;

import java.util.List;

/**
 * 缴费记录按月分组: per month group a header (the month), its records (title and price), and a
 * footer when hasFooter says so (its layout and binding come from the subclass).
 */
public abstract class GroupedListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CHILD = 2;
    private static final int TYPE_FOOTER = 3;

    protected Context mContext;
    protected List<PaymentRecordListInfo> mGroups;

    public GroupedListAdapter(Context context, List<PaymentRecordListInfo> groups) {
        mContext = context;
        mGroups = groups;
    }

    /**
     * Called again and again through groupSize, so it must give the same answer for a group each
     * time, or positions will shift between calls.
     */
    public abstract boolean hasFooter(int groupPosition);

    public abstract int getFooterLayout(int viewType);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    /**
     * A group whose record list is null counts as having no records, leaving only its header and
     * any footer.
     */
    private int childCount(int groupPosition) {
        List<PaymentRecordInfo> records = mGroups.get(groupPosition).getPaymentRecordList();
        return records == null ? 0 : records.size();
    }

    /**
     * A group with 3 records and a footer takes 1 + 3 + 1 = 5 rows.
     */
    private int groupSize(int groupPosition) {
        return 1 + childCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    /**
     * {group, row in group} of an adapter position; row 0 is the header.
     */
    private int[] locate(int position) {
        // A linear scan over the groups. With group sizes 5 and 2, position 6 fails 6 < 5, moves
        // start to 5, then passes 6 < 7 and gives {1, 1}.
        int start = 0;
        for (int group = 0; group < mGroups.size(); group++) {
            int size = groupSize(group);
            if (position < start + size) {
                return new int[]{group, position - start};
            }
            start += size;
        }
        // Reached only for a position at or past getItemCount.
        return new int[]{-1, -1};
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // No groups gives 0 rows.
        if (mGroups != null) {
            for (int group = 0; group < mGroups.size(); group++) {
                count += groupSize(group);
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        if (place[1] == 0) {
            return TYPE_HEADER;
        }
        // Rows 1 to childCount are records and the row after them is the footer; with 3 records,
        // row 4 is the footer.
        return place[1] <= childCount(place[0]) ? TYPE_CHILD : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only footers are inflated from a layout; headers and records share the TextView built
        // below.
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getFooterLayout(viewType), parent, false));
        }
        TextView textView = new TextView(mContext);
        // 12dp padding on the sides and half of that on top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        // Headers use 13sp text and records use 15sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == TYPE_HEADER ? 13 : 15);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] place = locate(position);
        PaymentRecordListInfo group = mGroups.get(place[0]);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            ((TextView) holder.itemView).setText(group.getMonth());
        } else if (viewType == TYPE_CHILD) {
            // Row 1 is the first record, so the row number is shifted down by one.
            PaymentRecordInfo record = group.getPaymentRecordList().get(place[1] - 1);
            ((TextView) holder.itemView).setText(record.getPaymentTitle() + "  ¥" + record.getTotalPrice());
        } else {
            // The footer gets the group's index, not its adapter position.
            onBindFooterViewHolder(holder, place[0]);
        }
    }
}
