/*
 * Builds the habit home screen for the teacher's current class. The screen has an advertisement
 * carousel, a horizontal list of the teacher's tasks, a vertical list of custom classrooms, and a
 * top-right popup that opens the class task, student and punch-card screens. initView registers
 * two logic objects, and their replies come back through onResponse, told apart by message id.
 * initData then sends the advertisement and home-data requests behind one progress dialog. Home
 * data is requested again on pull-to-refresh and on a habit_home_refresh message, and each reply
 * replaces the task and course lists the adapters read. Both adapters and the popup use this
 * activity as their click listener and are told apart by view id.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.util.ItemDecorationHorizontal;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.HabitBanner;
import com.rd.buildeducationxzteacher.model.HabitCourse;
import com.rd.buildeducationxzteacher.model.HabitHome;
import com.rd.buildeducationxzteacher.model.HabitTask;
import com.rd.buildeducationxzteacher.model.home.Advertisement;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitHomeCustomClassroomAdapter;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitHomeMyTaskAdapter;
import com.rd.buildeducationxzteacher.module_habit.logic.HabitLogic;
import com.rd.buildeducationxzteacher.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.ItemDecorationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 *  习惯管理
 */
public class HabitActivity extends AppBasicActivity implements OnItemClickListener, View.OnClickListener {
    @ViewInject(R.id.banner_advertise)
    Banner bannerAd;
    @ViewInject(R.id.rv_my_task)
    RecyclerView rvMyTask;
    @ViewInject(R.id.rv_custom_classroom)
    RecyclerView rvCustomClassroom;
    @ViewInject(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.ll_my_task_empty)
    LinearLayout llMyTaskEmpty;

    private List<HabitBanner> bannerList = new ArrayList<>();
    /**
     * Each home reply replaces this list object rather than filling it, so initMyTaskRecyclerView
     * passes the new object to the adapter.
     */
    private List<HabitTask> myTaskList = new ArrayList<>();
    /**
     * Also replaced on each home reply; refreshData hands the new object to
     * customClassroomAdapter.
     */
    private List<HabitCourse> habitCourseList = new ArrayList<>();

    private LinkedList<String> homeBannerList = new LinkedList<>();
    private LinkedList<Integer> listTimes = new LinkedList<>();

    private HabitHomeMyTaskAdapter myTaskAdapter;
    private HabitHomeCustomClassroomAdapter customClassroomAdapter;

    /**
     * Created on the first open by showPublishLayout and reused afterwards; it is null until then,
     * which every dismiss branch checks.
     */
    private PopupWindowCtrlView mTopPopupWindow;
    private View mTopPopupView;
    /**
     * Captured once in initData; only the punch-card action reads it, while home-data requests
     * read the current class again each time.
     */
    private ClassInfo mCurrentClassInfo;

