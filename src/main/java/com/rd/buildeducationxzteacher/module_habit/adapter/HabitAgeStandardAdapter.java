/*
 * Binds habit standard entries into rows, writing each entry's age type and age target text into
 * two text views.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitBehaviorAge;

import java.util.List;

/**
 * 习惯标准
 */

public class HabitAgeStandardAdapter extends CommonAdapter<HabitBehaviorAge> {
    private Context mContext;
    private OnItemClickListener itemCliclkListener;

    public HabitAgeStandardAdapter(Context context, List<HabitBehaviorAge> list, int layoutId) {
        super(context, list, layoutId);
        this.mContext = context;
    }


    public void setItemCliclkListener(OnItemClickListener listener) {
        this.itemCliclkListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Any exception while binding, such as a null item or field, is printed and swallowed, so
        // the list keeps drawing and a recycled row keeps whatever text it had.
        try {
            HabitBehaviorAge habitBehaviorAge = getItem(position);

            holder.setText(R.id.tv_age, habitBehaviorAge.getAgeType());
            holder.setText(R.id.tv_age_description, habitBehaviorAge.getAgeTarget());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
