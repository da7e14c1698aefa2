/*
 * Binds HabitHomeInfo rows with the habit_task layout. A tap on a row's container is forwarded,
 * with that row's position, to the item click listener. Each bind also gives the row's nested list
 * a new LinearLayoutManager and the adapter currently held in habitTaskChildAdpter.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.task.Task;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitHomeInfo;

import java.util.ArrayList;
import java.util.List;

public class HabitClassTaskListAdapter extends AppCommonAdapter<HabitHomeInfo> {


    private Context mContext;
    private OnItemClickListener itemCliclkListener;
    private Context context;
    private HabitTaskChildAdpter habitTaskChildAdpter;
    private List<Task> list;
    public HabitClassTaskListAdapter(Context context) {
        super(context);
        this.mContext = context;

    }


    /**
     * The listener is read at tap time, so one set after binding still receives taps; with none
     * set, taps are ignored.
     */
    public void setItemCliclkListener(OnItemClickListener listener) {
        this.itemCliclkListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Exceptions during binding are printed and swallowed, leaving the row as far as it got.
        try {
            HabitHomeInfo habitHomeInfo = getItem(position);
            // position is final, so the handler reports the index this row was bound with; after
            // inserts or removals without a rebind, that index no longer matches the item.
            holder.setOnClickListener(R.id.rl_habit_classroom_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null){
                        itemCliclkListener.onItemClick(v,position);
                    }
                }
            });
            // The nested list's layout manager is replaced on every bind, including binds of
            // recycled rows.
            RecyclerView recyclerView = holder.getView(R.id.habit_task_recy);
            List<Task> list = new ArrayList<>();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(habitTaskChildAdpter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.habit_task;
    }
}
