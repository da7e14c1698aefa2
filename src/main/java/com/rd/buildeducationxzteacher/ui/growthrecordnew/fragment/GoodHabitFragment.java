/*
 * Shows a child's good-habit wall: a three-column grid of certificate records and a four-column
 * grid of medal records, both filled from one reply. After the view is created, it finds views,
 * registers GrowthRecordNewLogic, attaches the refresh listener and creates the two adapters. Each
 * refresh requests habit info for the current child and class, and the reply arrives as an
 * EventBus Message on the main thread. The two source lists belong to the fragment and are shared
 * with the adapters, so a reply clears and refills them in place before notifying. The empty view
 * is shown only when both lists are empty.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.model.HabitMedalRecord;
import com.rd.buildeducationxzteacher.model.HabitRecord;
import com.rd.buildeducationxzteacher.model.HabitStudent;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.GoodHabitJZAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.GoodHabitXZAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
好习惯Fragment
 */

public class GoodHabitFragment extends MyBaseFragment {

    /**
     * Reassigned by a direct lookup in initView, and that value is the one used afterwards.
     */
    @ViewInject(R.id.empty_view_rl)
    View emptyView;


    private SmartRefreshLayout smartRefreshLayout;

    private RecyclerView recyclerViewJZ, recyclerViewXZ;

    /**
     * Shared by reference with habitJZAdapter, so it is refilled in place with clear and addAll,
     * never replaced.
     */
    private List<HabitRecord> dataSourceJZ = new ArrayList<>();

    /**
     * Shared by reference with habitXZAdapter and refilled in place in the same way.
     */
    private List<HabitMedalRecord> dataSourceXZ = new ArrayList<>();

    GoodHabitJZAdapter habitJZAdapter;
    GoodHabitXZAdapter habitXZAdapter;

    /**
     * Holds the most recent reply that carried non-null data.
     */
    private HabitStudent habitStudent;


    private GrowthRecordNewLogic growthRecordNewLogic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_honor_good_habit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initRefreshView();
        setGoodHabitAdapter();
    }

    public void initView() {

        recyclerViewJZ = (RecyclerView) getView().findViewById(R.id.habit_wall_recy_jz);

        recyclerViewXZ = (RecyclerView) getView().findViewById(R.id.habit_wall_recy_xz);

        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, getActivity()));

        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        emptyView = getView().findViewById(R.id.empty_view_rl);

        smartRefreshLayout.autoRefresh();
    }


    private void initRefreshView() {

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            //刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });

    }

    private void setGoodHabitAdapter() {

        // Certificates are shown in three columns and medals in four.
        recyclerViewJZ.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        habitJZAdapter = new GoodHabitJZAdapter(getActivity(), dataSourceJZ);

        recyclerViewJZ.setAdapter(habitJZAdapter);

        recyclerViewXZ.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        habitXZAdapter = new GoodHabitXZAdapter(getActivity(), dataSourceXZ);

        recyclerViewXZ.setAdapter(habitXZAdapter);
    }

    private void onRefreshData() {

        // Child id comes first here, unlike the full-reward request; the reply arrives as a
        // Message whose what is R.id.grouthGoodHabitInfo.
        growthRecordNewLogic.grouthGoodHabitInfoRequest(MyDroid.getsInstance().getCurrentChildInfo().getChildID(), MyDroid.getsInstance().getCurrentClassInfo().getClassID());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message message) {

        // Drops replies that arrive after the hosting activity has begun finishing.
        if (getActivity().isFinishing()) return;

        switch (message.what) {
            case R.id.grouthGoodHabitInfo:
                // Stops the refresh spinner whatever the outcome of the reply.
                smartRefreshLayout.finishRefresh();
                getStudentData(message);
                break;
            default:
        }
    }

    /**
     * 获取学生数据信息
     *
     * @param msg
     */
    public void getStudentData(Message msg) {
        // A failed check and null data both end in resetEmptyView, which leaves the previous lists
        // on screen.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {

            InfoResult infoResult = (InfoResult) msg.obj;

            if (infoResult.getData() != null) {

                habitStudent = (HabitStudent) infoResult.getData();

                responseNotNull(habitStudent);
            } else {
                responseNull();
            }
        } else {
            responseError();
        }
    }

    private void responseNotNull(HabitStudent habitStudent) {


        // Both lists must be non-null, because ArrayList.addAll throws NullPointerException when
        // given null.
        List<HabitRecord> study_dataSourceJZ = habitStudent.getCertificatelRecordList();
        List<HabitMedalRecord> study_dataSourceXZ = habitStudent.getMedalRecordList();

        // Cleared before refilling so that repeated refreshes replace the rows rather than append
        // to them.
        dataSourceJZ.clear();
        dataSourceXZ.clear();

        dataSourceJZ.addAll(study_dataSourceJZ);

        dataSourceXZ.addAll(study_dataSourceXZ);

        habitJZAdapter.notifyDataSetChanged();
        habitXZAdapter.notifyDataSetChanged();

        resetEmptyView();


    }

    private void responseError() {
        resetEmptyView();
    }

    private void responseNull() {
        resetEmptyView();
    }

    /**
     * Visible only when both lists are empty; for example, 0 certificates and 2 medals hide it.
     * After a failed request, the result reflects whatever was loaded before.
     */
    private void resetEmptyView() {
        int resId = (this.dataSourceJZ != null && this.dataSourceJZ.size() > 0)
                || (this.dataSourceXZ != null && this.dataSourceXZ.size() > 0) ? View.GONE : View.VISIBLE;
        emptyView.setVisibility(resId);
    }
}
