/*
 * Shows the current class's children for one term's full-attendance award in a four-column grid
 * and publishes the chosen ones. The list screen passes yearId, yearName and isRelease. When not
 * yet released, a "发布" title button sends the selected child ids via releaseYearFull; on success
 * it posts AttendFullReleaseEven(999) so the list screen reloads, then goes back. When already
 * released, every child is marked selected on load and taps change nothing, so the grid only
 * displays.
 */
package com.rd.buildeducationxzteacher.ui.attendnew;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.AttendFullReleaseEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.attend.AttendLogic;
import com.rd.buildeducationxzteacher.model.attend.AttendFullPerson;
import com.rd.buildeducationxzteacher.ui.attendnew.adapter.AttendChildAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全勤奖发布
 */
public class AttendFullRewardReleaseActivity extends AppBasicActivity {

    @ViewInject(R.id.rv_child)
    RecyclerView rvChild;

    private AttendLogic attendLogic;
    private AttendChildAdapter attendChildAdapter;
    private String yearId;
    @ViewInject(R.id.tv_year_name)
    TextView tvYearName;
    private boolean isRelease = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attend_full_reward_release;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "全勤奖", true);
        attendLogic = (AttendLogic) registLogic(new AttendLogic(this, this));
        // initView builds the adapter before initData fetches data, so getAttendPeople always has
        // an adapter to fill.
        initPicture();
        setAdapter();
    }

    @Override
    protected void initData() {
        // The click listener set up earlier reads this field when tapped, so it sees the value set
        // here.
        isRelease = getIntent().getBooleanExtra("isRelease", false);
        yearId = getIntent().getStringExtra("yearId");
        tvYearName.setText(getIntent().getStringExtra("yearName"));

        // Only an unreleased award gets the publish button; a released one has no way to publish
        // again.
        if (!isRelease) {
            setRightEditText("发布");
            setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids are collected afresh here and again in releaseData, both from the
                    // current selection flags.
                    if (getStudentIds().size() == 0) {
                        showToast("请选择发布人员");
                        return;
                    }
                    releaseData();
                }
            });
        }

        // yearId must be read from the intent before this call, since the request sends it.
        requestData();
    }

    private void requestData() {
        showProgress(getString(R.string.loading_text));
        attendLogic.selectYearFullChild(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserRole(),
                MyDroid.getsInstance().getCurrentClassInfo().getClassID(),
                yearId);
    }

    private void releaseData() {
        showProgress(getString(R.string.loading_text));
        attendLogic.releaseYearFull(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserRole(),
                MyDroid.getsInstance().getCurrentClassInfo().getClassID(),
                yearId, getStudentIds());

    }

    /**
     * 获取选中的id
     */
    private List<String> getStudentIds() {
        // Ids follow the adapter's order; children with no selected flag are left out.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < attendChildAdapter.getDataSource().size(); i++) {
            if (attendChildAdapter.getDataSource().get(i).isSelected()) {
                ids.add(attendChildAdapter.getDataSource().get(i).getChildID());
            }
        }
        return ids;
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.attend_full_attendance_people:
                hideProgress();
                getAttendPeople(msg);
                break;
            case R.id.attend_full_attendance_release:
                hideProgress();
                if (checkResponse(msg)) {
                    // 999 is the code AttendFullRewardActivity.onDataEven checks before reloading
                    // its list.
                    EventBus.getDefault().post(new AttendFullReleaseEven(999));
                    onBackPressed();
                }
                break;
        }
    }

    private void getAttendPeople(Message msg) {
        if (checkResponse(msg)) {
            InfoResult<List<AttendFullPerson>> result = (InfoResult<List<AttendFullPerson>>) msg.obj;
            List<AttendFullPerson> data = result.getData();
            // For a released award, every child in the reply is shown as selected, since all of
            // them already hold the award.
            if (isRelease) {
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelected(true);
                }
            }

            attendChildAdapter.setDataSource(data);
            attendChildAdapter.notifyDataSetChanged();
        }
    }

    private void setAdapter() {
        if (attendChildAdapter == null) {
            rvChild.setLayoutManager(new GridLayoutManager(this, 4));
            attendChildAdapter = new AttendChildAdapter(this, new ArrayList<>(), R.layout.adapter_attend_child);
            rvChild.setAdapter(attendChildAdapter);

            attendChildAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Taps toggle a child's selection only while the award is unreleased.
                    if (!isRelease) {
                        if (attendChildAdapter.getDataSource().get(position).isSelected()) {
                            attendChildAdapter.getDataSource().get(position).setSelected(false);
                        } else {
                            attendChildAdapter.getDataSource().get(position).setSelected(true);
                        }
                        attendChildAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            attendChildAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The class name is set and shown only when it is not empty; otherwise the view keeps its
     * layout visibility.
     */
    private void initPicture() {
        TextView mClassName = (TextView) findViewById(R.id.tv_class_name);
        if (!TextUtils.isEmpty(MyDroid.getsInstance().getCurrentClassInfo().getClassName())) {
            mClassName.setVisibility(View.VISIBLE);
            mClassName.setText(MyDroid.getsInstance().getCurrentClassInfo().getClassName());
        }
    }

}
