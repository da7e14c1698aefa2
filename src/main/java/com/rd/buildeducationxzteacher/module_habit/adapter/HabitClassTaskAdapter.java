/*
 * Shows student habit tasks grouped by year. Each outer row shows a year label and holds a nested
 * vertical list built from that group's task list. A new child adapter and layout manager are
 * created on every bind, so the nested list reflects the item at the bound position. The child
 * adapter field keeps only the adapter of the most recently bound row.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitStudentOutTask;
import com.rd.buildeducationxzteacher.model.HabitStudentTask;

import java.util.List;

public class HabitClassTaskAdapter  extends AppCommonAdapter<HabitStudentOutTask> {


    private Context context;
    private HabitTaskChildAdpter habitTaskChildAdpter;
    private OnItemClickListener itemCliclkListener;
    public HabitClassTaskAdapter(Context context) {
        super(context);
        this.context = context;

    }


    public void setItemCliclkListener(OnItemClickListener listener) {
        this.itemCliclkListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Any exception during binding is printed and swallowed, so one bad item does not stop the
        // list.
        try {
            HabitStudentOutTask habitStudentOutTask = getItem(position);
            holder.setText(R.id.tv_habit_task_date,habitStudentOutTask.getYear());
            List<HabitStudentTask> habitStudentTasks = habitStudentOutTask.getTasklsit();
            RecyclerView recyclerView = holder.getView(R.id.habit_task_recy);
            // A fresh child adapter per bind means a recycled row drops its old tasks and shows
            // this position's tasks.
            habitTaskChildAdpter = new HabitTaskChildAdpter(habitStudentTasks,context);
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
