/*
 * Renders the tasks of one group as rows showing a start date, name, start-to-end date range,
 * publisher and icon, and opens HabitClockDetailActivity for a tapped task while the jump flag is
 * on. HabitTaskAdpter creates one instance per group and sets the flag after attaching it. Dates
 * are formatted through DateUtils.formatPointDate, and the list is read directly by position on
 * every bind and every tap.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.util.DateUtils;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.HabitStudentTask;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitClockDetailActivity;

import java.util.List;

public class HabitTaskChildAdpter extends RecyclerView.Adapter<HabitTaskChildAdpter.TaskViewHolder> {

    private Context context;
    private List<HabitStudentTask> taskList;
    /**
     * Off by default, so taps do nothing until setJump(true) is called.
     */
    private boolean isJump = false;

    public HabitTaskChildAdpter(List<HabitStudentTask> taskList, Context context) {
        this.taskList = taskList;
        this.context = context;
    }

    public void setJump(boolean jump) {
        isJump = jump;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout params on the layout's root are not
        // applied.
        return new TaskViewHolder(LinearLayout.inflate(context, R.layout.habit_task_child, null));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, final int position) {
        holder.tvDate.setText(DateUtils.formatPointDate(taskList.get(position).getStartDate()));
        holder.tvName.setText(taskList.get(position).getTaskName());
        // Both dates go through the same formatter and are joined with "-" with no spaces, giving
        // text of the form start-end.
        holder.tvStartEndDate.setText(DateUtils.formatPointDate(taskList.get(position).getStartDate()) + "-" +
                DateUtils.formatPointDate(taskList.get(position).getEndDate()));
        // The publisher name follows a fixed label prefix.
        holder.tvPerson.setText("发布人：" + taskList.get(position).getPunchName());
        Glide.with(context).load(taskList.get(position).getIcon()).placeholder(R.mipmap.image_default)
                .error(R.mipmap.image_default).dontAnimate().into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is read when the tap happens, not when the row was bound, so changing
                // it also takes effect for rows already on screen.
                if (isJump) {

                    // The detail screen receives the task name as its title, plus the task id and
                    // behavior id converted to strings with String.valueOf.
                    context.startActivity(new Intent(context, HabitClockDetailActivity.class)
                            .putExtra("title", taskList.get(position).getTaskName()).
                                    putExtra("taskId", String.valueOf(taskList.get(position).getTaskId())).
                                    putExtra("behaviorId", String.valueOf(taskList.get(position).getBehaviorId())));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDate;
        private TextView tvName;
        private TextView tvStartEndDate;
        private TextView tvPerson;
        private ImageView imageView;

        public TaskViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_habit_task_child_date);
            tvName = itemView.findViewById(R.id.tv_habit_task_child_name);
            tvStartEndDate = itemView.findViewById(R.id.tv_habit_task_child_dates);
            tvPerson = itemView.findViewById(R.id.tv_habit_task_child_person);
            imageView = itemView.findViewById(R.id.iv_habit_classroom_item_pic);
        }
    }
}
