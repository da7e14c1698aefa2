/*
 * Shows the details of one everyday habit behavior and, for habits that allow it, offers to
 * publish a task from it. initData reads the title and behavior id from the intent, hides the
 * publish button and asks HabitLogic for the detail of that behavior in the current class.
 * onResponse hands the reply to refreshData. refreshData takes the first HabitBehaviorDetail,
 * fills the resource grid, the introduction texts and the age-standard list, and shows or hides
 * each section and the button. Tapping a resource opens the list or web screen that matches its
 * resource type.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitBehaviorAge;
import com.rd.buildeducationxzteacher.model.HabitBehaviorDetail;
import com.rd.buildeducationxzteacher.model.HabitResourceType;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitAgeStandardAdapter;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitTaskUsualDetailAdapter;
import com.rd.buildeducationxzteacher.module_habit.logic.HabitLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的介绍:日常养成习惯任务详情
 */
public class HabitTaskUsualDetailActivity extends AppBasicActivity implements OnItemClickListener {
    /**
     * 课程资源
     */
    @ViewInject(R.id.ll_course_resource)
    LinearLayout llCourseResource;
    /**
     * Grid of course-resource types, three per row; each tap goes to jumpResourcesDetail.
     */
    @ViewInject(R.id.rv_habit_usual_detail_class)
    RecyclerView rvTaskUsualDetail;


    private HabitTaskUsualDetailAdapter detailAdapter;

    /**
     * 年龄标准列表
     */
    @ViewInject(R.id.rv_age_standard)
    RecyclerView rvAgeStandard;
    /**
     * 年龄标准容器
     */
    @ViewInject(R.id.ll_age_standard)
    LinearLayout llAgeStandard;

    /**
     * 习惯逻辑类
     */
    private HabitLogic habitLogic;

    /**
     * 标题名称
     */
    private String title;

    /**
     * 习惯行为Id
     */
    private String behaviorId;
    /**
     * 习惯简介
     */
    @ViewInject(R.id.tv_habit_introduction)
    TextView tvHabitIntroduction;

    /**
     * 勋章说明
     */
    @ViewInject(R.id.tv_medal_description)
    TextView tvHMedalIntroduction;
    /**
     * 奖状说明
     */
    @ViewInject(R.id.tv_citation_description)
    TextView tvCitationIntroduction;


    /**
     * Kept pointing at the list the grid shows, so onItemClick positions resolve to the tapped
     * item.
     */
    private List<HabitResourceType> habitResourceTypeList = new ArrayList<>();

    private HabitAgeStandardAdapter standardAdapter;
    private List<HabitBehaviorAge> habitBehaviorAgeList = new ArrayList<>();

