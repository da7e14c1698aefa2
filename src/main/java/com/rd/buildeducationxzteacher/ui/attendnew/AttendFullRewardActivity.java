/*
 * Lists the current class's term full-attendance awards in a divided vertical list. initData sends
 * the request and builds the adapter; the reply in onResponse fills the list or shows the empty
 * view. Tapping an entry opens AttendFullRewardReleaseActivity with the entry's id, name and
 * whether its status differs from "0". An AttendFullReleaseEven whose message what is 999, as
 * posted by the release screen after a successful release, reloads the list.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.AttendFullReleaseEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.attend.AttendLogic;
import com.rd.buildeducationxzteacher.model.attend.AttendFullReward;
import com.rd.buildeducationxzteacher.ui.attendnew.adapter.AttendFullRewardAdapter;
import com.rd.buildeducationxzteacher.util.ItemDecorationUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学期全勤奖列表界面
 */
public class AttendFullRewardActivity extends AppBasicActivity {

    @ViewInject(R.id.rv_attend_full)
    RecyclerView rvAttendFull;

    private AttendLogic attendLogic;

    private AttendFullRewardAdapter attendFullRewardAdapter;
    @ViewInject(R.id.empty_view_rl)
    RelativeLayout emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attend_full_reward;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "学期全勤奖", false);
        attendLogic = (AttendLogic) registLogic(new AttendLogic(this, this));
    }

    @Override
    protected void initData() {
        // The request is sent before the adapter exists; onResponse dereferences
        // attendFullRewardAdapter, so the reply must not be handled before setAdapter runs.
        requestData();
        setAdapter();
    }

    private void setAdapter() {
        if (attendFullRewardAdapter == null) {
            rvAttendFull.setLayoutManager(new LinearLayoutManager(this));
            // Adds a one-unit divider in bg_color between rows.
            rvAttendFull.addItemDecoration(ItemDecorationUtil.createVertical(this,
                    ContextCompat.getColor(this, R.color.bg_color), 1));
            attendFullRewardAdapter = new AttendFullRewardAdapter(this, new ArrayList<>(), R.layout.adapter_attend_full_reward);
            rvAttendFull.setAdapter(attendFullRewardAdapter);

            attendFullRewardAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // isRelease is true for every status other than "0"; with it set, the release
                    // screen shows no publish button and ignores taps.
                    startActivity(new Intent(AttendFullRewardActivity.this, AttendFullRewardReleaseActivity.class)
                            .putExtra("yearId", attendFullRewardAdapter.getDataSource().get(position).getId())
                            .putExtra("yearName", attendFullRewardAdapter.getDataSource().get(position).getYearName())
                            .putExtra("isRelease", !attendFullRewardAdapter.getDataSource().get(position).getStatus().equals("0")));
                }
            });
        } else {
            attendFullRewardAdapter.notifyDataSetChanged();
        }
    }


    private void requestData() {
        showProgress(getString(R.string.loading_text));
        attendLogic.selectYearFullAttenceList(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserRole(),
                MyDroid.getsInstance().getCurrentClassInfo().getClassID());
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.attend_full_attendance:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult<List<AttendFullReward>> result = (InfoResult<List<AttendFullReward>>) msg.obj;
                    List<AttendFullReward> data = result.getData();
                    // A null or empty reply shows the empty view and leaves the adapter's data as
                    // it was.
                    if (data != null && data.size() > 0) {
                        attendFullRewardAdapter.setDataSource(data);
                        attendFullRewardAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(AttendFullReleaseEven even) {
        // 999 matches the code AttendFullRewardReleaseActivity posts after a successful release;
        // other events are ignored.
        if (even != null && even.getMessage().what == 999) {
            requestData();
        }
    }
}
