/*
 * Shows per-student attendance statistics for the current class over a date range, filtered by a
 * full-attendance choice and a late/early choice. The date range, mFullReward and mLateEarly
 * together form the query. Every change to any of them, from the range calendar or from a filter
 * option in onClick, ends in requestData, which sends them through AttendLogic along with the
 * user, role and class. The answer comes back in onResponse, which replaces the adapter's list and
 * toggles the empty view. Tapping a row opens AttendStudentDetailActivity for that child, starting
 * at the range's first date.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.RangeCalendar.RangeCalendarDialog;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.attend.AttendLogic;
import com.rd.buildeducationxzteacher.model.attend.AttendStudent;
import com.rd.buildeducationxzteacher.ui.attendnew.adapter.AttendStudentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class AttendStudentActivity extends AppBasicActivity implements View.OnClickListener {
    private AttendLogic attendLogic;
    /**
     * One dialog instance is configured once in initView and reused on every tap of the date row,
     * so its listener and limits persist between openings.
     */
    private RangeCalendarDialog rangeCalendarDialog;
    @ViewInject(R.id.ll_attend_date)
    View llAttendDateView;

    @ViewInject(R.id.ll_full_reward)
    View llFullRewardView;

    @ViewInject(R.id.ll_late_early)
    View llLateEarlyView;

    @ViewInject(R.id.tv_range_date)
    TextView tvRangeDate;

    @ViewInject(R.id.tv_full_reward)
    TextView tvFullReward;

    @ViewInject(R.id.tv_full_reward_menu)
    TextView tvFullRewardMenu;

    @ViewInject(R.id.tv_late_early_menu)
    TextView tvLateEarlyMenu;

    @ViewInject(R.id.iv_full_reward_img)
    ImageView tvFullRewardImg;

    @ViewInject(R.id.tv_not_full_reward)
    TextView tvNotFullReward;

    @ViewInject(R.id.iv_not_full_reward_img)
    ImageView tvNotFullRewardImg;

    @ViewInject(R.id.tv_late_early)
    TextView tvLateEarly;

    @ViewInject(R.id.iv_late_early_img)
    ImageView tvLateEarlyImg;

    @ViewInject(R.id.tv_all_reward)
    TextView tvAllReward;

    @ViewInject(R.id.iv_all_reward_img)
    ImageView tvAllRewardImg;

    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @ViewInject(R.id.rv_attend_student)
    RecyclerView rvAttendStudent;

    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    @ViewInject(R.id.tv_attend_date)
    TextView tvAttendDate;

    /**
     * Overlay that holds both filter panels. showAttendMenu and showLateEarlyMenu show it with one
     * panel visible, and tapping the overlay itself or picking an option hides it.
     */
    @ViewInject(R.id.rl_menu)
    View rlMenuView;

    @ViewInject(R.id.ll_full_reward_menu)
    View llFullRewardMenuView;

    @ViewInject(R.id.ll_late_early_menu)
    View llLateEarlyMenuView;

    private AttendStudentAdapter attendStudentAdapter;

    /**
     * The query range defaults to the first day of this month through today, in the yyyy-MM-dd
     * form the range dialog also reports, so both sources feed requestData the same format.
     */
    private String mStartDate = DateUtils.getFirstDayMonth("yyyy-MM-dd");
    private String mEndDate = DateUtils.getCurrDate("yyyy-MM-dd");
    /**
     * Empty means no filter; onClick sets "1" for the full-attendance option and "0" for the
     * not-full option.
     */
    private String mFullReward = "";
    /**
     * Empty means no filter; the single late/early option toggles it between "" and "1".
     */
    private String mLateEarly = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attend_student;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "学生考勤统计", false);
        // The logic is registered with this activity as its callback, which is how results reach
        // onResponse.
        attendLogic = (AttendLogic) registLogic(new AttendLogic(this, this));
        rangeCalendarDialog = new RangeCalendarDialog(this, R.style.MyDialogStyleBottom);
        rangeCalendarDialog.setBeforeDate(true);
        rangeCalendarDialog.setLeaveRequest(false);
        rangeCalendarDialog.setDateLimitBeforeDay(true);
        rangeCalendarDialog.limitSpace = 31;
        initRefreshView();
        setListener();
    }

    @Override
    protected void initData() {
        // The label shows the same default range as mStartDate and mEndDate, but in yyyy.MM.dd
        // form; the label and the fields are set separately and must be kept in step by hand.
        tvRangeDate.setText(DateUtils.getFirstDayMonth("yyyy.MM.dd") + "-" + DateUtils.getCurrDate("yyyy.MM.dd"));
        requestData();
        // The adapter must exist before onResponse runs, since onResponse calls setDataSource on
        // it without a null check.
        setAdapter();
    }

    private void setListener() {
        llAttendDateView.setOnClickListener(this);
        llFullRewardView.setOnClickListener(this);
        llLateEarlyView.setOnClickListener(this);

        rlMenuView.setOnClickListener(this);

        tvAllReward.setOnClickListener(this);
        tvFullReward.setOnClickListener(this);
        tvNotFullReward.setOnClickListener(this);
        tvLateEarly.setOnClickListener(this);
        // On a confirmed range the label is reformatted from yyyy-MM-dd to yyyy.MM.dd, the stored
        // bounds are replaced and the list is reloaded with the current filters kept.
        rangeCalendarDialog.setOnRangeCalendarListener(new RangeCalendarDialog.OnRangeCalendarListener() {
            @Override
            public void onRangeSelected(String startData, String endData) {

                tvRangeDate.setText(DateUtils.formatDate(startData, "yyyy-MM-dd", "yyyy.MM.dd") + "-" + DateUtils.formatDate(endData, "yyyy-MM-dd", "yyyy.MM.dd"));
                mStartDate = startData;
                mEndDate = endData;
                requestData();
            }
        });
    }

    private void initRefreshView() {
        // Pull-to-refresh is off, and load-more only closes its own spinner, so the whole list
        // comes from one request.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each filter option toggles. Tapping the highlighted one clears its filter and restores
        // the menu label. Tapping an unhighlighted one selects it, copies its text into the menu
        // label and sets the filter code. Either way the overlay closes and the list reloads.
        switch (v.getId()) {
            case R.id.ll_attend_date:
                showCalendarDialog();
                break;
            case R.id.rl_menu:
                rlMenuView.setVisibility(View.GONE);
                break;
            case R.id.tv_all_reward:
                // Choosing the "all" option clears the full-attendance filter in both branches;
                // only the highlight and the label differ.
                mFullReward = "";
                if (tvAllRewardImg.getVisibility() == View.VISIBLE) {
                    tvAllRewardImg.setVisibility(View.GONE);
                    tvAllReward.setTextColor(getResources().getColor(R.color.main_hint_color));
                    tvFullRewardMenu.setText("是否全勤");
                    tvFullRewardMenu.setTextColor(ContextCompat.getColor(this, R.color.main_hint_color));

                } else {
                    tvAllRewardImg.setVisibility(View.VISIBLE);
                    tvAllReward.setTextColor(getResources().getColor(R.color.theme_color));
                    tvFullRewardMenu.setText(tvAllReward.getText().toString());
                    tvFullRewardMenu.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
                }
                rlMenuView.setVisibility(View.GONE);
                requestData();
                break;
            case R.id.tv_full_reward:
                if (tvFullRewardImg.getVisibility() == View.VISIBLE) {
                    mFullReward = "";
                    tvFullRewardImg.setVisibility(View.GONE);
                    tvFullReward.setTextColor(getResources().getColor(R.color.main_hint_color));
                    tvFullRewardMenu.setText("是否全勤");
                    tvFullRewardMenu.setTextColor(ContextCompat.getColor(this, R.color.main_hint_color));

                } else {
                    // Full attendance sends "1". The menu label takes this option's text, which
                    // showAttendMenu later compares against to re-highlight the option.
                    mFullReward = "1";
                    tvFullRewardImg.setVisibility(View.VISIBLE);
                    tvFullReward.setTextColor(getResources().getColor(R.color.theme_color));
                    tvFullRewardMenu.setText(tvFullReward.getText().toString());
                    tvFullRewardMenu.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
                }
                rlMenuView.setVisibility(View.GONE);
                requestData();
                break;
            case R.id.tv_not_full_reward:
                if (tvNotFullRewardImg.getVisibility() == View.VISIBLE) {
                    mFullReward = "";
                    tvNotFullRewardImg.setVisibility(View.GONE);
                    tvNotFullReward.setTextColor(getResources().getColor(R.color.main_hint_color));
                    tvFullRewardMenu.setText("是否全勤");
                    tvFullRewardMenu.setTextColor(ContextCompat.getColor(this, R.color.main_hint_color));

                } else {
                    // Not-full attendance sends "0"; its text is likewise copied to the label for
                    // showAttendMenu to match.
                    mFullReward = "0";
                    tvNotFullRewardImg.setVisibility(View.VISIBLE);
                    tvNotFullReward.setTextColor(getResources().getColor(R.color.theme_color));
                    tvFullRewardMenu.setText(tvNotFullReward.getText().toString());
                    tvFullRewardMenu.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
                }
                rlMenuView.setVisibility(View.GONE);
                requestData();
                break;
            case R.id.ll_full_reward:
                showAttendMenu();
                break;
            case R.id.ll_late_early:
                showLateEarlyMenu();
                break;
            case R.id.tv_late_early:
                // Unlike the full-attendance options, clearing this one leaves the menu label
                // showing the option's own text, only recolored to the hint color.
                if (tvLateEarlyImg.getVisibility() == View.VISIBLE) {
                    mLateEarly = "";
                    tvLateEarlyImg.setVisibility(View.GONE);
                    tvLateEarly.setTextColor(getResources().getColor(R.color.main_hint_color));
                    tvLateEarlyMenu.setText(tvLateEarly.getText().toString());
                    tvLateEarlyMenu.setTextColor(ContextCompat.getColor(this, R.color.main_hint_color));
                } else {
                    mLateEarly = "1";
                    tvLateEarlyImg.setVisibility(View.VISIBLE);
                    tvLateEarly.setTextColor(getResources().getColor(R.color.theme_color));
                    tvLateEarlyMenu.setText(tvLateEarly.getText().toString());
                    tvLateEarlyMenu.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
                }
                rlMenuView.setVisibility(View.GONE);
                requestData();
                break;
        }
    }

    private void showCalendarDialog() {
        rangeCalendarDialog.setCanceledOnTouchOutside(true);
        rangeCalendarDialog.show();
    }

    private void showAttendMenu() {
        // Acts as a toggle: if the overlay already shows this panel, everything is hidden;
        // otherwise this panel is shown and the late/early panel hidden.
        if (rlMenuView.getVisibility() == View.VISIBLE && llFullRewardMenuView.getVisibility() == View.VISIBLE) {
            rlMenuView.setVisibility(View.GONE);
            llFullRewardMenuView.setVisibility(View.GONE);
            llLateEarlyMenuView.setVisibility(View.GONE);
        } else {
            rlMenuView.setVisibility(View.VISIBLE);
            llFullRewardMenuView.setVisibility(View.VISIBLE);
            llLateEarlyMenuView.setVisibility(View.GONE);
            // All three option highlights are reset, then the one whose text matches the current
            // menu label is lit again. The label, not the highlights, carries the selection
            // between openings. With the default label no option matches, so none is lit.
            tvNotFullRewardImg.setVisibility(View.GONE);
            tvNotFullReward.setTextColor(getResources().getColor(R.color.main_hint_color));
            tvFullRewardImg.setVisibility(View.GONE);
            tvFullReward.setTextColor(getResources().getColor(R.color.main_hint_color));
            tvAllRewardImg.setVisibility(View.GONE);
            tvAllReward.setTextColor(getResources().getColor(R.color.main_hint_color));

            String showText = tvFullRewardMenu.getText().toString();
            if ("缺勤".equals(showText)) {
                tvNotFullRewardImg.setVisibility(View.VISIBLE);
                tvNotFullReward.setTextColor(getResources().getColor(R.color.theme_color));
            } else if ("全勤".equals(showText)) {
                tvFullRewardImg.setVisibility(View.VISIBLE);
                tvFullReward.setTextColor(getResources().getColor(R.color.theme_color));
            } else if ("全部".equals(showText)) {
                tvAllRewardImg.setVisibility(View.VISIBLE);
                tvAllReward.setTextColor(getResources().getColor(R.color.theme_color));
            }
        }
    }

    private void showLateEarlyMenu() {
        // Same toggle as showAttendMenu, but nothing is re-highlighted, because the late/early
        // panel has a single on/off option whose highlight is left as it was.
        if (rlMenuView.getVisibility() == View.VISIBLE && llLateEarlyMenuView.getVisibility() == View.VISIBLE) {
            rlMenuView.setVisibility(View.GONE);
            llFullRewardMenuView.setVisibility(View.GONE);
            llLateEarlyMenuView.setVisibility(View.GONE);
        } else {
            rlMenuView.setVisibility(View.VISIBLE);
            llFullRewardMenuView.setVisibility(View.GONE);
            llLateEarlyMenuView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 请求数据
     */
    private void requestData() {

        // The spinner is hidden in onResponse, and only when the result id matches
        // attend_class_student.
        showProgress(getString(R.string.loading_text));

        // The request combines the logged-in user, role and current class from the app singleton
        // with the range and both filter codes; empty codes mean unfiltered.
        attendLogic.selectClassStudentRate(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserRole(),
                MyDroid.getsInstance().getCurrentClassInfo().getClassID(), mStartDate, mEndDate, mFullReward, mLateEarly);
    }

    private void setAdapter() {
        // The adapter and its click listener are built once; later calls only refresh the existing
        // adapter.
        if (attendStudentAdapter == null) {
            rvAttendStudent.setLayoutManager(new LinearLayoutManager(this));
            attendStudentAdapter = new AttendStudentAdapter(this, new ArrayList(), R.layout.adapter_attend_student);
            rvAttendStudent.setAdapter(attendStudentAdapter);
            attendStudentAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // The detail screen gets the range start so it opens on that month. It also
                    // gets the child's ID and name, read from the adapter's current list at the
                    // clicked position.
                    startActivity(new Intent(AttendStudentActivity.this, AttendStudentDetailActivity.class)
                            .putExtra("mStartDate", mStartDate)
                            .putExtra("childId", attendStudentAdapter.getDataSource().get(position).getChildID())
                            .putExtra("userName", attendStudentAdapter.getDataSource().get(position).getChildName()));
                }
            });
        } else {
            attendStudentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the class-student result is handled here; other messages are left to the base
        // class.
        if (msg.what == R.id.attend_class_student) {

            hideProgress();
            if (checkResponse(msg)) {
                InfoResult info = (InfoResult) msg.obj;
                List<AttendStudent> lstData = (List<AttendStudent>) info.getData();
                // The list is replaced rather than appended, so each query shows only its own
                // result; a null or empty list shows the empty view.
                attendStudentAdapter.setDataSource(lstData);
                attendStudentAdapter.notifyDataSetChanged();
                emptyView.setVisibility((lstData != null && lstData.size() > 0) ? View.GONE : View.VISIBLE);

            }
        }
    }
}
