/*
 * Shows, for the selected class and a chosen date, which children have clocked in, with counts and
 * the day and month attendance rates. initView wires the views and the class popup, then
 * initRecycler reads the current class and class list from the MyDroid singleton and calls
 * initData, which asks HomeLogic for the status list. The reply comes back through onDataEven on
 * the main thread and rebuilds the grid adapter and counters. Picking another class in the popup
 * or another date in the picker updates selectedClass or currentTime and sends the request again.
 * A class change also stores the class in MyDroid, posts a UserInfoChangEven and switches role
 * through CenterLogic.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.DateUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.basic.MyBaseActicity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassAttendanceStatusListInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.ui.main.adapter.ClassAttendanceAdapter;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 功能描述：班级考勤
 */
public class ClassAttendanceActivity extends MyBaseActicity implements OnItemClickListener, View.OnClickListener {

    // 返回
    private ImageView backIv;
    // 回执日期
    private ImageView todayIv;
    // 日期
    private TextView dateTv;
    // 星期
    private TextView weekTv;
    // 没有回执的前边图标
    private TextView unreadTv;
    // 没有回执的数量
    private TextView unreadCountTv;
    // 已经回执的前边图标
    private TextView readTv;
    // 已经回执的数量
    private TextView readCountTv;
    //学生总数
    private TextView totalStudentTv;
    // 今日回执列表
    private RecyclerView mRecycler;
    // 今日回执列表适配器
    private ClassAttendanceAdapter mClassAttendanceAdapter;
    //选择班级
    private TextView className;
    //布局底部
    private View viewLine;
    //半透明布局
    private View bg_alpha_view;
    //PopupWindows
    private PopupWindowCtrlView mPopupWindow;
    //考勤统计
    private TextView reportTv;
    /**
     * Popup content inflated once in initView and handed to PopupWindowCtrlView; clicks on its
     * ListView drive the class switch.
     */
    private View mParentView;

    /**
     * Registered in onCreate; the reply to its classAttendanceStatusList call arrives in
     * onDataEven as R.id.classAttendanceStatusList.
     */
    private HomeLogic homeLogic;

    /**
     * Only used for switchRole after a class change; its reply arrives in onDataEven as
     * R.id.switchRole.
     */
    private CenterLogic centerLogic;

    /**
     * Replaced by the app-wide class list in initRecycler; popup positions index straight into
     * this list, so the popup must be built from this same list.
     */
    private List<ClassInfo> mClassList = new ArrayList<>();
    //当前选择班级
    private ClassInfo selectedClass;
    //当前日期
    private String currentTime;
    /**
     * Number of children not clocked in for the latest reply; it is reset to 0 before each count
     * and on every class switch.
     */
    private int count;

    /**
     * Day and month rates from the reply, each shown with a % suffix, or 0% when reading the reply
     * fails.
     */
    private TextView tv_day_rate;
    private TextView tv_month_rate;


