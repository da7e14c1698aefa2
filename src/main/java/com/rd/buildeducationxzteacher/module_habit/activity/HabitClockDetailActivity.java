/*
 * Shows the punch-card details of one habit task for the current class. initData reads title,
 * behaviorId and taskId from the launching intent and requests the details through HabitLogic. The
 * reply, under habit_punch_record_detail, is stored in habitPunchRecord, and setPunchDetail fills
 * the text views, the circular progress and the ranking list. setPunchDetail also caches childrens
 * and cunrrentPunchday for later use. Clicks open the task detail, the punch-card list, or a
 * notice prefilled from those cached counts. The notice button does nothing until a record with
 * detail info has arrived.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.util.DateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.model.DataDictInfo;
import com.rd.buildeducationxzteacher.model.HabitPunchRank;
import com.rd.buildeducationxzteacher.model.HabitPunchRecord;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitPunchListAdapter;
import com.rd.buildeducationxzteacher.module_habit.logic.HabitLogic;
import com.rd.buildeducationxzteacher.ui.main.activity.WriteNoticeActivity;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.RawFileUtils;
import com.rd.buildeducationxzteacher.widget.HabitCircleProgress;

import java.util.List;

/**
 * 功能：打卡详情
 */
public class HabitClockDetailActivity extends BaseRecyclerActivity implements View.OnClickListener {