    /**
     * Set only by refreshData; the publish button reads its punch content and cycle.
     */
    private HabitBehaviorDetail behaviorDetail;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_habit_task_usual_detail;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "", false, true);
        setRightEditText("发布任务");
        // habitLogic is registered here and used by initData, so initView must run first.
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));

        rightEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the title, behavior id, required punch content and punch cycle on to the
                // publish screen; it needs behaviorDetail to be loaded already.
                startActivity(new Intent(HabitTaskUsualDetailActivity.this, HabitTaskSettingPublishActivity.class)
                        .putExtra("title", title)
                        .putExtra("behaviorId", behaviorId)
                        .putExtra("punchRequiredContent", behaviorDetail.getPunchRequiredContent())
                        .putExtra("punchCycle", behaviorDetail.getPunchCycle()));
            }
        });
        initRecyclerView();
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        behaviorId = getIntent().getStringExtra("behaviorId");
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }

        // Stays hidden until refreshData has a detail, so the click listener never runs before
        // behaviorDetail is set.
        rightEditBtn.setVisibility(View.GONE);

        try {

            if (MyDroid.getsInstance().getCurrentClassInfo() != null) {
                // The second argument is sent as an empty string; without a current class no
                // request is made and the page stays empty.
                habitLogic.getHabitDetail(MyDroid.getsInstance().getCurrentClassInfo().getClassID(),"",behaviorId);
                showProgress(getString(R.string.loading_text));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvTaskUsualDetail.setLayoutManager(gridLayoutManager);
        detailAdapter = new HabitTaskUsualDetailAdapter(this, habitResourceTypeList, R.layout.item_habit_task_usual_detail_layout);
        detailAdapter.setItemCliclkListener(this);
        rvTaskUsualDetail.setAdapter(detailAdapter);

        standardAdapter = new HabitAgeStandardAdapter(this, habitBehaviorAgeList, R.layout.item_habit_age_standard_layout);
        rvAgeStandard.setLayoutManager(new LinearLayoutManager(this));
        rvAgeStandard.setAdapter(standardAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the resource item view open a resource.
        if (view.getId() == R.id.rl_usual_item) {
            //资源跳转
            jumpResourcesDetail(habitResourceTypeList.get(position));
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.habit_detail) {
            hideProgress();
            refreshData(msg);
        }
    }

    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult r = (InfoResult) msg.obj;
                if (r.getData() != null) {
                    List<HabitBehaviorDetail> behaviorDetailList = (List<HabitBehaviorDetail>) r.getData();
                    // Only the first detail is used; an empty list throws inside the try, and the
                    // page is left unfilled.
                    behaviorDetail = behaviorDetailList.get(0);

                    // Publishing is offered for every punch type except "2".
                    rightEditBtn.setVisibility(behaviorDetail.getPunchType().equals("2") ? View.GONE : View.VISIBLE);

                    // Keeps the field on the same list the adapter now shows, so tap positions
                    // match.
                    habitResourceTypeList = behaviorDetail.getResourceTypeList();
                    detailAdapter.setDataSource(behaviorDetail.getResourceTypeList());
                    detailAdapter.notifyDataSetChanged();

                    // The course-resource section is hidden when the behavior has no resources.
                    llCourseResource.setVisibility(behaviorDetail.getResourceTypeList().size() > 0 ? View.VISIBLE : View.GONE);

                    tvHabitIntroduction.setText(behaviorDetail.getPurpose());
                    tvHMedalIntroduction.setText(behaviorDetail.getMedalName());
                    tvCitationIntroduction.setText(behaviorDetail.getCertificateName());

                    // The final medal and certificate lines are built here and replace the plain
                    // names set just above, e.g. a medal name M gives "任务期间90%的天数打卡获得M小勋章".
                    tvHMedalIntroduction.setText("任务期间" + 90 + "%的天数打卡获得" + behaviorDetail.getMedalName() + "小勋章");
                    tvCitationIntroduction.setText("任务期间坚持每天打卡获得" + behaviorDetail.getCertificateName() + "奖状");

                    standardAdapter.setDataSource(behaviorDetail.getHabitBehaviorAgeList());
                    standardAdapter.notifyDataSetChanged();

                    // The age-standard section is hidden when the list is empty.
                    llAgeStandard.setVisibility(behaviorDetail.getHabitBehaviorAgeList().size() > 0 ? View.VISIBLE : View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 页面跳转
     */
    private void jumpResourcesDetail(HabitResourceType habitResourceType) {
        // resourceType must be a numeric string, since parseInt throws on anything else.
        switch (Integer.parseInt(habitResourceType.getResourceType())) {

            // Types 1 to 4 pass the title, resource type and behavior id; 2 and 4 both open the
            // audio list.
            case 1:
                //视频列表
                startActivity(new Intent(HabitTaskUsualDetailActivity.this, HabitCurriculumResourcesVideoListActivity.class).putExtra("info", title).putExtra("resourceType", habitResourceType.getResourceType())
                        .putExtra("behaviorId", habitResourceType.getBehaviorId()));

                break;
            case 2:
                //音频
                startActivity(new Intent(HabitTaskUsualDetailActivity.this, HabitCurriculumResourcesAudioListActivity.class).putExtra("info", title).putExtra("resourceType", habitResourceType.getResourceType())
                        .putExtra("behaviorId", habitResourceType.getBehaviorId()));
                break;
            case 3:
                //图片列表
                startActivity(new Intent(HabitTaskUsualDetailActivity.this, HabitCurriculumResourcesPicListActivity.class).putExtra("info", title).putExtra("resourceType", habitResourceType.getResourceType())
                        .putExtra("behaviorId", habitResourceType.getBehaviorId()));
                break;
            case 4:
                //音频列表
                startActivity(new Intent(HabitTaskUsualDetailActivity.this, HabitCurriculumResourcesAudioListActivity.class).putExtra("info", title).putExtra("resourceType", habitResourceType.getResourceType())
                        .putExtra("behaviorId", habitResourceType.getBehaviorId()));
                break;
            // Web resources pass the course URL and info id instead of the type and behavior id.
            case 5:
                //网页
                startActivity(new Intent(HabitTaskUsualDetailActivity.this, HabitCurriculumResourcesWebActivity.class).putExtra("info", title).putExtra("courseUrl", habitResourceType.getCourseUrl())
                        .putExtra("infoId", habitResourceType.getInfoId()));
                break;
            // Unknown types do nothing.
            default:
                break;
        }
    }
}