    /**
     * The two logic objects must be registered before initView, because initView ends in initData,
     * which calls homeLogic.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_attendance_layout);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        initView();
    }

    public void initView() {
        mImmersionBar.titleBar(findViewById(R.id.toobar)).init();
        viewLine = findViewById(R.id.viewLine);
        bg_alpha_view = findViewById(R.id.bg_alpha_view);
        backIv = findViewById(R.id.toobar_back_iv);
        todayIv = findViewById(R.id.school_write_img);
        todayIv.setImageResource(R.mipmap.chengzhnag_day);
        dateTv = findViewById(R.id.date_tv);
        weekTv = findViewById(R.id.week_tv);
        className = findViewById(R.id.class_name);
        totalStudentTv = findViewById(R.id.total_student_tv);
        unreadTv = findViewById(R.id.unread_tv);
        unreadCountTv = findViewById(R.id.unread_count_tv);
        readTv = findViewById(R.id.read_tv);
        readCountTv = findViewById(R.id.read_count_tv);
        reportTv = findViewById(R.id.bottom_5);
        mRecycler = findViewById(R.id.receipt_recycler);

        tv_day_rate = findViewById(R.id.tv_day_rate);
        tv_month_rate = findViewById(R.id.tv_month_rate);

        className.setOnClickListener(this);
        backIv.setOnClickListener(this);
        todayIv.setOnClickListener(this);
        reportTv.setOnClickListener(this);
        unreadTv.setText("未打卡");
        readTv.setText("已打卡");
        // currentTime in yyyy-MM-dd is the shown date, the date sent to the server, and the date
        // handed to the child detail route and the report screen.
        currentTime = MyUtil.getSystemsTime("yyyy-MM-dd");
        dateTv.setText(currentTime);
        weekTv.setText(DateUtils.getWeek(currentTime));
        mParentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_home_layout, null, false);
        ListView addItemListView = mParentView.findViewById(R.id.lv_add);
        addItemListView.setDivider(getResources().getDrawable(R.drawable.divider_default));
        // The position indexes mClassList directly; the chosen class is also stored in MyDroid so
        // other screens and later launches see the same class.
        addItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassInfo classInfo = mClassList.get(position);
                selectedClass = classInfo;
                MyDroid.getsInstance().setCurrentClassInfo(selectedClass);
                if (classInfo != null) {
                    count = 0;
                    className.setText(selectedClass.getClassName());
                    // Tells other EventBus subscribers that the class changed, before the new list
                    // is requested.
                    EventBus.getDefault().post(new UserInfoChangEven(1002));
                    // A class switch asks with isClears true, while the first load and date
                    // changes pass false.
                    initData(true);
                    // The role is switched only when the class carries a non-empty role ID; the
                    // popup is dismissed in every case.
                    if (selectedClass != null && !TextUtils.isEmpty(selectedClass.getuRoleID())) {
                        centerLogic.switchRole(MyDroid.getsInstance().getUserInfo().getUserID(), selectedClass.getuRoleID());
                    }
                }
                mPopupWindow.dismiss();
            }
        });
        initRecycler();
        mImmersionBar.statusBarDarkFont(true).init();
    }

    /**
     * Children are laid out five to a row.
     */
    public void initRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        mRecycler.setLayoutManager(gridLayoutManager);

        // With no current class stored in MyDroid, the label stays as laid out and initData sends
        // no request.
        selectedClass = MyDroid.getsInstance().getCurrentClassInfo();
        if (selectedClass != null) {
            className.setText(selectedClass.getClassName());
        }