    HabitCircleProgress property_view;
    ImageView ivDragView;
    TextView tvPunchDate;
    TextView tvAward;
    TextView tvInsistDay;
    TextView tvPunchToday;
    TextView tvDatePeriod;
    TextView tvWriteNotice;
    TextView tvHabitRecord;
    TextView tvDays;
    private HabitPunchListAdapter habitPunchListAdapter;
    private HabitLogic habitLogic;
    private String title;
    private String behaviorId;
    private String taskId;
    private HabitPunchRecord habitPunchRecord;
    /**
     * Both stay 0 until setPunchDetail runs. They are used only to build the notice text.
     */
    private int childrens;
    private int cunrrentPunchday;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_clock_detail_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleBar(true, "打卡详情", false);

        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));

        property_view = findViewById(R.id.property_view);
        ivDragView = findViewById(R.id.iv_float);
        tvPunchDate = findViewById(R.id.tv_task_clock_scard_time_content);
        tvAward = findViewById(R.id.tv_task_custom_time_start_time_content);
        tvInsistDay = findViewById(R.id.tv_insist_days);
        tvPunchToday = findViewById(R.id.tv_today_punch);
        tvDatePeriod = findViewById(R.id.tv_date_period);
        tvWriteNotice = findViewById(R.id.tv_puch_card_publicity_btn);
        tvHabitRecord = findViewById(R.id.tv_puch_card_btn);
        tvDays = findViewById(R.id.tv_days);

        ivDragView.setOnClickListener(this);
        tvWriteNotice.setOnClickListener(this);
        tvHabitRecord.setOnClickListener(this);

        // Pull-to-refresh and load-more are off, because the ranking comes as one list from a
        // single request.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected RecyclerView.Adapter getRecyclerAdapter() {
        habitPunchListAdapter = new HabitPunchListAdapter(this);
        return habitPunchListAdapter;
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        behaviorId = getIntent().getStringExtra("behaviorId");
        taskId = getIntent().getStringExtra("taskId");

        if (title != null && !TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

        showProgress(getString(R.string.loading_text));
        // The request uses the current class id plus the behaviour and task ids from the intent.
        // The progress dialog stays up until onResponse hides it.
        habitLogic.selectPunchDetail(MyDroid.getsInstance().getCurrentClassInfo().getClassID(), behaviorId, taskId);
    }

    @OnClick({R.id.tv_puch_card_btn, R.id.iv_float, R.id.tv_puch_card_publicity_btn})
    @Override
    public void onClick(View v) {
        // Null views are ignored, and so are clicks for which MyUtil.isFastClick returns true.
        if (v != null && !MyUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_float:
                    startActivity(new Intent(this, HabitTaskUsualDetailActivity.class)
                            .putExtra("title", title)
                            .putExtra("behaviorId", behaviorId));
                    break;
                case R.id.tv_puch_card_btn:
                    // Opens the punch-card list with mType 1 and the same task id and title.
                    startActivity(new Intent(this, HabitPuchCardListActivity.class)
                            .putExtra("mType", 1)
                            .putExtra("taskId", taskId)
                            .putExtra("title", title));
                    break;
                case R.id.tv_puch_card_publicity_btn:
                    // Prevents building a notice before the detail reply has been applied, since
                    // both the end date and the counts come from it.
                    if (habitPunchRecord == null || habitPunchRecord.getPunchDetailInfo() == null) {
                        break;
                    }
                    UserInfo user = MyDroid.getsInstance().getUserInfo();
                    NotifyInfo notifyInfo = new NotifyInfo();
                    notifyInfo.setNotifyTitle("习惯养成");
                    // The signer is the user name with the 老师 suffix, or an empty string when
                    // there is no user.
                    notifyInfo.setAuditUserName(user != null ? user.getUserName() + "老师" : "");
                    String content;
                    // The wording depends on isDate2Bigger(endDate, today). When it returns true,
                    // the task is described as finished; otherwise it is described as running for
                    // cunrrentPunchday days. For example, with childrens 12 and cunrrentPunchday
                    // 5, the second form reads "...已进行5天，有12名孩子在坚持打卡...".
                    if (DateUtils.isDate2Bigger(habitPunchRecord.getPunchDetailInfo().getEndDate(), DateUtils.StringData())) {
                        content = "亲爱的家长，本班的习惯养成教育任务#" + title + "#已结束，有" + childrens + "名孩子在坚持打卡，为孩子的坚持点赞哦！";
                    } else {
                        content = "亲爱的家长，本班的习惯养成教育任务#" + title + "#已进行" + cunrrentPunchday + "天，有" + childrens + "名孩子在坚持打卡，继续加油哦！";
                    }
                    notifyInfo.setNotifyContent(content);
                    // The prefilled notice is handed to the notice editor with isHabit set to
                    // true.
                    startActivity(new Intent(this, WriteNoticeActivity.class)
                            .putExtra("notifyInfo", notifyInfo)
                            .putExtra("isHabit", true));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);

        switch (msg.what) {
            case R.id.habit_punch_record_detail:
                hideProgress();
                refreshData(msg);
                break;
        }
    }

    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult resultDate = (InfoResult) msg.obj;
                if (resultDate.getData() != null) {
                    // A payload of the wrong type throws a ClassCastException, which is caught
                    // below, so no fields change.
                    habitPunchRecord = (HabitPunchRecord) resultDate.getData();

                    setPunchDetail();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setPunchDetail() {
        // Without detail info nothing is updated, and the cached counts keep their earlier values.
        if (habitPunchRecord != null && habitPunchRecord.getPunchDetailInfo() != null) {
            tvPunchDate.setText(getPunchDate());
            tvAward.setText(habitPunchRecord.getPunchDetailInfo().getReward());
            tvInsistDay.setText(habitPunchRecord.getPunchDetailInfo().getJoinNum());
            tvPunchToday.setText(habitPunchRecord.getPunchDetailInfo().getTodayPunchNum());
            tvDatePeriod.setText(DateUtils.formatPointDate(habitPunchRecord.getPunchDetailInfo().getStartDate()) +
                    " - " + DateUtils.formatPointDate(habitPunchRecord.getPunchDetailInfo().getEndDate()));
            // The circle is given the current punch day and the target day, for example 5 of 21.
            // The same current day is also shown as text.
            property_view.setData(habitPunchRecord.getPunchDetailInfo().getCunrrentPunchday(), habitPunchRecord.getPunchDetailInfo().getTargetDay());
            tvDays.setText(String.valueOf(habitPunchRecord.getPunchDetailInfo().getCunrrentPunchday()));

            List<HabitPunchRank> rankList = habitPunchRecord.getPunchRanking();
            habitPunchListAdapter.setDataSource(rankList);
            habitPunchListAdapter.notifyDataSetChanged();

            // These are cached after the views are filled, so the notice uses the values from the
            // latest successful reply.
            childrens = habitPunchRecord.getPunchDetailInfo().getChildrens();
            cunrrentPunchday = habitPunchRecord.getPunchDetailInfo().getCunrrentPunchday();
        }
    }

    /**
     * 获取周期内的选中的打卡日期
     */
    private String getPunchDate() {
        // Turns the comma-separated punchCycle keys into display names using the week dictionary
        // in a raw JSON resource. The output follows the dictionary's order, not the order of the
        // input. Keys missing from the dictionary are dropped, and a key repeated in the input
        // repeats its name. Each name ends with a tab; for example, keys "3,1" produce name1, a
        // tab, name3, a tab.
        String punchStr = habitPunchRecord.getPunchDetailInfo().getPunchCycle();
        String[] weekStr = punchStr.split(",");
        String weekStrResult = "";

        String weekListStr = RawFileUtils.readFileFromRaw(this, R.raw.week);
        Gson gson = new Gson();
        List<DataDictInfo> cycleDate = null;
        // The raw resource is read and parsed again on every call.
        cycleDate = gson.fromJson(weekListStr, new TypeToken<List<DataDictInfo>>() {
        }.getType());

        for (int i = 0; i < cycleDate.size(); i++) {
            DataDictInfo cycleDateOne = cycleDate.get(i);
            for (int j = 0; j < weekStr.length; j++) {
                if (cycleDateOne.getTypeKey().equals(weekStr[j])) {
                    weekStrResult += cycleDateOne.getTypeValue() + "\t";
                }
            }
        }

        return weekStrResult;
    }
}
