/*
 * Shows the current class's task statistics in a single list. initData asks HabitLogic for the
 * class task list, and onResponse hands the habit_class_task reply to refreshData, which builds
 * the adapter and shows or hides the empty view. Pull-to-refresh and load-more are turned off, so
 * the list loads once.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.model.HabitStudentOutTask;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitTaskAdpter;
import com.rd.buildeducationxzteacher.module_habit.logic.HabitLogic;

import java.util.ArrayList;
import java.util.List;

public class HabitClassTaskListActivity extends BaseRecyclerActivity {

    private List<HabitStudentOutTask> habitStudentOutTaskList = new ArrayList<>();

    private HabitTaskAdpter habitTaskAdpter;

    private HabitLogic habitLogic;

    private RelativeLayout emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_class_task_list_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleBar(true,R.string.habit_task_class_title,false);
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this,this));
        emptyView = findViewById(R.id.empty_view_rl);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        getClassTask();
    }

    private void getClassTask(){
        // With no current class, nothing is requested and no dialog is shown, so the list and the
        // empty view stay as inflated.
        if (MyDroid.getsInstance().getCurrentClassInfo() == null) return;
        showProgress(getString(R.string.loading_text));
        habitLogic.selectClassTaskList(MyDroid.getsInstance().getCurrentClassInfo().getClassID());
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what){
            case R.id.habit_class_task:
                hideProgress();
                refreshData(msg);
                break;
        }
    }

    private void refreshData(Message msg) {
        if (checkResponse(msg)){
            try {
                InfoResult<List<HabitStudentOutTask>> infoResult = (InfoResult<List<HabitStudentOutTask>>) msg.obj;
                if (infoResult.getData() != null){
                    habitStudentOutTaskList = infoResult.getData();
                    // Each reply builds and attaches a new adapter over the returned list instead
                    // of updating an existing one.
                    habitTaskAdpter = new HabitTaskAdpter(habitStudentOutTaskList,this);
                    recyclerView.setAdapter(habitTaskAdpter);
                    habitTaskAdpter.setJump(true);
                    // The empty view shows for an empty list here and for null data in the branch
                    // below.
                    emptyView.setVisibility(habitStudentOutTaskList.size()==0?View.VISIBLE:View.GONE);
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * The adapter is attached in refreshData once data arrives, so none is supplied here.
     */
    @Override
    protected RecyclerView.Adapter getRecyclerAdapter() {
        return null;
    }


}
