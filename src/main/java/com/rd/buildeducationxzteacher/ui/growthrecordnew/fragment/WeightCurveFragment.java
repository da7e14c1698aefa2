/*
 * Draws a weight-for-age chart: three reference curves, plus points for the current child's
 * recorded weights. The reference table is loaded in the background. Once it arrives,
 * initDataCombo sets the Y axis, splits the entries into three lines by weight type, and pushes
 * them to the ComboChart. Only then does initData ask the server for the child's data, so the
 * chart is set up before the reply is drawn. The reply, and any later HeightWeightEven refresh,
 * comes in through the EventBus subscribers, which are registered in initView and unregistered in
 * onDestroy.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.RxUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.HeightWeightEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.model.ChildBodyInfo;
import com.rd.buildeducationxzteacher.model.ChildGrouthInfo;
import com.rd.buildeducationxzteacher.util.GrouthDataUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;

import iandroid.club.chartlib.entity.DataSet;
import iandroid.club.chartlib.entity.LineEntity;
import iandroid.club.chartlib.entity.PointEntity;
import iandroid.club.chartlib.entity.WeightInfo;
import iandroid.club.chartlib.util.FormatDataUtil;
import iandroid.club.chartlib.widget.ComboChart;
import iandroid.club.chartlib.widget.YRender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeightCurveFragment extends MyBaseFragment {
    private ComboChart comboChart;
    private GrowthRecordNewLogic growthRecordNewLogic;
    //评估坐标X LABEL
    private List<String> xLables = new ArrayList<>();
    private List<Integer> xLablesValues = new ArrayList<>();
    private List<LineEntity> lineEntitiesThird = new ArrayList<>();
    private List<LineEntity> lineEntitiesFifth = new ArrayList<>();
    private List<LineEntity> lineEntitiesNightySeven = new ArrayList<>();
    private List<WeightInfo> weightInfos = new ArrayList<>();
    /**
     * The largest reference weight seen so far. It starts at 0 and is only ever raised.
     */
    private float maxValue = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weight_curve, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void queryDataSource() {
        RxUtils.createObserable(getActivity(), new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                return GrouthDataUtil.getWeightData();
            }

            @Override
            public void onResultBack(Object value) {
                // The fetched list replaces the contents of the field, so a repeated load does not
                // add duplicate entries.
                List<WeightInfo> weightInfos = (List<WeightInfo>) value;
                WeightCurveFragment.this.weightInfos.clear();
                WeightCurveFragment.this.weightInfos.addAll(weightInfos);
                initDataCombo(comboChart.getyRender());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 初始化控件
     */

    public void initView() {
        // The check prevents a second register call if initView runs again while this fragment is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        growthRecordNewLogic = registLogic(new GrowthRecordNewLogic(this, getActivity()));
        ((TextView) getView().findViewById(R.id.tv_title)).setText("体重(kg)");
        comboChart = (ComboChart) getView().findViewById(R.id.mComboChart);
        comboChart.setShouldDrawY(false);
        queryDataSource();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // With no child selected there is nothing to plot, so the reference curves stay without
        // points.
        if (MyDroid.getsInstance().getCurrentChildInfo() == null) {
            return;
        }
        growthRecordNewLogic.getHeightAndWeightData(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), MyDroid.getsInstance().getCurrentChildInfo().getChildID());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (msg.what == R.id.grouthHeighInfo) {
            getHeightData(msg);
        }
    }

    /**
     * 获取身高体重数据
     */
    private void getHeightData(Message msg) {
        if (!MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            return;
        }
        InfoResult<ChildGrouthInfo> infoResult = (InfoResult<ChildGrouthInfo>) msg.obj;
        if (infoResult != null) {
            ChildGrouthInfo childGrouthInfo = infoResult.getData();
            if (childGrouthInfo != null) {
                // Age in whole months. For example, 3 years and 5 months gives 41. Any age of 18
                // or more is capped at 216, which is 18 times 12.
                int allMonth = childGrouthInfo.getTodayAge() * 12 + childGrouthInfo.getTodayMonth();
                if (childGrouthInfo.getTodayAge() >= 18) {
                    allMonth = 216;
                }
                comboChart.setCurrentXValue(allMonth);
                showPoints(childGrouthInfo.getChildBodyInfo());
            } else {
                comboChart.animShow();
            }

        } else {
            comboChart.animShow();
        }

    }

    /**
     * 设置
     */
    public void initDataCombo(YRender yRender) {
        generateMaxValue();
        // The Y axis runs from 0 to the rounded-up maximum in steps of 5. For example, a largest
        // weight of 32.4 gives a top value of 33.
        int maxVal = (int) Math.ceil(maxValue);
        yRender.setMinValue(0);
        yRender.setyStepValue(5);
        yRender.setMaxValue(maxVal);
        yRender.generateValues();
        lineEntitiesThird.clear();
        lineEntitiesFifth.clear();
        lineEntitiesNightySeven.clear();
        xLables.clear();
        xLablesValues.clear();

        List<WeightInfo> weightInfoThird = new ArrayList<>();
        List<WeightInfo> weightInfoFifth = new ArrayList<>();
        List<WeightInfo> weightInfoNightySeven = new ArrayList<>();
        // Entries are sorted with WeightInfo's own compareTo, and the per-type lists are sorted
        // the same way. Each line's points therefore follow that order.
        Collections.sort(weightInfos, COMPARATOR);
        for (int i = 0; i < weightInfos.size(); i++) {
            WeightInfo weightInfo = weightInfos.get(i);
            // Only types 3, 50 and 97 are kept, and entries of any other type are dropped.
            if (weightInfo.getWeightType() == 3) {
                weightInfoThird.add(weightInfo);
            } else if (weightInfo.getWeightType() == 50) {
                weightInfoFifth.add(weightInfo);
            } else if (weightInfo.getWeightType() == 97) {
                weightInfoNightySeven.add(weightInfo);
            }
        }
        Collections.sort(weightInfoThird, COMPARATOR);
        Collections.sort(weightInfoFifth, COMPARATOR);
        Collections.sort(weightInfoNightySeven, COMPARATOR);

        for (int i = 0; i < weightInfoThird.size(); i++) {
            WeightInfo weightInfo = weightInfoThird.get(i);
            String label = FormatDataUtil.getFormatXLabel(weightInfo.getAge());
            // The weight is stored as a string. Float.parseFloat throws NumberFormatException if
            // the string is not numeric.
            LineEntity lineEntity = new LineEntity(Float.parseFloat(weightInfo.getWeight()), label);
            lineEntitiesThird.add(lineEntity);
            // Labels are deduplicated, so each distinct formatted age appears once on the X axis,
            // paired with its age value.
            if (!xLables.contains(label)) {
                xLables.add(label);
                xLablesValues.add(weightInfo.getAge());
            }
        }

        for (int i = 0; i < weightInfoFifth.size(); i++) {
            WeightInfo weightInfo = weightInfoFifth.get(i);
            String label = FormatDataUtil.getFormatXLabel(weightInfo.getAge());
            LineEntity lineEntity = new LineEntity(Float.parseFloat(weightInfo.getWeight()), label);
            lineEntitiesFifth.add(lineEntity);
        }

        for (int i = 0; i < weightInfoNightySeven.size(); i++) {
            WeightInfo weightInfo = weightInfoNightySeven.get(i);
            String label = FormatDataUtil.getFormatXLabel(weightInfo.getAge());
            LineEntity lineEntity = new LineEntity(Float.parseFloat(weightInfo.getWeight()), label);
            lineEntitiesNightySeven.add(lineEntity);
        }

        List<DataSet> dataSetList = new ArrayList<>();
        DataSet dataSet1 = new DataSet();
        dataSet1.setDataSet(lineEntitiesThird);
        dataSet1.setmColor(Color.parseColor("#8fd9dc"));
        DataSet dataSet2 = new DataSet();
        dataSet2.setDataSet(lineEntitiesFifth);
        dataSet2.setmColor(Color.parseColor("#8fd9dc"));
        DataSet dataSet3 = new DataSet();
        dataSet3.setDataSet(lineEntitiesNightySeven);
        dataSet3.setmColor(Color.parseColor("#8fd9dc"));

        // The right-hand labels are listed as 97, 50, 3, matching the order in which dataSet3,
        // dataSet2 and dataSet1 are added below.
        List<String> labels = new ArrayList<>();
        labels.add("97%");
        labels.add("50%");
        labels.add("3%");
        dataSetList.add(dataSet3);
        dataSetList.add(dataSet2);
        dataSetList.add(dataSet1);
        comboChart.getBaseBarChart().setRightLabels(labels);
        comboChart.setXLabels(xLables);
        comboChart.getBaseBarChart().setxLabelValues(xLablesValues);
        comboChart.getBaseBarChart().setDataSets(dataSetList);

        // The child's data is requested only after the curves and axes are set, so getHeightData
        // always draws onto a prepared chart.
        initData();
    }

    /**
     * 算出体重最大值
     */
    private void generateMaxValue() {
        if (weightInfos != null && weightInfos.size() > 0) {
            for (WeightInfo weightInfo : weightInfos) {
                // Every reference entry is scanned, so the top of the Y axis covers the heaviest
                // curve value.
                float v = Float.parseFloat(weightInfo.getWeight());
                if (maxValue < v) {
                    maxValue = v;
                }
            }
        }
    }

    /**
     * 显示当前点
     */
    private void showPoints(List<ChildBodyInfo> childBodyInfoList) {
        int month;
        List<PointEntity> pointEntityList = new ArrayList<>();
        if (childBodyInfoList != null && childBodyInfoList.size() > 0) {
            for (ChildBodyInfo childBodyInfo : childBodyInfoList) {
                int age = StringUtils.toInt(childBodyInfo.getChildAge());
                // Records over 18 years are skipped. At exactly 18 the month is forced to 0, so
                // the point lands at 216, where the current X value is capped.
                if (age > 18) {
                    continue;
                }
                if (age >= 18) {
                    month = 0;
                } else {
                    month = StringUtils.toInt(childBodyInfo.getChildMonth());
                }
                // For example, 2 years and 7 months gives 31. The label is formatted from this
                // month count.
                int allMonth = age * 12 + month;
                PointEntity pointEntity = new PointEntity(childBodyInfo.getChildWeight(), FormatDataUtil.getFormatXLabel(allMonth), allMonth);
                pointEntityList.add(pointEntity);
            }
        }
        // An empty list is still passed on, which clears any points that were drawn earlier.
        comboChart.setPointEntities(pointEntityList);
    }


    private Comparator<WeightInfo> COMPARATOR = new Comparator<WeightInfo>() {
        @Override
        public int compare(WeightInfo lhs, WeightInfo rhs) {
            return lhs.compareTo(rhs);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HeightWeightEven event) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (event.getMsgWhat()) {
            // The same request as the first load, so the points are redrawn after
            // RecordListFragment deletes or shields a record.
            case HeightWeightEven.MSG_REFRESH://刷新数据
                initData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initView, so events stop reaching this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
