/*
 * Lists leave records grouped by month in a pinned-header list, with pull-to-refresh, a month
 * filter and a tap-through to LeaveApprovalActivity. The "fromAction" extra picks the server
 * filter: "class" sends the current class ID, "personal" sends the "childId" extra, and any other
 * value sends empty strings for both. Each response replaces attendLeaveInfoList, the full result,
 * and the month dialog filters that list locally without a new request. An AttendLeaveEven whose
 * message what is 999, as posted after an approval, triggers a reload.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.SelectYearMonthDialog.SelectYearMonthDialog;
import com.android.baseline.widget.listview.PinnedHeaderListView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.AttendLeaveEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.attend.AttendLogic;
import com.rd.buildeducationxzteacher.model.attend.AttendLeaveChildInfo;
import com.rd.buildeducationxzteacher.model.attend.AttendLeaveInfo;
import com.rd.buildeducationxzteacher.ui.attendnew.adapter.LeaveRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Descriptions: 请假记录
 */
public class LeaveRecordActivity extends AppBasicActivity {

    @ViewInject(R.id.pinnedHeaderListView)
    PinnedHeaderListView pinnedHeaderListView;
    @ViewInject(R.id.empty_view_rl)
    RelativeLayout emptyView;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Holds the last full server result; the adapter may show only a month-filtered subset of it.
     */
    private List<AttendLeaveInfo> attendLeaveInfoList = new ArrayList<>();
    private LeaveRecordAdapter leaveRecordAdapter;
    private AttendLogic attendLogic;
    private String fromAction = "";

    @Override
    protected void initView() {
        setTitleBar(true, "请假记录", true);
        attendLogic = registLogic(new AttendLogic(this, this));
        // The calendar icon is added only when "hideRightBtn" is false, but the click listener
        // below is attached either way.
        if (!getIntent().getBooleanExtra("hideRightBtn", false)) {
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_calendar1, 0);
        }
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDateDialog();
            }
        });
        initRefreshView();
        setLeaveRecordAdapter();
    }

    @Override
    protected void initData() {
        String action = getIntent().getStringExtra("fromAction");
        // A missing extra becomes "" so the equals calls in onRefreshData never run on null.
        fromAction = action == null ? "" : action;
        showProgress(getString(R.string.loading_text));
        onRefreshData();
    }

    private void initRefreshView() {
        // Load-more is off, and its listener only ends the load, because one request returns the
        // whole list.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    //选择时间
    public void selectDateDialog() {
        SelectYearMonthDialog selectDatesDialog = new SelectYearMonthDialog(this, R.style.MyDialogStyleBottom);
        selectDatesDialog.setPopupSeletYearMonthDialogListener(new SelectYearMonthDialog.PopupSeletYearMonthDialogListener() {
            @Override
            public void SaveResultListener(String date, String currentDate) {
                //设置adapter
                List<AttendLeaveInfo> list = new ArrayList<>();
                for (int i = 0; i < attendLeaveInfoList.size(); i++) {
                    // Each pick filters from the full list, so choosing a second month does not
                    // narrow the first subset; a record matches when its getMonth equals the
                    // dialog's currentDate exactly.
                    if (attendLeaveInfoList.get(i).getMonth().equals(currentDate)) {
                        list.add(attendLeaveInfoList.get(i));
                    }
                }
                leaveRecordAdapter.update(list);
                leaveRecordAdapter.notifyDataSetChanged();
                // The empty view follows the filtered size, so a month with no records shows it
                // even when other months have data.
                if (list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        selectDatesDialog.setCanceledOnTouchOutside(true);
        selectDatesDialog.show();
    }

    private void setLeaveRecordAdapter() {
        if (leaveRecordAdapter == null) {
            // The adapter is built once with an empty list; later data arrives through update.
            leaveRecordAdapter = new LeaveRecordAdapter(this, new ArrayList<AttendLeaveInfo>());
            pinnedHeaderListView.setAdapter(leaveRecordAdapter);
            leaveRecordAdapter.setOnItemClickListener(new LeaveRecordAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int groupPosition, int childPosition) {
                    // The row is resolved through the adapter's own data source rather than
                    // attendLeaveInfoList, since the adapter may hold a month-filtered subset
                    // whose group positions differ.
                    startActivity(new Intent(LeaveRecordActivity.this, LeaveApprovalActivity.class)
                            .putExtra("leaveId", leaveRecordAdapter.getDataSource().get(groupPosition).getLeaveList().get(childPosition).getId()));
                }
            });
        } else {
            leaveRecordAdapter.notifyDataSetChanged();
        }
    }

    private void onRefreshData() {
        showProgress(getString(R.string.loading_text));
        attendLogic.selectLeaveList(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserRole(),
                fromAction.equals("class") ? MyDroid.getsInstance().getCurrentClassInfo().getClassID() : "",
                fromAction.equals("personal") ? getIntent().getStringExtra("childId") : "");

    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        switch (message.what) {
            case R.id.attend_leave_list:
                hideProgress();
                // finishRefresh runs for the first load as well as for a pull, and it runs before
                // the data check, so a failed response still ends the refresh.
                smartRefreshLayout.finishRefresh();
                getLeaveData(message);
                break;
        }
    }

    /**
     * 获取请假记录数据
     *
     * @param message
     */
    private void getLeaveData(Message message) {
        if (checkResponse(message)) {
            // The field is replaced by the response list, which may be null; null or empty falls
            // to the branch below.
            attendLeaveInfoList = ((InfoResult<List<AttendLeaveInfo>>) message.obj).getData();
            if (attendLeaveInfoList != null && attendLeaveInfoList.size() > 0) {
                leaveRecordAdapter.update(attendLeaveInfoList);
                leaveRecordAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
                // The calendar button is shown only while there is data to filter.
                rightBtn.setVisibility(View.VISIBLE);
            } else {
                // On an empty result the adapter is cleared, and the empty view and the
                // calendar button change.
                leaveRecordAdapter.update(new ArrayList<AttendLeaveInfo>());
                leaveRecordAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(AttendLeaveEven even) {
        // 999 is the code LeaveApprovalActivity posts after a successful approval, so the list
        // reflects the new status.
        if (even != null && even.getMessage().what == 999) {
            //重新获取请假记录
            onRefreshData();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.rd.buildeducationxzteacher.R.layout.activity_leave_record;
    }
}
