/*
 * Draws reference height curves and overlays the current child's own heights on one ComboChart.
 * onViewCreated leads to initView, which registers this fragment on EventBus, binds the chart and
 * starts queryDataSource. That method loads the reference rows, keeps those matching the child's
 * sex and passes them to initDataCombo. initDataCombo builds the Y axis, the X labels and the
 * three curves labelled 3%, 50% and 97%, then calls initData to request the child's records. The
 * reply arrives as an EventBus Message and getHeightData places the current-age marker and the
 * points; a HeightWeightEven refresh repeats only that request.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import iandroid.club.chartlib.entity.HeightInfo;
import iandroid.club.chartlib.entity.LineEntity;
import iandroid.club.chartlib.entity.PointEntity;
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

public class HeightCurveFragment extends MyBaseFragment {

    /**
     * Sends the child height request in initData; its reply comes back through onDataEven, picked
     * out by msg.what.
     */
    private GrowthRecordNewLogic growthRecordNewLogic;
    private ComboChart comboChart;
    /**
     * Index-paired with xLablesValues: position i holds the label text for the month value at the
     * same position. Both are filled only from the 3% curve.
     */
    private List<String> xLables = new ArrayList<>();//x轴坐标
    private List<Integer> xLablesValues = new ArrayList<>();//x轴坐标

    /**
     * One list per curve, each holding one LineEntity per reference row. initDataCombo clears and
     * refills them, so a rebuild never leaves rows from the previous run.
     */
    private List<LineEntity> lineEntitiesThird = new ArrayList<>();
    private List<LineEntity> lineEntitiesFifth = new ArrayList<>();
    private List<LineEntity> lineEntitiesNightySeven = new ArrayList<>();

    private List<HeightInfo> heightInfos = new ArrayList<>();
    /**
     * Top of the Y axis, taken from the largest reference height. generateMaxValue only ever
     * raises it and nothing resets it, so after a reload it still holds the largest height seen so
     * far.
     */
    private float maxValue = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_height_curve, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Ordering comes entirely from HeightInfo.compareTo, and the order of points and X labels
     * follows it.
     */
    private Comparator<HeightInfo> COMPARATOR = new Comparator<HeightInfo>() {
        @Override
        public int compare(HeightInfo left, HeightInfo right) {
            return left.compareTo(right);
        }
    };

    private void queryDataSource() {
        // doInBackground loads the full reference table through GrouthDataUtil, and onResultBack
        // receives that list as an untyped Object.
        RxUtils.createObserable(getActivity(), new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                return GrouthDataUtil.getHeightData();
            }

            @Override
            public void onResultBack(Object obj) {
                // Filters by the current child's sex when child info and sex are both present.
                // Otherwise it keeps the rows whose sex is "1".
                List<HeightInfo> datas = (List<HeightInfo>) obj;
                heightInfos.clear();
                for (HeightInfo heightInfo : datas) {
                    if (MyDroid.getsInstance().getCurrentChildInfo() != null && !TextUtils.isEmpty(MyDroid.getsInstance().getCurrentChildInfo().getChildSex())) {
                        if (heightInfo.getSex().equals(MyDroid.getsInstance().getCurrentChildInfo().getChildSex())) {
                            //符合该宝贝的属性
                            heightInfos.add(heightInfo);
                        }
                    } else {
                        //默认男生数据
                        if (heightInfo.getSex().equals("1")) {
                            heightInfos.add(heightInfo);
                        }
                    }
                }
                // The chart is built only after filtering has finished. initDataCombo ends by
                // calling initData, so the child's data is always requested after the curves
                // exist.
                initDataCombo(comboChart.getyRender());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Order matters here. Registering on EventBus before queryDataSource ensures the reply to
     * initData is delivered, and the isRegistered check avoids a second registration if this runs
     * again. comboChart must also be bound before queryDataSource, because onResultBack reads it.
     */
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, getActivity()));
        TextView tv_title = getView().findViewById(R.id.tv_title);
        tv_title.setText("身高(cm)");
        comboChart = getView().findViewById(R.id.mComboChart);
        comboChart.setShouldDrawY(true);
        queryDataSource();
    }

    /**
     * With no current child no request is sent, so the chart keeps showing only the curves.
     */
    public void initData() {
        if (MyDroid.getsInstance().getCurrentChildInfo() == null) {
            return;
        }
        growthRecordNewLogic.getHeightAndWeightData(MyDroid.getsInstance().getUserInfo().getUserID()
                , MyDroid.getsInstance().getUserInfo().getuRole(), MyDroid.getsInstance().getCurrentChildInfo().getChildID());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Replies that arrive while the host activity is finishing are dropped before they touch
        // any views.
        if (getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case R.id.grouthHeighInfo:
                getHeightData(msg);
                break;
        }
    }

    private void getHeightData(Message msg) {
        MethodUtil instance = MethodUtil.getInstance(getActivity());
        // When checkResponse fails, nothing is drawn or changed.
        if (instance.checkResponse(msg)) {
            InfoResult object = (InfoResult) msg.obj;
            if (object != null) {
                ChildGrouthInfo childGrouthInfo = (ChildGrouthInfo) object.getData();
                if (childGrouthInfo != null) {
                    int age = childGrouthInfo.getTodayAge();
                    // The x value is in months, e.g. age 3 and month 5 give 3*12+5 = 41. Any age
                    // of 18 or above is clamped to 216, which is 18*12, the right end of the curves.
                    int currentValue = age * 12 + childGrouthInfo.getTodayMonth();
                    if (age >= 18) {
                        currentValue = 216;
                    }
                    // Marks the child's present age on the X axis, using the month value computed
                    // above.
                    comboChart.setCurrentXValue(currentValue);
                    List<ChildBodyInfo> childBodyInfos = childGrouthInfo.getChildBodyInfo();
                    showPoints(childBodyInfos);
                } else {
                    // When no growth info comes back, the curves are still shown, but without a
                    // marker or points.
                    comboChart.animShow();
                }
            } else {
                comboChart.animShow();
            }
        }
    }


    /**
     * The Y axis runs from 40 in steps of 10 up to the ceiling of maxValue; for example, a largest
     * height of 183.4 gives 184. The rows are then sorted and split by heightType into 3, 50 and
     * 97, and rows of any other type are dropped.
     */
    public void initDataCombo(YRender yRender) {
        generateMaxValue();
        int max = (int) Math.ceil(maxValue);
        yRender.setMinValue(40);
        yRender.setyStepValue(10);
        yRender.setMaxValue(max);
        yRender.generateValues();

        lineEntitiesThird.clear();
        lineEntitiesFifth.clear();
        lineEntitiesNightySeven.clear();
        xLables.clear();
        xLablesValues.clear();

        List<HeightInfo> thirds = new ArrayList<>();
        List<HeightInfo> five = new ArrayList<>();
        List<HeightInfo> sevens = new ArrayList<>();

        // Sorting does not change the size, so the count taken before the sort stays valid.
        int allCount = heightInfos.size();

        Collections.sort(heightInfos, COMPARATOR);

        for (int i = 0; i < allCount; i++) {
            HeightInfo heightInfo = heightInfos.get(i);
            if (heightInfo.getHeightType() == 3) {
                thirds.add(heightInfo);
            } else if (heightInfo.getHeightType() == 50) {
                five.add(heightInfo);
            } else if (heightInfo.getHeightType() == 97) {
                sevens.add(heightInfo);
            }
        }

        Collections.sort(thirds, COMPARATOR);
        Collections.sort(five, COMPARATOR);
        Collections.sort(sevens, COMPARATOR);

        // Float.parseFloat throws on a height string that is not numeric. Only this loop adds X
        // labels, deduplicated by label text, so an age that appears only on the 50% or 97% curve
        // gets no label.
        for (int i = 0; i < thirds.size(); i++) {
            HeightInfo heightInfo = thirds.get(i);
            String xValue = FormatDataUtil.getFormatXLabel(heightInfo.getAge());
            LineEntity lineEntity = new LineEntity(Float.parseFloat(heightInfo.getHeight()), xValue);
            lineEntitiesThird.add(lineEntity);
            if (!xLables.contains(xValue)) {
                xLables.add(xValue);
                xLablesValues.add(heightInfo.getAge());
            }
        }

        for (int i = 0; i < five.size(); i++) {
            HeightInfo heightInfo = five.get(i);
            String xValue = FormatDataUtil.getFormatXLabel(heightInfo.getAge());
            LineEntity lineEntity = new LineEntity(Float.parseFloat(heightInfo.getHeight()), xValue);
            lineEntitiesFifth.add(lineEntity);
        }

        for (int i = 0; i < sevens.size(); i++) {
            HeightInfo heightInfo = sevens.get(i);
            String xValue = FormatDataUtil.getFormatXLabel(heightInfo.getAge());
            LineEntity lineEntity = new LineEntity(Float.parseFloat(heightInfo.getHeight()), xValue);
            lineEntitiesNightySeven.add(lineEntity);
        }

        // The data sets are added as 97, 50, 3 to line up by index with the labels list below.
        // Reorder both together, or the right-hand labels will name the wrong curves.
        List<DataSet> dataSets = new ArrayList<>();
        DataSet dataSet3 = new DataSet();
        dataSet3.setDataSet(lineEntitiesThird);
        dataSet3.setmColor(Color.parseColor("#8fd9dc"));

        DataSet dataSet5 = new DataSet();
        dataSet5.setDataSet(lineEntitiesFifth);
        dataSet5.setmColor(Color.parseColor("#8fd9dc"));

        DataSet dataSet7 = new DataSet();
        dataSet7.setDataSet(lineEntitiesNightySeven);
        dataSet7.setmColor(Color.parseColor("#8fd9dc"));

        List<String> labels = new ArrayList<>();
        labels.add("97%");
        labels.add("50%");
        labels.add("3%");

        dataSets.add(dataSet7);
        dataSets.add(dataSet5);
        dataSets.add(dataSet3);

        // xLables and xLablesValues must be passed with equal length, since the chart pairs them
        // by position.
        comboChart.getBaseBarChart().setRightLabels(labels);
        comboChart.setXLabels(xLables);
        comboChart.getBaseBarChart().setxLabelValues(xLablesValues);
        comboChart.getBaseBarChart().setDataSets(dataSets);
        comboChart.animShow();
        // initData runs last, so the child's points are requested only once the curves and axes
        // are set.
        initData();
    }

    /**
     * Scans the rows filtered for the current sex. maxValue is raised only when a larger height
     * turns up.
     */
    private void generateMaxValue() {
        if (heightInfos != null && heightInfos.size() > 0) {
            for (HeightInfo heightInfo : heightInfos) {
                float temp = Float.parseFloat(heightInfo.getHeight());
                if (maxValue < temp) {
                    maxValue = temp;
                }
            }
        }
    }

    /**
     * Turns child records into points at x = age*12 + month; for example, age 5 and month 7 give
     * 67. Records older than 18 are skipped, and at exactly 18 the month is forced to 0, giving
     * 216, the same clamp used for the marker. An empty list is passed when data is null or empty.
     */
    private void showPoints(List<ChildBodyInfo> data) {
        List<PointEntity> pointEntities = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (ChildBodyInfo item : data) {
                int age = StringUtils.toInt(item.getChildAge());
                if (age > 18) {
                    continue;
                }
                int month = 0;
                if (age < 18) {
                    month = StringUtils.toInt(item.getChildMonth());
                }
                int currentValue = age * 12 + month;
                PointEntity heightEntity = new PointEntity(item.getChildHeight(), FormatDataUtil.getFormatXLabel(currentValue), currentValue);
                pointEntities.add(heightEntity);
            }
        }
        comboChart.setPointEntities(pointEntities);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HeightWeightEven msg) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (msg.getMsgWhat()) {
            case HeightWeightEven.MSG_REFRESH:
                initData();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus no longer delivers events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
