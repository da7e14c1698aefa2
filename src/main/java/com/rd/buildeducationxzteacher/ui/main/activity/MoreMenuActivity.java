/*
 * Lists the school head entries returned by MyUtil.getSchoolHead in a four-column grid and opens a
 * screen chosen by the tapped entry's head ID. Which entries appear depends on whether the user is
 * a system-level user. Entries 6, 7 and 8 open their screen only when the matching user authority
 * flag equals "1".
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.CommunalLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.SchoolHeadInfo;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.SelectGrowthRecordActivity;
import com.rd.buildeducationxzteacher.ui.main.adapter.SchoolHeadAdapter;
import com.rd.buildeducationxzteacher.util.ItemDecorationUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.List;

/**
 * 更多应用
 *
 */
public class MoreMenuActivity extends AppBasicActivity implements View.OnClickListener {

    /**
     * Grid of head entries, filled in initRecyclerView.
     */
    @ViewInject(R.id.rc_more_menu)
    RecyclerView rcMoreMenu;
    /**
     * Used only by addStatisticsClick to report a click on an app.
     */
    private CommunalLogic communalLogic;
    /**
     * Kept as a field so the click listener can map a position back to its head ID.
     */
    private List<SchoolHeadInfo> newList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_menu;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "全部应用", false);
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, this));
    }

    @Override
    protected void initData() {
        // The grid is built in initData, after initView has registered the logic.
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The list depends on the user's system-level flag.
        newList = MyUtil.getSchoolHead(MoreMenuActivity.this, MyDroid.getsInstance().isSystemLevelUser(), false);
        rcMoreMenu.setLayoutManager(new GridLayoutManager(this, 4));
        rcMoreMenu.addItemDecoration(ItemDecorationUtil.createVertical(this, -1, 30));
        SchoolHeadAdapter schoolHeadAdapter = new SchoolHeadAdapter(this, newList, R.layout.item_school_head_layout);
        rcMoreMenu.setAdapter(schoolHeadAdapter);
        schoolHeadAdapter.setItemCliclkListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes newList, the same list given to the adapter.
                jumpToActivity(newList.get(position).getHeadID());
            }
        });
    }

    /**
     * Each ID is compared with "x".equals(headID), so a null or unknown ID opens nothing. IDs 1
     * and 9 both open PalmOfficialWebsiteActivity, with type 1 and type 0.
     */
    public void jumpToActivity(String headID) {
        if ("1".equals(headID)) {
            Intent intent = new Intent(this, PalmOfficialWebsiteActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if ("2".equals(headID)) {
            startActivity(new Intent(this, ClassAttendanceActivity.class));
        } else if ("3".equals(headID)) {
            startActivity(new Intent(this, SelectGrowthRecordActivity.class));
        } else if ("4".equals(headID)) {
            ActivityHelper.startPaymentActivity();
        } else if ("5".equals(headID)) {
            startActivity(new Intent(this, HabitActivity.class));
        } else if ("6".equals(headID)) {
            // equals is called on the authority value itself, so a null value throws
            // NullPointerException, and any value other than "1" ignores the tap.
            if(MyDroid.getsInstance().getUserInfo().getClassCycleAuthority().equals("1")){
                startActivity(new Intent(this, ClassMomentsActivity.class));
            }

        } else if ("7".equals(headID)) {
            if(MyDroid.getsInstance().getUserInfo().getAuditNotifyAuthority().equals("1")) {
                startActivity(new Intent(this, AuditAvtivity.class));
            }
        } else if ("8".equals(headID)) {
            if(MyDroid.getsInstance().getUserInfo().getPushNotifyAuthority().equals("1")) {
                Intent intent = new Intent(this, MailBoxActivity.class);
                // MailBoxActivity is started with mType set to false.
                intent.putExtra("mType", false);
                startActivity(intent);
            }
        } else if ("9".equals(headID)) {
            Intent intent = new Intent(this, PalmOfficialWebsiteActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 添加应用点击次数
     */
    private void addStatisticsClick(String appKey) {
        // When there is no current child or the child has no school, schoolID stays an empty
        // string when the click is reported.
        String schoolID = "";
        ChildInfo childInfo = MyDroid.getsInstance().getCurrentChildInfo();
        if (childInfo != null && childInfo.getSchool() != null) {
            schoolID = childInfo.getSchool().getSchoolID();
        }

        communalLogic.statisticsClick(appKey, schoolID);
    }
}
