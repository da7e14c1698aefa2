/*
 * Lets a teacher pick target students for a habit task from the current class's student list,
 * shown four to a row. initData reads the previously chosen ids and the page type, then asks
 * HabitLogic for the class's students. The reply comes back through onResponse, and refreshData
 * pre-checks the students whose ids were already chosen. Taps on single students or on the
 * select-all row change the checked flags stored on the HabitStudent objects, and the header
 * checkbox is kept in step with them. The "完成" button returns every checked student, plus the
 * select-all flag, to the calling screen.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitStudent;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitTaskStudentsSelectAdapter;
import com.rd.buildeducationxzteacher.module_habit.logic.HabitLogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类的介绍:选择学生
 */
public class HabitTaskStudentsSelectActivity extends BaseRecyclerActivity implements View.OnClickListener {

    /**
     * 习惯逻辑类
     */
    private HabitLogic habitLogic;

    /**
     * Backs the grid; the checked state lives on each HabitStudent here, and the adapter is handed
     * this same list after every change.
     */
    private List<HabitStudent> habitStudentList = new ArrayList<>();
    private HabitTaskStudentsSelectAdapter mAdapter;

    /**
     * The whole row is the select-all control; the checkbox inside it only displays isSelectedAll.
     */
    @ViewInject(R.id.ll_all_check)
    LinearLayout llAllSelected;
    @ViewInject(R.id.cb_all)
    CheckBox cbAll;
    @ViewInject(R.id.tv_all)
    TextView tvAll;

    /**
     * 是否全选了
     */
    private boolean isSelectedAll = false;
    /**
     * 上一个界面的ID列表
     */
    private List<String> studentIdList = new ArrayList<>();
    /**
     * 判断是目标学生的点击还是提醒设置点击的
     * 1.目标学生
     */
    private int type = 1;

    @Override
    protected void initView() {
        super.initView();

        setTitleBar(true, getString(R.string.habit_publish_task_target_students_title), false, true);
        setRightEditText("完成");

        rightEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成点击事件
                commitSelectData();
            }
        });


        // The checkbox is never focused, so the row stays the control and the box's state is set
        // only in code.
        cbAll.setFocusable(false);
        cbAll.setFocusableInTouchMode(false);

        llAllSelected.setOnClickListener(this);

        // Pull-to-refresh and load-more are both off because the class list is loaded once in
        // full.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    protected void setLayoutManager() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    }

    @Override
    protected RecyclerView.Adapter getRecyclerAdapter() {
        mAdapter = new HabitTaskStudentsSelectAdapter(this);
        mAdapter.setItemCliclkListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes habitStudentList directly, so the adapter must show
                // students in the same order as this list.
                habitStudentList.get(position).setChecked(!habitStudentList.get(position).isChecked());

                mAdapter.setDataSource(habitStudentList);
                mAdapter.notifyDataSetChanged();


                // Re-derives the header state after each toggle, e.g. checking the third of three
                // students sets select-all on, and unchecking any one turns it off.
                checkAllSelected();
            }
        });
        return mAdapter;
    }

    /**
     * 判断是否是全选状态
     */
    private void checkAllSelected() {
        // Counts the checked students; the zero case is handled apart, so an empty list gives
        // false rather than 0 == 0 being true.
        int selectedCount = 0;
        for (int i = 0; i < habitStudentList.size(); i++) {
            if (habitStudentList.get(i).isChecked()) {
                selectedCount++;
            }
        }

        if (selectedCount == 0) {
            isSelectedAll = false;
        } else {
            isSelectedAll = selectedCount == habitStudentList.size();
        }
        cbAll.setChecked(isSelectedAll);
        tvAll.setText(!isSelectedAll ? "选择全部" : "选择全部");
    }

    @Override
    protected void initData() {
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));
        // Ids chosen earlier by the caller; refreshData uses them to pre-check matching students.
        studentIdList = getIntent().getStringArrayListExtra("studentIdList");
        // Defaults to 1, the target-students mode; any other value titles the page "提醒设置".
        type = getIntent().getIntExtra("type", 1);
        setTitleText(type == 1 ? "目标学生" : "提醒设置");

        getDataFromServer(true);
    }

    private void getDataFromServer(boolean isFirst) {
        // Without a current class no request is sent and no progress is shown; the reply arrives
        // in onResponse as R.id.habit_student_list.
        if (MyDroid.getsInstance().getCurrentClassInfo() != null) {
            showProgress(getString(R.string.loading_text));
            habitLogic.selectStudentTaskReceptionList(MyDroid.getsInstance().getCurrentClassInfo().getClassID());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_all_check) {
            selectAllStudents();
        }
    }

    private void selectAllStudents() {
        // Flips on the stored flag, not on the checkbox, so with a partial selection (flag false)
        // a tap checks everyone, and a second tap clears everyone.
        if (isSelectedAll) {
            isSelectedAll = false;

            for (int i = 0; i < habitStudentList.size(); i++) {
                habitStudentList.get(i).setChecked(false);
            }
        } else {
            isSelectedAll = true;
            for (int i = 0; i < habitStudentList.size(); i++) {
                habitStudentList.get(i).setChecked(true);
            }
        }

        mAdapter.setDataSource(habitStudentList);
        mAdapter.notifyDataSetChanged();

        cbAll.setChecked(isSelectedAll);
        tvAll.setText(!isSelectedAll ? "选择全部" : "选择全部");
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // The progress dialog is closed before parsing, so it closes whatever refreshData finds.
        if (msg.what == R.id.habit_student_list) {
            hideProgress();
            refreshData(msg);
        }
    }

    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult r = (InfoResult) msg.obj;
                if (r.getData() != null) {
                    // The server list replaces the old one, so earlier checks are dropped and
                    // rebuilt from studentIdList.
                    habitStudentList = (List<HabitStudent>) r.getData();

                    if (studentIdList.size() > 0) {
                        // Checks each returned student whose id appears among the earlier ids,
                        // e.g. ids [A, C] against students [A, B, C] checks A and C; ids not in
                        // the reply are ignored.
                        for (int position = 0; position < studentIdList.size(); position++) {
                            for (int index = 0; index < habitStudentList.size(); index++) {
                                if (studentIdList.get(position).equals(habitStudentList.get(index).getStudentId())) {
                                    habitStudentList.get(index).setChecked(true);
                                }
                            }
                        }
                    }

                    mAdapter.setDataSource(habitStudentList);
                    mAdapter.notifyDataSetChanged();

                    checkAllSelected();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交数据
     */
    private void commitSelectData() {
        List<HabitStudent> selectedLists = new ArrayList<>();

        // Gathers the checked students in display order.
        if (null != habitStudentList && habitStudentList.size() > 0) {
            for (HabitStudent habitStudent : habitStudentList) {
                if (habitStudent.isChecked()) {
                    selectedLists.add(habitStudent);
                }
            }
        }

        // With nothing checked the screen stays open and no result is set.
        if (selectedLists.size() == 0) {
            showToast("请选择目标学生");
            return;
        }

        Intent data = new Intent();
        // The caller gets RESULT_OK with the select-all flag and the chosen students as a
        // serializable list.
        data.putExtra("isSelectedAll", isSelectedAll);

        data.putExtra("selectedList", (Serializable) selectedLists);
        setResult(Activity.RESULT_OK, data);
        // Closes the screen after the result is set.
        onBackPressed();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_task_students_select_layout;
    }
}