        // The class list is taken only when user info exists; otherwise the empty list created
        // with the field is kept.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            mClassList = MyDroid.getsInstance().getClassesList();
        }
        if (mClassList != null && mClassList.size() > 0) {
            // The arrow icon and focusability appear only with more than one class; with a single
            // class showSelectClass does nothing.
            if (mClassList.size() > 1) {
                className.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_select_icon, 0);
                className.setFocusable(true);
            } else {
                className.setFocusable(false);
                className.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The popup is created only when at least one class exists, so mPopupWindow can stay
            // null, which showSelectClass checks.
            mPopupWindow = new PopupWindowCtrlView(this, mParentView, mClassList);
            mPopupWindow.setName(className.getText().toString());
        }
        initData(false);
    }

    /**
     * Sends no request unless a class with a non-empty ID is selected; the progress shown here is
     * hidden when onDataEven gets the reply.
     */
    public void initData(boolean isClears) {
        if (selectedClass != null && !TextUtils.isEmpty(selectedClass.getClassID())) {
            showProgress(getString(R.string.loading_text));
            homeLogic.classAttendanceStatusList(selectedClass.getClassID(), currentTime, isClears);
        }
    }

    /**
     * Replies that arrive after the activity starts finishing are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message event) {
        if (isFinishing()) {
            return;
        }
        switch (event.what) {
            case R.id.classAttendanceStatusList:
                count = 0;
                hideProgress();
                try {
                    // checkResponse decides whether the reply is usable; when it returns false,
                    // only the progress is hidden and the old list and counts stay on screen.
                    boolean isFalg = MethodUtil.getInstance(this).checkResponse(event);
                    if (isFalg) {
                        InfoResult ob = (InfoResult) event.obj;
                        ClassAttendanceStatusListInfo data = (ClassAttendanceStatusListInfo) ob.getData();
                        // A new adapter is built for each reply, so onItemClick always reads
                        // children from the latest list.
                        mClassAttendanceAdapter = new ClassAttendanceAdapter(this, data.getChildList(), R.layout.item_return_receipt);
                        mClassAttendanceAdapter.setItemCliclkListener(this);
                        mRecycler.setAdapter(mClassAttendanceAdapter);
                        if (data.getChildList() != null) {
                            for (int i = 0; i < data.getChildList().size(); i++) {
                                // An empty status or "0" counts as not clocked in, as the list
                                // shows it, and any other value as clocked in. With 30 children
                                // and 4 at "0", the screen shows 共30个, 已打卡 (26) and 未打卡 (4).
                                String status = data.getChildList().get(i).getAttendanceStatus();
                                if (TextUtils.isEmpty(status) || "0".equals(status)) {
                                    count++;
                                }
                            }
                        }
                        totalStudentTv.setText("共" + data.getChildList().size() + "个");
                        // The clocked-in figure is the total minus the not-clocked-in count worked
                        // out above.
                        readCountTv.setText("(" + (data.getChildList().size() - count) + ")");
                        unreadCountTv.setText("(" + count + ")");

                        tv_day_rate.setText("" + data.getAttentanceRateOfDay() + "%");
                        tv_month_rate.setText("" + data.getAttentanceRateOfMonth() + "%");
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply falls back to counter text built from
                    // count and to 0% for both rates.
                    e.printStackTrace();
                    totalStudentTv.setText("共" + count + "个");
                    readCountTv.setText("(" + (0 - count) + ")");
                    unreadCountTv.setText("(" + count + ")");

                    tv_day_rate.setText("0%");
                    tv_month_rate.setText("0%");
                }

                break;
            // The role switch reply only hides the progress and lets checkResponse handle the
            // result.
            case R.id.switchRole:
                hideProgress();
                MethodUtil.getInstance(this).checkResponse(event);
                break;
            default:
                break;
        }
    }

    /**
     * Only taps on a child cell act; the child is passed through MyDroid, and the bundle carries
     * only the shown date.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.item_child_view:
                MyDroid.getsInstance().setCurrentChildInfo(mClassAttendanceAdapter.getItem(position));
                Bundle bundle = new Bundle();
                bundle.putString("date", currentTime);
                ActivityHelper.startActivityRouter("/ui/main/attendance", bundle);
                break;
            default:
                break;
        }
    }

    // 时间选择器
    public void setTimePickView(final TextView timeView) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // The chosen date replaces currentTime, so the detail route and the report screen
                // also use it afterwards.
                currentTime = format.format(date);
                timeView.setText(currentTime);
                weekTv.setText(DateUtils.getWeek(format.format(date)));
                initData(false);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(16)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.button_bule_bg))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.button_bule_bg))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setLabel("", "", "", "", "", "")
                .isDialog(true)
                .build();
        pvTime.show();
    }

    /**
     * 显示选择 班级 列表
     */
    private void showSelectClass() {
        if (mClassList != null && mClassList.size() > 1) {
            if (mPopupWindow != null) {
                // Passes the current class label to the popup and the half-transparent background
                // before showing it under viewLine.
                mPopupWindow.setName(className.getText().toString());
                mPopupWindow.setBgHalfView(bg_alpha_view);
                mPopupWindow.show(viewLine);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toobar_back_iv:
                finish();
                break;
            case R.id.school_write_img:
                setTimePickView(dateTv);
                break;
            case R.id.class_name:
                showSelectClass();
                break;
            case R.id.bottom_5:
                // The report screen gets the shown date as the reportDate extra.
                Intent intent = new Intent(this, AttendanceReportActivity.class);
                intent.putExtra("reportDate", currentTime);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
