/*
 * Shows a class's monthly attendance list for one month and lets the teacher change month, class
 * and sort direction. The starting month comes from the "reportDate" intent extra and the starting
 * class from the app-wide current class in MyDroid. Each month or class change calls initData,
 * which asks HomeLogic for the class's monthly rates. onResponse receives the result, sorts it
 * descending and binds it to the adapter. The title-bar sort button flips between ascending and
 * descending, and tapping a row stores the child and class in MyDroid before routing to the daily
 * attendance screen with the month.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.util.DateUtils;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.ui.main.adapter.AttendanceReportAdapter;
import com.rd.buildeducationxzteacher.widget.PopupSelectClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 月出勤率报表
 */
public class AttendanceReportActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {

    @ViewInject(R.id.date_tv)
    private TextView dateTv;
    @ViewInject(R.id.down_iv)
    private ImageView downIv;
    @ViewInject(R.id.up_iv)
    private ImageView upIv;
    @ViewInject(R.id.recycler)
    private RecyclerView recycler;
    @ViewInject(R.id.bg_alpha_view)
    private View bg_alpha_view;
    @ViewInject(R.id.class_name)
    private TextView classNameTv;
    private AttendanceReportAdapter mAttendanceReportAdapter;
    /**
     * Replaced wholesale by each successful response, so the sort button and row clicks always act
     * on the latest loaded list.
     */
    private List<ChildInfo> monthAttendanceRate = new ArrayList<>();
    private HomeLogic homeLogic;
    private CenterLogic centerLogic;
    /**
     * Keeps mDate at month precision, for example "2023-05", which is both shown in dateTv and
     * sent as the request month.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    private String mDate;
    private List<ClassInfo> mClassList = new ArrayList<>();
    private PopupSelectClass mPopupWindow;
    /**
     * Class whose report is shown; initData does nothing while this is null.
     */
    private ClassInfo selectedClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_report_layout);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        setTitleBar(true, "出勤报表", true);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        Intent intent = getIntent();
        String reportDate = intent.getStringExtra("reportDate");
        // The sort button rotates by 180 degrees per tap; the accumulated angle in rotation drives
        // the animation.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_sort, 0, 0, 0);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty list has nothing to sort, so the icon does not turn either.
                    if (monthAttendanceRate.size() < 1) {
                        return;
                    }
                    // From the descending state the first tap gives rotation -180 and sorts by
                    // ChildInfo's natural order; the next tap returns to 0 with the reverse order.
                    if (!isUp) {
                        rotation -= 180;
                        Collections.sort(monthAttendanceRate);
                        isUp = true;
                    } else {
                        rotation += 180;
                        Collections.sort(monthAttendanceRate, Collections.reverseOrder());
                        isUp = false;
                    }
                    if (mAttendanceReportAdapter != null) {
                        // The adapter is handed the same list object again so the re-sorted order
                        // is redrawn.
                        mAttendanceReportAdapter.setDataSource(monthAttendanceRate);
                        mAttendanceReportAdapter.notifyDataSetChanged();
                    }
                    //属性动画控制组件旋转
                    ObjectAnimator animator = ObjectAnimator.ofFloat(rightBtn, "rotation", rotation);
                    animator.setDuration(500);//动画时间
                    animator.start();//开始旋转
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Normalises the passed date to the "yyyy-MM" form used by the month buttons and the
        // request.
        mDate = sdf.format(DateUtils.strToDate(reportDate));
        if (mDate != null) {
            dateTv.setText(mDate);
        }
        initView();
        // The first load passes isRestart false; later reloads from month or class changes pass
        // true.
        initData(false);
    }

    /**
     * The layout manager has to be set before any adapter is attached in onResponse.
     */
    public void initView() {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recycler.setLayoutManager(layoutManager);
            selectedClass = MyDroid.getsInstance().getCurrentClassInfo();
            if (selectedClass != null) {
                classNameTv.setText(selectedClass.getClassName());
            }
            if (MyDroid.getsInstance().getUserInfo() != null) {
                mClassList = MyDroid.getsInstance().getUserInfo().getClassList();
                // Only a teacher with more than one class gets the dropdown arrow, matching the
                // size check in showClassPopup.
                if (mClassList != null && mClassList.size() > 1) {
                    classNameTv.setFocusable(true);
                    classNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_select_icon, 0);
                } else {
                    classNameTv.setFocusable(false);
                    classNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initData(boolean isRestart) {
        if (selectedClass != null) {
            showProgress(getString(R.string.loading_text));
            // Results arrive asynchronously in onResponse under R.id.classMonthAttendanceRate.
            homeLogic.classMonthAttendanceRate(selectedClass.getClassID(), mDate, isRestart);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.classMonthAttendanceRate) {
            if (checkResponse(msg)) {
                // Each new result starts in descending order, so the sort state and the button's
                // rotation are reset to match.
                monthAttendanceRate = (List<ChildInfo>) ((InfoResult) msg.obj).getData();
                Collections.sort(monthAttendanceRate, Collections.reverseOrder());
                isUp = false;
                rotation = 0;
                rightBtn.setRotation(0);
                // The adapter is created on the first result only; later results reuse it with the
                // new list.
                if (mAttendanceReportAdapter == null) {
                    mAttendanceReportAdapter = new AttendanceReportAdapter(this, monthAttendanceRate, R.layout.item_report_layout);
                    mAttendanceReportAdapter.setItemCliclkListener(this);
                    recycler.setAdapter(mAttendanceReportAdapter);
                } else {
                    mAttendanceReportAdapter.setDataSource(monthAttendanceRate);
                    mAttendanceReportAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Angle the sort icon is animated to, kept in step with isUp.
     */
    private int rotation = 0;
    /**
     * True while the list is in ascending order.
     */
    private boolean isUp;

    public void showClassPopup() {
        if (mClassList != null && mClassList.size() > 1) {
            // The popup is built once and reused; its item listener is re-set on every show.
            if (mPopupWindow == null) {
                mPopupWindow = new PopupSelectClass(this, classNameTv);
                mPopupWindow.setBgAlphaView(bg_alpha_view);
            }
            mPopupWindow.setClassInfoList(MyDroid.getsInstance().getClassesList());
            mPopupWindow.show();
            mPopupWindow.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Picks from mClassList by position, then makes that class the app-wide
                    // current class and reloads the report for it.
                    selectedClass = mClassList.get(position);
                    MyDroid.getsInstance().setCurrentClassInfo(selectedClass);
                    classNameTv.setText(selectedClass.getClassName());
                    initData(true);
                    // When the chosen class has a role ID, CenterLogic.switchRole is also called
                    // with the user's ID and that role.
                    if (selectedClass != null && !TextUtils.isEmpty(selectedClass.getuRoleID())) {
                        centerLogic.switchRole(MyDroid.getsInstance().getUserInfo().getUserID(), selectedClass.getuRoleID());
                    }
                }
            });
        }

    }

    @Override
    @OnClick({R.id.class_name, R.id.down_iv, R.id.up_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_name:
                showClassPopup();
                break;
            case R.id.down_iv:
                // The displayed month string is parsed back to a date, shifted by DateUtils, and
                // the report is reloaded for the new month.
                mDate = DateUtils.getPreMonth(DateUtils.strToDate(mDate));
                dateTv.setText(mDate);
                initData(true);
                break;
            case R.id.up_iv:
                mDate = DateUtils.getLastMonth(DateUtils.strToDate(mDate));
                dateTv.setText(mDate);
                initData(true);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.item_attendance_report_view) {
            // The clicked child and the current class are stored globally for the routed screen,
            // and the month goes in the bundle as "date".
            MyDroid.getsInstance().setCurrentChildInfo(monthAttendanceRate.get(position));
            MyDroid.getsInstance().setCurrentClassInfo(selectedClass);
            Bundle bundle = new Bundle();
            bundle.putString("date", mDate);
            ActivityHelper.startActivityRouter("/ui/main/attendance", bundle);
        }
    }

}
