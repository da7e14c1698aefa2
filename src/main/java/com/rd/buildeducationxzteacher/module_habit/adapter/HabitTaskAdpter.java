/*
 * Shows tasks grouped under a year label, and each group holds its own vertical list of tasks
 * rendered by HabitTaskAdpter's child adapter, HabitTaskChildAdpter. Every outer row owns a nested
 * RecyclerView, and every bind builds a fresh child adapter and layout manager for that group's
 * task list. The jump flag set here is passed to each child adapter, so tapping a task opens its
 * details only while the flag is on.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.HabitStudentOutTask;
import com.rd.buildeducationxzteacher.model.HabitStudentTask;

import java.util.List;

public class HabitTaskAdpter extends RecyclerView.Adapter<HabitTaskAdpter.TaskViewHolder> {

    private List<HabitStudentOutTask> outTaskList;
    private Context context;
    /**
     * Holds only the child adapter of the group bound most recently; every other group keeps its
     * own adapter through its RecyclerView.
     */
    private HabitTaskChildAdpter habitTaskChildAdpter;
    private boolean isJump;

    public HabitTaskAdpter(List<HabitStudentOutTask> outTaskList, Context context) {
        this.outTaskList = outTaskList;
        this.context = context;
    }

    public void setJump(boolean jump) {
        isJump = jump;
        // Rebinding all groups is what carries the new flag to every child, because each bind
        // calls setJump on the newly created child adapter.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskViewHolder(LinearLayout.inflate(context, R.layout.habit_task, null));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        holder.textView.setText(outTaskList.get(position).getYear());
        List<HabitStudentTask> tasklsit = outTaskList.get(position).getTasklsit();
        habitTaskChildAdpter = new HabitTaskChildAdpter(tasklsit, context);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(habitTaskChildAdpter);
        habitTaskChildAdpter.setJump(isJump);
    }

    @Override
    public int getItemCount() {
        return outTaskList.size();
    }


    class TaskViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private RecyclerView recyclerView;

        public TaskViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_habit_task_date);
            recyclerView = itemView.findViewById(R.id.habit_task_recy);
        }
    }
}
