/*
 * Draws a child's weight on a combo chart: three reference curves labelled 97%, 50% and 3%, with
 * the child's own measurements overlaid as points. onCreateView builds the view, registers with
 * EventBus and loads the reference data through RxUtils. When that data arrives, initDataCombo
 * sets the Y axis and the three curves, then asks GrowthRecordLogic for the child's records. The
 * reply reaches onResponse under R.id.grouthHeightInfo, which scrolls the chart to the child's
 * current age in months and plots the points. A refresh event repeats the request with
 * isNeedGrouth true, and onDestroyView undoes the EventBus registration.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.util.RxUtils;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.HeightWeightEven;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.ChildBodyInfo;
import com.rd.buildeducationxzteacher.model.ChildGrouthInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.util.GrouthDataUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;

import iandroid.club.chartlib.entity.DataSet;
import iandroid.club.chartlib.entity.LineEntity;
import iandroid.club.chartlib.entity.PointEntity;
import iandroid.club.chartlib.entity.WeightInfo;
import iandroid.club.chartlib.util.FormatDataUtil;
import iandroid.club.chartlib.util.LogUtils;
import iandroid.club.chartlib.widget.ComboChart;
import iandroid.club.chartlib.widget.YRender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeightFragment extends BasicFragment {
    /**
     * Kept in step with xLablesValues by index. Each distinct label is added once, together with
     * the age in months of the first type-3 entry that produced it.
     */
    private List<String> xLables = new ArrayList();
    private List<Integer> xLablesValues = new ArrayList();
    private ChildInfo childInfo;
    private ComboChart comboChart;
    private GrowthRecordLogic growthRecordLogic;
    private List<LineEntity> lineEntitiesThird = new ArrayList<>();
    private List<LineEntity> lineEntitiesFifth = new ArrayList<>();
    private List<LineEntity> lineEntitiesNightySeven = new ArrayList<>();
    private String mCurrentSelectedDossierId;
    private List<WeightInfo> weightInfos = new ArrayList<>();
    /**
     * Nothing resets this, so across reloads it holds the largest weight seen by any
     * generateMaxValue call.
     */
    private float maxValue = 0;
    private Comparator<WeightInfo> COMPARATOR = new Comparator<WeightInfo>() {
        public int compare(WeightInfo lhs, WeightInfo rhs) {
            return lhs.compareTo(rhs);
        }
    };
    /**
     * Delays refresh handling in onDataEven.
     */
    Handler handler = new Handler();

    /**
     * Must be set before initData runs to take effect; a null or empty id is sent as "".
     */
    public void setmCurrentSelectedDossierId(String mCurrentSelectedDossierId) {
        this.mCurrentSelectedDossierId = mCurrentSelectedDossierId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without childInfo, initData returns early, so the curves are drawn but no records are
        // requested or plotted.
        if (getArguments() != null) {
            childInfo = getArguments().getParcelable("childInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_weight_layout, container, false);
        // The order matters because addCombEvent and the data callback both use comboChart, and
        // the callback also uses growthRecordLogic, which initView assigns.
        initView(view);
        addCombEvent();
        queryDataSource();

        return view;
    }

    private void initView(View rootView) {

        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText("体重(kg)");
        comboChart = rootView.findViewById(R.id.mComboChart);
        comboChart.setShouldDrawY(false);
        // initData passes R.id.grouthHeightInfo as the request id that onResponse later matches.
        growthRecordLogic = (GrowthRecordLogic) registLogic(new GrowthRecordLogic(this, getActivity()));
    }

    private void initData(boolean isNeedGrouth) {
        if (childInfo == null) {
            return;
        }
        String dossierId = "";
        if (!TextUtils.isEmpty(mCurrentSelectedDossierId)) {
            dossierId = mCurrentSelectedDossierId;
        }
        growthRecordLogic.getHeightAndWeightData(childInfo.getChildID(), dossierId, R.id.grouthHeightInfo, isNeedGrouth);
    }


    private void queryDataSource() {
        showProgress(getString(R.string.loading_text), true);
        RxUtils.createObserable(getActivity(), new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {

                // The callback below casts this result to List<WeightInfo> without a check.
                return GrouthDataUtil.getWeightData();
            }


            @Override
            public void onResultBack(Object result) {

                List<WeightInfo> weightInfoList = (List<WeightInfo>) result;
                // The contents are replaced rather than appended, so a second load does not
                // duplicate curve points.
                weightInfos.clear();
                weightInfos.addAll(weightInfoList);
                initDataCombo(comboChart.getyRender());
            }

            @Override
            public void onCompleted() {

            }

        });
    }


    public void initDataCombo(YRender yRender) {

        //根据数据计算Y轴最大值，再按步进值进行划分
        generateMaxValue();
        // For example, a largest weight of 16.3 rounds up to a maximum of 17, and the axis then
        // runs from 0 in steps of 5.
        int y_max = (int) Math.ceil(maxValue);
        yRender.setMinValue(0);
        yRender.setyStepValue(5);
        yRender.setMaxValue(y_max);
        yRender.generateValues();


        //如果调用初始化方法，则需要将里面的变量都置空
        lineEntitiesThird.clear();
        lineEntitiesFifth.clear();
        lineEntitiesNightySeven.clear();
        xLables.clear();
        xLablesValues.clear();
        List<WeightInfo> thirdInfo = new ArrayList();
        List<WeightInfo> fifthInfo = new ArrayList();
        List<WeightInfo> nightySevenInfo = new ArrayList();
        // The split below preserves this order, so each group list comes out already ordered.
        Collections.sort(weightInfos, COMPARATOR);
        for (int i = 0; i < weightInfos.size(); i++) {

            WeightInfo weightInfo = weightInfos.get(i);

            // Only the type codes 3, 50 and 97 are kept; entries of any other type are dropped
            // from the chart.
            if (weightInfo.getWeightType() == 3) {

                thirdInfo.add(weightInfo);
            } else if (weightInfo.getWeightType() == 50) {
                fifthInfo.add(weightInfo);
            } else if (weightInfo.getWeightType() == 97) {
                nightySevenInfo.add(weightInfo);
            }
        }
        Collections.sort(thirdInfo, COMPARATOR);
        Collections.sort(fifthInfo, COMPARATOR);
        Collections.sort(nightySevenInfo, COMPARATOR);
        // Only the type-3 group fills the x labels and values, so the other two curves share its
        // axis. If two ages format to the same label, only the first age is recorded.
        for (int i = 0; i < thirdInfo.size(); i++) {

            WeightInfo weightInfo = thirdInfo.get(i);

            String xLabel = FormatDataUtil.getFormatXLabel(weightInfo.getAge());
            // Float.parseFloat throws NumberFormatException for a non-numeric weight and
            // NullPointerException for a null one.
            LineEntity lineEntity = new LineEntity(Float.parseFloat(weightInfo.getWeight()), xLabel);
            lineEntitiesThird.add(lineEntity);
            if (!xLables.contains(xLabel)) {
                xLables.add(xLabel);
                xLablesValues.add(weightInfo.getAge());
            }

        }

        for (int i = 0; i < fifthInfo.size(); i++) {

            WeightInfo weightInfo = fifthInfo.get(i);
            String xLabel = FormatDataUtil.getFormatXLabel(weightInfo.getAge());
            LineEntity lineEntity = new LineEntity(Float.parseFloat(weightInfo.getWeight()), xLabel);
            lineEntitiesFifth.add(lineEntity);

        }

        for (int i = 0; i < nightySevenInfo.size(); i++) {

            WeightInfo weightInfo = nightySevenInfo.get(i);
            String xLabel = FormatDataUtil.getFormatXLabel(weightInfo.getAge());
            LineEntity lineEntity = new LineEntity(Float.parseFloat(weightInfo.getWeight()), xLabel);
            lineEntitiesNightySeven.add(lineEntity);

        }


        // All three curves use the same colour and are told apart by the right-hand labels.
        List<DataSet> dataSets = new ArrayList<>();
        DataSet dataSetThrid = new DataSet();
        dataSetThrid.setDataSet(lineEntitiesThird);
        dataSetThrid.setmColor(Color.parseColor("#8fd9dc"));

        DataSet dataSetFifth = new DataSet();
        dataSetFifth.setDataSet(lineEntitiesFifth);
        dataSetFifth.setmColor(Color.parseColor("#8fd9dc"));

        DataSet dataSetNinghtySeven = new DataSet();

        dataSetNinghtySeven.setDataSet(lineEntitiesNightySeven);
        dataSetNinghtySeven.setmColor(Color.parseColor("#8fd9dc"));

        // These labels follow the order in which data sets are added below: 97, then 50, then 3.
        List<String> rightLables = new ArrayList<>();
        rightLables.add("97%");
        rightLables.add("50%");
        rightLables.add("3%");

        dataSets.add(dataSetNinghtySeven);
        dataSets.add(dataSetFifth);
        dataSets.add(dataSetThrid);

        comboChart.getBaseBarChart().setRightLabels(rightLables);
        comboChart.setXLabels(xLables);
        comboChart.getBaseBarChart().setxLabelValues(xLablesValues);

        comboChart.getBaseBarChart().setDataSets(dataSets);

        // The child's records are requested only after the curves and x labels are in place, so
        // the reply can position and plot against them.
        initData(false);

    }

    private void generateMaxValue() {

        // On an empty list maxValue keeps its old value, which is 0 on the first load, giving an
        // axis maximum of 0.
        if (weightInfos != null && weightInfos.size() > 0) {
            for (WeightInfo weightInfo : weightInfos) {
                float weight = Float.parseFloat(weightInfo.getWeight());
                if (maxValue < weight) {
                    maxValue = weight;
                }
            }
        }
    }


    private void addCombEvent() {
        EventBus.getDefault().register(this);
        // The edge callbacks only log and do not load more data.
        comboChart.setOnDragListener(new ComboChart.OnDragListener() {
            @Override
            public void onDragToLeft(int xPosition) {
                LogUtils.log("滑到了最左边");
            }

            @Override
            public void onDragToRight(int xPosition) {
                LogUtils.log("滑到了最右边");
            }
        });

    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.grouthHeightInfo) {
            if (checkResponse(msg)) {
                InfoResult result = (InfoResult) msg.obj;
                if (result != null) {
                    ChildGrouthInfo childGrouthInfo = (ChildGrouthInfo) result.getData();
                    if (childGrouthInfo != null) {
                        int childAge = childGrouthInfo.getTodayAge();
                        // The age is converted to months; for example, 5 years and 3 months gives
                        // 5*12+3 = 63.
                        int currentMonth = childAge * 12 + childGrouthInfo.getTodayMonth();
                        if (childAge >= 18) {//当前年龄大于等于18就只能移动到最大位置
                            currentMonth = 18 * 12;//216个月
                        }
                        comboChart.setCurrentXValue(currentMonth);
                        showPoints(childGrouthInfo.getChildBodyInfo());
                    } else {
                        // When there is no growth data, the chart is animated without moving to an
                        // age or plotting points.
                        comboChart.animShow();
                    }
                } else {
                    comboChart.animShow();
                }


            }
        }


    }

    private void showPoints(List<ChildBodyInfo> childBodyInfos) {

        List<PointEntity> mPointEntityList = new ArrayList<>();

        if (childBodyInfos != null && childBodyInfos.size() > 0) {
            for (ChildBodyInfo childBodyInfo : childBodyInfos) {
                // Ages over 18 are skipped. At exactly 18 the month is ignored, giving 216; below
                // 18, for example age 4 and month 6, the result is 4*12+6 = 54.
                int age = StringUtils.toInt(childBodyInfo.getChildAge());

                if (age > 18) {//大于18就不处理了
                    continue;
                }

                if (age < 18) {
                    age = age * 12 + StringUtils.toInt(childBodyInfo.getChildMonth());
                } else {
                    age = age * 12;
                }
                // The last argument is the age in months, the same unit used for xLablesValues and
                // setCurrentXValue.
                PointEntity pointEntity = new PointEntity(childBodyInfo.getChildWeight(), FormatDataUtil.getFormatXLabel(age), age);
                mPointEntityList.add(pointEntity);
            }
        }
        // Called even when the list is empty, which replaces any points plotted earlier.
        comboChart.setPointEntities(mPointEntityList);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(final HeightWeightEven msg) {
        // Events that arrive after the activity starts finishing are ignored. Otherwise the check
        // for MSG_REFRESH runs 50 ms later on the handler.
        if (!getActivity().isFinishing()) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (msg.getMsgWhat() == HeightWeightEven.MSG_REFRESH) {
                        initData(true);
                    }
                }
            }, 50);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register call in addCombEvent, which runs on each onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
