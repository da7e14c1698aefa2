/*
 * Binds SchoolHistory records into rows of the layout id the caller passes in, showing school
 * name, dossier date and class name. A tap on rl_item reports the view and row position to an
 * OnItemClickListener.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.SchoolHistory;

import java.util.List;

public class FileStoreAdapter extends CommonAdapter<SchoolHistory> {

    private Context mContext;
    private List<SchoolHistory> mList;
    private OnItemClickListener onItemClickListener;


    /**
     * The listener is read at click time, so setting it after rows are bound still works for them.
     * When it is null, taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FileStoreAdapter(Context context, List<SchoolHistory> data, int layoutId) {
        super(context, data, layoutId);
        mContext = context;
        mList = data;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder1, final int position) {
        super.onBindViewHolder(holder1, position);
        // A record missing its school or class shows that field empty. Any other exception is
        // silently dropped, so the recycled row can keep old text.
        try {
            ViewHolder holder = holder1;
            SchoolHistory schoolHistory = getItem(position);
            String time = schoolHistory.getDossierDate();
            String schoolName = schoolHistory.getSchool() != null ? schoolHistory.getSchool().getSchoolName() : "";
            String className = schoolHistory.getChildClass() != null ? schoolHistory.getChildClass().getClassName() : "";
            holder.setText(R.id.tv_school, schoolName);
            holder.setText(R.id.tv_school_time, time);
            holder.setText(R.id.tv_class, className);
            // A new listener is set on each bind, capturing this bind's position, so a recycled
            // row reports the record it now shows.
            holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
        }
    }


}
