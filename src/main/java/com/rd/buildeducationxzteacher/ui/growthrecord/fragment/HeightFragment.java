/*
 * Draws a height growth chart. Reference height curves for 3%, 50% and 97% are loaded in the
 * background, filtered to the child's sex, and drawn as three lines. After that, the child's own
 * measurements are requested and plotted as points. The chart is built in queryDataSource's
 * callback through initDataCombo, which ends by calling initData. The server reply arrives in
 * onResponse, which sets the current X position from the child's age and hands the measurement
 * list to showPoints. A HeightWeightEven refresh event, after a short delay, requests only the
 * measurements again.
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

public class HeightFragment extends BasicFragment {

    /**
     * Created in initView, so initView must run before queryDataSource's callback or onResponse
     * draw into it.
     */
    private ComboChart comboChart;

    /**
     * Kept index-aligned with xLablesValues, and both are filled only from the 3% curve, with one
     * entry per distinct label.
     */
    private List<String> xLables = new ArrayList<>();
    private List<Integer> xLablesValues = new ArrayList<>();
    /**
     * Points for the 3%, 50% and 97% curves, cleared and rebuilt on each initDataCombo call.
     */
    private List<LineEntity> lineEntitiesThird = new ArrayList<>();
    private List<LineEntity> lineEntitiesFifth = new ArrayList<>();
    private List<LineEntity> lineEntitiesNightySeven = new ArrayList<>();
    /**
     * Reference rows for the child's sex only, refilled in queryDataSource's callback.
     */
    private List<HeightInfo> heightInfos = new ArrayList<>();
    /**
     * Largest reference height seen, used as the Y axis top; it starts at 0 and is only ever
     * raised, never reset.
     */
    private float maxValue = 0;
    /**
     * Read by initData each time it sends a request, so it must be set before the request for it
     * to take effect.
     */
    private String mCurrentSelectedDossierId;
    public void setmCurrentSelectedDossierId(String mCurrentSelectedDossierId) {
        this.mCurrentSelectedDossierId = mCurrentSelectedDossierId;
    }

    /**
     * Read from the "childInfo" argument. When it is null, no measurement request is sent and the
     * reference curves default to sex "1".
     */
    private ChildInfo childInfo;

    private GrowthRecordLogic growthRecordLogic;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            childInfo = getArguments().getParcelable("childInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_height_layout, container, false);
        initView(rootView);
        addCombEvent();
        queryDataSource();
        return rootView;
    }

    private void initView(View rootView) {
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        StringBuilder sb = new StringBuilder();
        sb.append("身高").append("(").append("cm").append(")");
        tv_title.setText(sb.toString());
        comboChart = rootView.findViewById(R.id.mComboChart);
        comboChart.setShouldDrawY(true);

        // Registering the logic routes its replies to onResponse, which the request in initData
        // relies on.
        growthRecordLogic = (GrowthRecordLogic) registLogic(new GrowthRecordLogic(this, getActivity()));
    }

    /**
     * Tags the request with R.id.grouthHeighInfo so onResponse can pick out the reply; isRefresh
     * is false on the first load and true for refresh events.
     */
    private void initData(boolean isRefresh) {
        if (childInfo != null) {
            String dossierId =!TextUtils.isEmpty(mCurrentSelectedDossierId)?mCurrentSelectedDossierId:"";
            growthRecordLogic.getHeightAndWeightData(childInfo.getChildID(), dossierId, R.id.grouthHeighInfo, isRefresh);
        }
    }


    /**
     * Loads the reference data off the main thread through RxUtils; onResultBack then filters and
     * draws, so the lines appear only after this load returns.
     */
    private void queryDataSource() {
        RxUtils.createObserable(getActivity(), new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                return GrouthDataUtil.getHeightData();
            }

            @Override
            public void onResultBack(Object o) {
                List<HeightInfo> infos = (List<HeightInfo>) o;
                heightInfos.clear();

                // Keeps only rows whose sex matches the child's, or rows with sex "1" when the
                // child or its sex is unknown; for example, a child with sex "2" keeps only rows
                // with sex "2".
                for(HeightInfo heightInfo : infos) {
                    if (childInfo != null && !TextUtils.isEmpty(childInfo.getChildSex())) {
                        if (heightInfo.getSex().equals(childInfo.getChildSex())){
                            heightInfos.add(heightInfo);
                        }
                    } else {
                        if (heightInfo.getSex().equals("1")){
                            heightInfos.add(heightInfo);
                        }
                    }
                }

                // Must follow the filtering, since both the axis maximum and the curves come from
                // heightInfos.
                initDataCombo(comboChart.getyRender());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Rebuilds the Y axis and the three reference lines, then starts the measurement request.
     */
    public void initDataCombo(YRender yRender) {
        generateMaxValue();
        // The Y axis runs from 40 in steps of 10 up to the ceiling of the largest height; for
        // example, a top height of 176.3 gives 177.
        int max = (int)Math.ceil(maxValue);

        yRender.setMinValue(40);
        yRender.setyStepValue(10);
        yRender.setMaxValue(max);
        yRender.generateValues();

        lineEntitiesThird.clear();
        lineEntitiesFifth.clear();
        lineEntitiesNightySeven.clear();
        xLables.clear();
        xLablesValues.clear();
        List<HeightInfo> third = new ArrayList<>();
        List<HeightInfo> fifth = new ArrayList<>();
        List<HeightInfo> nightysenve = new ArrayList<>();
        // Ordered by HeightInfo.compareTo, so each curve's points and the X labels follow that
        // order.
        Collections.sort(heightInfos,COMPARATOR);
        for (int i = 0; i < heightInfos.size(); i++) {
            HeightInfo info = heightInfos.get(i);
            // Rows are split by percentile type, and a type other than 3, 50 or 97 is left out of
            // every curve.
            if (info.getHeightType() == 3) {
                third.add(info);
            } else if (info.getHeightType() == 50){
                fifth.add(info);
            } else if (info.getHeightType() == 97){
                nightysenve.add(info);
            }
        }

        Collections.sort(third,COMPARATOR);
        Collections.sort(fifth,COMPARATOR);
        Collections.sort(nightysenve,COMPARATOR);

        for (int j = 0; j < third.size(); j++) {
            HeightInfo info = third.get(j);

            String x = FormatDataUtil.getFormatXLabel(info.getAge());
            // Float.parseFloat throws NumberFormatException for a non-numeric height, which stops
            // the whole chart build.
            float h = Float.parseFloat(info.getHeight());
            LineEntity lineEntity = new LineEntity(h, x);
            lineEntitiesThird.add(lineEntity);

            // Only the 3% curve feeds the X axis, so the axis lists only ages present in that
            // curve; contains keeps each label once.
            if(!xLables.contains(x)){
                xLables.add(x);
                xLablesValues.add(info.getAge());
            }
        }

        for (int j = 0; j < fifth.size(); j++) {
            HeightInfo info = fifth.get(j);
            String x = FormatDataUtil.getFormatXLabel(info.getAge());
            float h = Float.parseFloat(info.getHeight());
            LineEntity lineEntity = new LineEntity(h, x);
            lineEntitiesFifth.add(lineEntity);

        }

        for (int j = 0; j < nightysenve.size(); j++) {
            HeightInfo info = nightysenve.get(j);
            String x = FormatDataUtil.getFormatXLabel(info.getAge());
            float h = Float.parseFloat(info.getHeight());
            LineEntity lineEntity = new LineEntity(h, x);
            lineEntitiesNightySeven.add(lineEntity);
        }

        List<DataSet> dataSets = new ArrayList<>();

        DataSet dataSet1 = new DataSet();
        dataSet1.setDataSet(lineEntitiesThird);
        // All three curves share one color, and the right-hand labels tell them apart.
        dataSet1.setmColor(Color.parseColor("#8fd9dc"));

        DataSet dataSet2 = new DataSet();
        dataSet2.setDataSet(lineEntitiesFifth);
        dataSet2.setmColor(Color.parseColor("#8fd9dc"));

        DataSet dataSet3 = new DataSet();
        dataSet3.setDataSet(lineEntitiesNightySeven);
        dataSet3.setmColor(Color.parseColor("#8fd9dc"));


        // The labels run 97%, 50%, 3%, matching the order the data sets are added below; changing
        // one order without the other mislabels the curves.
        List<String> rightLabels = new ArrayList<>();
        rightLabels.add("97%");
        rightLabels.add("50%");
        rightLabels.add("3%");

        dataSets.add(dataSet3);
        dataSets.add(dataSet2);
        dataSets.add(dataSet1);

        comboChart.getBaseBarChart().setRightLabels(rightLabels);
        comboChart.setXLabels(xLables);
        comboChart.getBaseBarChart().setxLabelValues(xLablesValues);
        comboChart.getBaseBarChart().setDataSets(dataSets);
        comboChart.animShow();

        // The measurement request is sent only once the reference lines have been handed to the
        // chart.
        initData(false);
    }

    /**
     * Scans every reference row; with no rows, maxValue keeps its previous value.
     */
    private void generateMaxValue() {
        if (heightInfos != null && heightInfos.size() > 0) {
            for (HeightInfo info : heightInfos) {
                float weight = Float.parseFloat(info.getHeight());
                if (maxValue < weight) {
                    maxValue = weight;
                }
            }
        }
    }



    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only replies tagged by initData are handled here; other message ids go to the base class
        // alone.
        if (msg.what == R.id.grouthHeighInfo) {
            if (checkResponse(msg)) {
                InfoResult out = (InfoResult) msg.obj;
                if (out != null) {
                    // With data, sets the current X and plots points; with no result or no data,
                    // the chart only runs its show animation, without new points.
                    ChildGrouthInfo info = (ChildGrouthInfo) out.getData();
                    if (info != null) {
                        int age = info.getTodayAge();
                        int month = info.getTodayMonth();
                        int currentX = 0;
                        int monthTotal = 0;
                        // Ages of 18 and over are clamped to 216 months, the last point on the X range.
                        // Otherwise months are counted, e.g. 3 years 5 months gives 41.
                        if (age >= 18) {
                            currentX = 18 * 12;
                        } else {
                            monthTotal = age * 12 + month;
                            currentX = monthTotal;
                        }

                        comboChart.setCurrentXValue(currentX);

                        showPoints(info.getChildBodyInfo());
                    } else {
                        comboChart.animShow();
                    }
                } else {
                    comboChart.animShow();
                }
            }
        }
    }

    /**
     * Places each record at its age in months; for example, age 5 with month 7 gives 67. Ages
     * above 18 are skipped, and age 18 ignores the month and lands at 216, the same clamp
     * onResponse uses.
     */
    private void showPoints(List<ChildBodyInfo> infoList) {
        List<PointEntity> pointEntities = new ArrayList<>();
        if (infoList != null && infoList.size() > 0) {
            for (ChildBodyInfo info : infoList) {
                int month;
                int age = StringUtils.toInt(info.getChildAge());
                if(age > 18){
                    continue;
                }

                if(age >= 18){
                    month = 0;
                } else {
                    month = StringUtils.toInt(info.getChildMonth());
                }
                int monthTotal = age * 12 + month;
                PointEntity pointEntity = new PointEntity(info.getChildHeight(), FormatDataUtil.getFormatXLabel(monthTotal), monthTotal);
                pointEntities.add(pointEntity);
            }
        }

        // Passed even when empty, so a reply without records still sets an empty point list.
        comboChart.setPointEntities(pointEntities);
    }

    /**
     * Delegates to HeightInfo.compareTo. As a field initializer it runs at construction, before
     * any callback can use it.
     */
    private Comparator<HeightInfo> COMPARATOR = new Comparator<HeightInfo>() {

        @Override
        public int compare(HeightInfo o1, HeightInfo o2) {
            return o1.compareTo(o2);
        }
    };

    /**
     * EventBus registration here pairs with the unregister in onDestroyView; the drag callbacks
     * are empty.
     */
    private void addCombEvent() {
        EventBus.getDefault().register(this);
        comboChart.setOnDragListener(new ComboChart.OnDragListener() {
            @Override
            public void onDragToLeft(int x) {
            }

            @Override
            public void onDragToRight(int x) {
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, where the delayed refresh
     * then runs.
     */
    Handler handler = new Handler();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(final HeightWeightEven weightEven) {//刷新数据源
        if (!getActivity().isFinishing()) {
            // The reload runs 50 ms later rather than at once, and only for MSG_REFRESH; other
            // event codes are ignored.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (weightEven.getMsgWhat() == HeightWeightEven.MSG_REFRESH) {
                        initData(true);
                    }
                }
            }, 50);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in addCombEvent so events stop reaching a destroyed view.
        EventBus.getDefault().unregister(this);
    }
}
