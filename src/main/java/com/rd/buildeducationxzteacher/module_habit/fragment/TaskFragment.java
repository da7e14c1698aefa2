/*
 * Lists habit tasks from the "task" argument in a vertical RecyclerView, and shows an empty view
 * when there are none. Both views are looked up in onViewCreated before initView, which uses them.
 */
package com.rd.buildeducationxzteacher.module_habit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitTaskAdpter;

import java.util.List;

public class TaskFragment extends MyBaseFragment {
    private HabitTaskAdpter habitTaskAdpter;
    private RecyclerView recyclerView;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.habit_task_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.rc_habit_task);
        emptyView = view.findViewById(R.id.empty_view_rl);

        initView();

    }

    private void initView() {
        // A raw List read from the "task" argument. Its element type is not checked here, and a
        // null value is passed to the adapter as is.
        List taskDetailNewList = (List) getArguments().getSerializable("task");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        habitTaskAdpter = new HabitTaskAdpter(taskDetailNewList, getActivity());
        recyclerView.setAdapter(habitTaskAdpter);
        habitTaskAdpter.setJump(false);
        // The empty view is visible when the list is null or has no items, and hidden otherwise.
        emptyView.setVisibility(taskDetailNewList==null || taskDetailNewList.size()<=0 ? View.VISIBLE : View.GONE);
    }
}
