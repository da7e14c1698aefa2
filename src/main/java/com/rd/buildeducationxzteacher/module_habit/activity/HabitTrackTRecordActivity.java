/*
 * Shows one student's habit record: name, avatar, total stars, and three tabs for the achievement
 * wall, the punch-card footprints and the tasks. onCreate binds the views, registers HabitLogic,
 * then runs initView and initData in that order. initView fills the header from the HabitStudent
 * passed in the intent. initData requests that student's record for the current class. When the
 * reply arrives, refreshData replaces the student with the server copy and updateView builds the
 * tab fragments from it. Back-key presses are first passed on to the footprint fragment.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.baseline.framework.logic.InfoResult;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseActicity;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.HabitStudent;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitRecordAdpter;
import com.rd.buildeducationxzteacher.module_habit.fragment.HabitSignalPunchCardListFragment;
import com.rd.buildeducationxzteacher.module_habit.fragment.TaskFragment;
import com.rd.buildeducationxzteacher.module_habit.fragment.WallFragment;
import com.rd.buildeducationxzteacher.module_habit.logic.HabitLogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类的介绍: 学生成就轨迹记录
 */
public class HabitTrackTRecordActivity extends MyBaseActicity {

    @BindView(R.id.iv_head)
    RoundedImageView ivHead;

    @BindView(R.id.tabs)
    SlidingTabLayout tabs;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_star_number)
    TextView tvStarNumber;

    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Handed to the pager adapter; nothing in this class fills it, and tab titles come from
     * tabText instead.
     */
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private HabitRecordAdpter habitRecordAdpter;
    /**
     * Tab titles in pager order: wall, footprints, tasks.
     */
    private String[] tabText = {"成就墙","足迹","任务"};
    private HabitStudent habitStudent;
    /**
     * Taken from the intent's student and used for both the record request and the footprint
     * fragment.
     */
    private String studentId;
    /**
     * 习惯逻辑类
     */
    private HabitLogic habitLogic;
    private ClassInfo classInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_track_trecord);
        ButterKnife.bind(this);

        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));
        initView();
        initData();
    }


    private void initView() {
        habitStudent = (HabitStudent) getIntent().getSerializableExtra("HabitStudent");
        if (habitStudent != null) {
            studentId = habitStudent.getStudentId();
            tvName.setText(habitStudent.getStudentName());

            // Sex "0" uses the boy image as placeholder and error image; any other value, null
            // included, uses the girl image.
            Glide.with(this).load(habitStudent.getPicUrls()).placeholder("0".equals(habitStudent.getSex()) ? R.mipmap.mine_pic_son : R.mipmap.mine_pic_daughter)
                    .error("0".equals(habitStudent.getSex()) ?R.mipmap.mine_pic_son : R.mipmap.mine_pic_daughter)
                    .dontAnimate().into(ivHead);
        }
    }

    private void initData() {
        classInfo = MyDroid.getsInstance().getCurrentClassInfo();
        // Sends an empty class id when no class is current.
        habitLogic.getHabitRecord(classInfo != null ? classInfo.getClassID() : "", studentId);
        showProgress(getString(R.string.loading_text));

    }




    @OnClick({R.id.iv_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the student-record reply is handled; progress closes before parsing.
        if (msg.what == R.id.habit_student) {
            hideProgress();
            refreshData(msg);
        }
    }

    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult r = (InfoResult) msg.obj;
                if (r.getData() != null) {
                    // The server's student replaces the one from the intent, so later views read
                    // its record lists.
                    habitStudent = (HabitStudent) r.getData();
                    if (habitStudent != null){
                        // Shows the star total with the "个" suffix.
                        tvStarNumber.setText(habitStudent.getStarNumberTotal()+"个");
                    }
                    updateView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateView() {
        if (habitStudent == null){
            return;
        }
        try {
            // Fragments are added in tab order, so index 1 is the footprint list that onKeyDown
            // relies on.
            WallFragment wallFragment = new WallFragment();//成就墙
            String classId = "";
            if (classInfo != null){
                classId = classInfo.getClassID();
            }

            // Footprint list for this student in the current class, or for an empty class id when
            // none is set.
            HabitSignalPunchCardListFragment habitPunchCardListFragment = HabitSignalPunchCardListFragment.newInstance("", 1, "", studentId,classId);
            TaskFragment taskFragment = new TaskFragment();//任务

            Bundle bundle = new Bundle();
            // The wall and task fragments share this one Bundle, so both carry the certificate,
            // medal and task lists.
            bundle.putSerializable("record", (Serializable) habitStudent.getCertificatelRecordList());//获奖状记录
            bundle.putSerializable("medal", (Serializable) habitStudent.getMedalRecordList());//获勋章

            wallFragment.setArguments(bundle);
            fragments.add(wallFragment);
            fragments.add(habitPunchCardListFragment);


            bundle.putSerializable("task", (Serializable) habitStudent.getOutTaskList());//任务
            taskFragment.setArguments(bundle);
            fragments.add(taskFragment);

            habitRecordAdpter = new HabitRecordAdpter(getSupportFragmentManager(), tabList, fragments);
            vpContent.setAdapter(habitRecordAdpter);
            // Binds the tabs to the pager with the fixed titles from tabText.
            tabs.setViewPager(vpContent,tabText);
            // Opens on the footprint tab.
            vpContent.setCurrentItem(1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The footprint fragment at index 1 sees the back key first; the default handling then
            // always runs.
            if (fragments != null && fragments.size() > 1) {
                Fragment fragment = fragments.get(1);
                if (fragment instanceof HabitSignalPunchCardListFragment) {
                    ((HabitSignalPunchCardListFragment) fragment).onKeyDownChild(keyCode, event);
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
