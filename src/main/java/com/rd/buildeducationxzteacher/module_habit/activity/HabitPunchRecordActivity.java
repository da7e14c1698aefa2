/*
 * Shows the punch-in record screen with its title bar. initData only makes the empty view visible,
 * and no adapter is set on the RecyclerView here, so the screen always shows its empty state.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;

/**
 * 打卡记录
 */
public class HabitPunchRecordActivity extends AppBasicActivity {

    @ViewInject(R.id.rc_record)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.ll_empty)
    private LinearLayout emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_punch_record;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "打卡记录", false);
    }

    @Override
    protected void initData() {
        emptyView.setVisibility(View.VISIBLE);
    }

}