    private HabitLogic habitLogic;
    private HomeLogic homeLogic;
    /**
     * Holds the latest ad reply; a banner click position indexes into it, so its order must match
     * the images given to the banner.
     */
    List<Advertisement> mAdvertisementList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit;
    }

    @Override
    protected void initView() {
        setTitleBar(true, R.string.habit_home_title, true);
        // initData sends requests through both logic objects, so they are created and registered
        // here, and their replies arrive in onResponse.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this,this));
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));
        setRightDrawable(R.mipmap.habit_more);
        setRightListener(this);
        // The classroom adapter is built now over the empty list, so refreshData only has to swap
        // its data; the task adapter is created on the first reply instead.
        initClassroomRecyclerView();
        initTopPopupView();
        initRefreshView();
        setBannerListener();
    }

    @Override
    protected void initData() {
        mCurrentClassInfo = MyDroid.getsInstance().getCurrentClassInfo();
        // One progress dialog covers both requests; only the home-data path hides it, and the ad
        // reply leaves it alone.
        showProgress(getString(R.string.loading_text));
        selectAdList();
        getHabitHomeInfo();
    }


    /**
     * 设置刷新
     */
    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getHabitHomeInfo();
            }
        });
    }

    /**
     * 获取主页数据
     */
    private void getHabitHomeInfo() {
        // Reads the current class on every call, so each refresh uses whichever class is current
        // at that moment.
        ClassInfo classInfo = MyDroid.getsInstance().getCurrentClassInfo();
        // Without a class no request is sent, so the dialog and the refresh spinner are closed
        // here; otherwise onResponse closes them.
        if (classInfo == null) {
            hideProgress();
            smartRefreshLayout.finishRefresh();
            return;
        }
        habitLogic.getHabitHomeInfo(classInfo.getClassID());
    }

    /**
     * 首页广告
     */
    private void selectAdList() {
        // Ads are requested only when the user has a school; without one no ad reply arrives and
        // the banner is never filled.
        if (MyDroid.getsInstance().getUserInfo().getSchool() != null) {
            homeLogic.selectAdList("12", MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID());
        }
    }

    /**
     * 控制广告点击、浏览次数
     */

    private void addClickAd(String adInfoId, String position, String type) {
        homeLogic.addClickAd(adInfoId, position, type);
    }

    /**
     * 初始化我的任务
     */
    private void initMyTaskRecyclerView() {
        // The adapter and its layout manager are made on the first reply only; later replies pass
        // the new list object, because refreshData replaces myTaskList instead of filling it.
        if (myTaskAdapter == null) {
            //布局管理器
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvMyTask.setLayoutManager(linearLayoutManager);
            //Adapter
            myTaskAdapter = new HabitHomeMyTaskAdapter(this, myTaskList, R.layout.item_habit_my_task_layout);
            myTaskAdapter.setItemCliclkListener(this);
            rvMyTask.setAdapter(myTaskAdapter);
            rvMyTask.addItemDecoration(new ItemDecorationHorizontal(25, myTaskList.size()));
        } else {
            myTaskAdapter.setDataSource(myTaskList);
            myTaskAdapter.notifyDataSetChanged();
        }
        //首页是否显示空数据为图
        llMyTaskEmpty.setVisibility(myTaskList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化自定义课堂
     */
    private void initClassroomRecyclerView() {
        //布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCustomClassroom.setLayoutManager(linearLayoutManager);
        //Adapter
        customClassroomAdapter = new HabitHomeCustomClassroomAdapter(this, habitCourseList, R.layout.item_habit_cumtom_classroom_layout);
        rvCustomClassroom.addItemDecoration(ItemDecorationUtil.createVertical(this,-1,30));
        customClassroomAdapter.setItemCliclkListener(this);
        rvCustomClassroom.setAdapter(customClassroomAdapter);
    }

    /**
     * 设置弹窗
     */
    private void initTopPopupView() {
        // Inflated once with no parent; showPublishLayout wraps this same view in the popup, and
        // each option routes its clicks to onClick.
        mTopPopupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_habit_task_layout, null, false);
        mTopPopupView.findViewById(R.id.ll_habit_popup_task).setOnClickListener(this);
        mTopPopupView.findViewById(R.id.ll_habit_popup_friend).setOnClickListener(this);
        mTopPopupView.findViewById(R.id.ll_habit_popup_puchcard).setOnClickListener(this);
        // ll_habit_window is also bound through the @OnClick annotation on onClick; either way a
        // click on it dismisses the popup.
        mTopPopupView.findViewById(R.id.ll_habit_window).setOnClickListener(this);
    }


    @Override
    public void onItemClick(View itemView, int position) {
        // Both adapters call this with their item's root view, so the view id tells which list was
        // tapped.
        switch (itemView.getId()) {
            case R.id.rl_habit_my_task_item:
                //我的任务点击跳转
                myTaskJump(position);
                break;
            case R.id.ll_cumtom_classroom_item:
                //自定义课堂点击
                Intent intent = new Intent(this, HabitClassroomListActivity.class);
                // The tapped course position becomes the tab that HabitClassroomListActivity
                // selects first.
                intent.putExtra("position", position);
                startActivity(intent);
                break;
        }
    }

    /**
     * title_right_btn opens the popup; each popup option starts its screen and then dismisses the
     * popup, so it is not still showing when the user returns.
     */
    @Override
    @OnClick({R.id.title_right_btn, R.id.ll_habit_window})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_add_task:
                intent = new Intent(this, HabitClassroomListActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.title_right_btn:
                showPublishLayout();
                break;
            case R.id.ll_habit_window:
                if (mTopPopupWindow != null) {
                    mTopPopupWindow.dismiss();
                }
                break;
            //班级任务统计
            case R.id.ll_habit_popup_task:
                startActivity(new Intent(this, HabitClassTaskListActivity.class));
                if (mTopPopupWindow != null) {
                    mTopPopupWindow.dismiss();
                }
                break;
                //查看校友
            case R.id.ll_habit_popup_friend:
                startActivity(new Intent(this, HabitStudentListActivity.class));
                if (mTopPopupWindow != null) {
                    mTopPopupWindow.dismiss();
                }
                break;
            //打卡列表
            case R.id.ll_habit_popup_puchcard:
                // classId is sent as null when initData found no current class.
                String classID = null;
                if (mCurrentClassInfo != null) {
                    classID = mCurrentClassInfo.getClassID();
                }
                intent = new Intent(this, HabitPuchCardListActivity.class);
                intent.putExtra("mType", 0);
                intent.putExtra("classId", classID);
                startActivity(intent);
                if (mTopPopupWindow != null) {
                    mTopPopupWindow.dismiss();
                }
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Replies from both logic objects come through here and are told apart by msg.what.
        switch (msg.what) {
            case R.id.habit_home:
                hideProgress();
                // Both the first load and pull-to-refresh end here, so the dialog and the spinner
                // close on every home reply before the data is checked.
                smartRefreshLayout.finishRefresh();
                refreshData(msg);
                break;
            //刷新刷新数据
            case R.id.habit_home_refresh:
                hideProgress();
                smartRefreshLayout.finishRefresh();
                getHabitHomeInfo();
                break;
            case R.id.selectAdList: //获取广告
                setAdvertisementData(msg);
                break;
        }
    }

    /**
     * Turns an ad reply into the carousel, with one image (the ad's first picture URL) and one
     * delay per ad, in list order. Null data leaves the banner as it was, and an empty list hides
     * it.
     */
    private void setAdvertisementData(Message msg) {
        if (checkResponse(msg)){
            InfoResult<List<Advertisement>> result = (InfoResult<List<Advertisement>>) msg.obj;
            if (result.getData() != null){
                mAdvertisementList = result.getData();
                if (mAdvertisementList.size() > 0){
                    LinkedList<String> bannerList = new LinkedList<>();
                    LinkedList<Integer> listTimes = new LinkedList<>();
                    for (int i = 0; i <mAdvertisementList.size(); i++){
                        bannerList.add(mAdvertisementList.get(i).getPicUrlList().get(0));
                        //图片轮播时间
                        int carouseTime = 3;
                        // The delay defaults to 3 unless a positive number is given: "" or "0"
                        // gives 3, while "5" gives 5.
                        if (!TextUtils.isEmpty(mAdvertisementList.get(i).getCarouselTime()) && Integer.parseInt(mAdvertisementList.get(i).getCarouselTime()) > 0){
                            carouseTime = Integer.parseInt(mAdvertisementList.get(i).getCarouselTime());
                        }
                        listTimes.add(carouseTime);

                    }
                    //设置轮播图
                    bannerAd.setImages(bannerList)
                            .setDelayTimes(listTimes)
                            .start();
                    bannerAd.startAutoPlay();
                    bannerAd.setVisibility(View.VISIBLE);
                }else {
                    bannerAd.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Null lists from the server become empty lists, so the adapters and the empty view see size
     * 0; any exception while reading the reply is printed and the screen keeps its previous data.
     */
    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            try {
                InfoResult<HabitHome> infoResult = (InfoResult<HabitHome>) msg.obj;
                if (infoResult.getData() != null) {
                    HabitHome home = infoResult.getData();
                    myTaskList = home.getOutTaskDataLit();
                    if (myTaskList == null) {
                        myTaskList = new ArrayList<>();
                    }
                    //我的任务
                    initMyTaskRecyclerView();
                    //自定课堂
                    habitCourseList = home.getSelectHabitCourse();
                    if (habitCourseList == null) {
                        habitCourseList = new ArrayList<>();
                    }
                    // The classroom adapter already exists from initView, so only its data source
                    // is swapped here.
                    customClassroomAdapter.setDataSource(habitCourseList);
                    customClassroomAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 布置作业view
     */
    private void showPublishLayout() {
        // The popup fills the screen and is created once, then shown again on later opens.
        if (mTopPopupWindow == null) {
            mTopPopupWindow = new PopupWindowCtrlView(this, mTopPopupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // The slide-in animation is replayed on the content view each time the popup is shown.
        mTopPopupView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mTopPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, 0, 0);
        mTopPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTopPopupWindow.dismiss();
            }
        });
    }
    /**
     * 轮播事件
     */
    private void setBannerListener() {
        //设置样式，里面有很多种样式可以自己都看看效果
        bannerAd.setBannerStyle(BannerConfig.NOT_INDICATOR);
        //设置图片加载器
        bannerAd.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(path).into(imageView);
            }
        });
        //图片点击事件
        bannerAd.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes mAdvertisementList, which has the same order as the
                // images built in setAdvertisementData; the click is reported before the detail
                // screen opens.
                addClickAd(mAdvertisementList.get(position).getAdInfoId(), "11", "2");
                startActivity(new Intent(HabitActivity.this, AdvertisementDetailActivity.class).putExtra("Advertisement", mAdvertisementList.get(position)));
            }
        });
    }

    private void myTaskJump(int position) {
        // A position past the end of the current list is ignored instead of throwing.
        if (myTaskList.size() <= position) {
            return;
        }
        HabitTask habitTask = myTaskList.get(position);
        // taskId is converted with String.valueOf and sent as a String extra, while title and
        // behaviorId are passed as they come.
        startActivity(new Intent(this, HabitClockDetailActivity.class)
                .putExtra("title", habitTask.getBehaviorName())
                .putExtra("behaviorId", habitTask.getBehaviorId())
                .putExtra("taskId", String.valueOf(habitTask.getTaskId())));

    }
}
