/*
 * Lists the students of the current class for a habit task and opens a student's record on tap.
 * initData sends one request through HabitLogic using the current class ID. The result comes back
 * to onResponse as R.id.habit_student_list, and refreshData replaces the list, feeds it to the
 * adapter and shows or hides the empty view. A row click passes the student at that position to
 * HabitTrackTRecordActivity as the Serializable extra "HabitStudent".
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitStudent;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitStudentListAdapter;
import com.rd.buildeducationxzteacher.module_habit.logic.HabitLogic;
import com.rd.buildeducationxzteacher.util.ItemDecorationUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HabitStudentListActivity extends BaseRecyclerActivity {

    private HabitStudentListAdapter habitStudentListAdapter;
    private HabitLogic habitLogic;
    private List<HabitStudent> habitStudentList = new ArrayList<>();
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_student_list_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleBar(true, R.string.habit_task_student_list_title, false);
        emptyView = findViewById(R.id.empty_view_rl);
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));
        recyclerView.addItemDecoration(ItemDecorationUtil.createVertical(this, ContextCompat.getColor(this, R.color.line_color), 2));
        // Pull-to-refresh and load-more are off, so the whole list comes from the single request
        // sent in initData.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
    }


    @Override
    protected RecyclerView.Adapter getRecyclerAdapter() {
        habitStudentListAdapter = new HabitStudentListAdapter(this);
        habitStudentListAdapter.setItemCliclkListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(HabitStudentListActivity.this, HabitTrackTRecordActivity.class);
                intent.putExtra("HabitStudent", (Serializable) habitStudentList.get(position));
                startActivity(intent);
            }
        });
        return habitStudentListAdapter;
    }

    @Override
    protected void initData() {
        getStudentList();
    }

    private void getStudentList() {
        // Without a current class no request is sent. Its ID is the only filter sent.
        if (MyDroid.getsInstance().getCurrentClassInfo() == null) return;
        showProgress(getString(R.string.loading_text));
        habitLogic.selectStudentTaskReceptionList(MyDroid.getsInstance().getCurrentClassInfo().getClassID());
    }


    @Override
    public void onResponse(Message even) {
        // The base class handles the message first; only the student-list result is handled here.
        super.onResponse(even);
        switch (even.what) {
            case R.id.habit_student_list:
                hideProgress();
                refreshData(even);
                break;
            default:
                break;
        }
    }

    /**
     * On a failed check nothing changes. On success, null data or an empty list shows the empty
     * view; otherwise the list replaces the old one and the empty view is hidden. Any exception,
     * such as from the unchecked cast, is printed and the earlier state remains.
     */
    private void refreshData(Message even) {
        if (checkResponse(even)) {
            try {
                InfoResult obj = (InfoResult) even.obj;
                if (null != obj.getData()) {
                    habitStudentList = (List<HabitStudent>) obj.getData();
                    habitStudentListAdapter.setDataSource(habitStudentList);
                    habitStudentListAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(habitStudentList.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
