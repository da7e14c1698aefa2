/*
 * Shows the teacher's classes and, in a five-column grid, the children of the selected class, and
 * opens a child's growth record when one is tapped. During setup it reads the user's class list
 * and the current class from the app singleton, then asks GrowthRecordLogic for that class's
 * children. The reply arrives in onResponse, which builds the adapter once and afterwards only
 * swaps its data. With two or more classes, tapping the class name opens a popup list. Picking a
 * class there makes it current app-wide, posts a change event, reloads the children, and asks
 * CenterLogic to switch role when the class carries a role ID.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.IntentUtil;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.StudentAdapter;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述： 选择宝宝成长记录界面
 **/
public class SelectGrowthRecordActivity extends BasicActivity implements OnItemClickListener {

    /**
     * mParentView is the inflated popup content, viewLine is the view the popup is shown against,
     * and bg_alpha_view is handed to the popup through setBgHalfView.
     */
    private View mParentView, viewLine, bg_alpha_view;
    private PopupWindowCtrlView mPopupWindow;
    private TextView mTvClassName;
    private RecyclerView mRecyclerView;
    private StudentAdapter mAdapter;
    /**
     * The latest child list from the server; onItemClick indexes into it, so its positions must
     * match the adapter's rows.
     */
    private List<ChildInfo> mStudentList;

    private ClassInfo selectedClass;
    /**
     * initData replaces this empty list with the user's class list, which may be null, so readers
     * check for null before use.
     */
    private List<ClassInfo> mClassList = new ArrayList<>();
    private GrowthRecordLogic growthRecordLogic;
    private UserInfo mUserInfo;
    private CenterLogic centerLogic;

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);

        // There is no default branch, so replies with any other id are handled only by the
        // superclass.
        switch (msg.what) {
            case R.id.teacherGetClassChildList:
                hideProgress();
                if (checkResponse(msg)) {
                    mStudentList = (List<ChildInfo>) ((InfoResult) msg.obj).getData();

                    // The adapter is created on the first reply and reused afterwards, so a later
                    // class switch only replaces its data and redraws.
                    if (mAdapter == null) {
                        mAdapter = new StudentAdapter(this, mStudentList, R.layout.student_item);
                        mAdapter.setItemCliclkListener(this);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setDataSource(mStudentList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.switchRole:
                hideProgress();

                // The role-switch reply is only checked and reported through MethodUtil; nothing
                // on this screen changes.
                MethodUtil.getInstance(this).checkResponse(msg);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_growth_record_layout);
    }

    @Override
    protected void afterSetContentView() {
        // initView must run first because initData uses mTvClassName and mParentView, which
        // initView creates.
        super.afterSetContentView();
        initView();
        initData();
        setListener();
    }

    private void setListener() {
        mTvClassName.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup opens only with two or more classes, matching the drop-down
                        // arrow that initData shows only in that case.
                        if (mClassList != null && mClassList.size() > 1) {
                            showAddDialog();
                        }
                    }
                });
    }

    public void initView() {
        setTitleBar(true, getResources().getString(R.string.growth_record), false);

        viewLine = findViewById(R.id.viewLine);
        bg_alpha_view = findViewById(R.id.bg_alpha_view);
        mTvClassName = (TextView) findViewById(R.id.class_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.receipt_recycler);
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        mRecyclerView.setLayoutManager(manager);

        mParentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_home_layout, null, false);
        ListView lv_add = (ListView) mParentView.findViewById(R.id.lv_add);
        lv_add.setDivider(this.getResources().getDrawable(R.drawable.divider_default));

        lv_add.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is read from mClassList, but the class actually selected is taken
                // from the app's getClassesList at the same position, so the code relies on both
                // lists sharing the same order.
                ClassInfo addMenuInfo = mClassList.get(position);

                if (addMenuInfo != null) {
                    selectedClass = MyDroid.getsInstance().getClassesList().get(position);
                    mTvClassName.setText(selectedClass.getClassName());

                    // Storing the class as current and posting event 1002 lets other screens
                    // follow the switch; the reload passes isRefresh true.
                    MyDroid.getsInstance().setCurrentClassInfo(selectedClass);
                    EventBus.getDefault().post(new UserInfoChangEven(1002));
                    getDataFromServer(true);

                    if (selectedClass != null && !TextUtils.isEmpty(selectedClass.getuRoleID())) {
                        centerLogic.switchRole(MyDroid.getsInstance().getUserInfo().getUserID(), selectedClass.getuRoleID());
                    }
                }
                // The popup is dismissed even when the tapped row is null.
                mPopupWindow.dismiss();
            }
        });
    }

    public void initData() {
        // registLogic returns the logic it registered, which is cast back so replies reach
        // onResponse.
        growthRecordLogic = (GrowthRecordLogic) registLogic(new GrowthRecordLogic(this, this));
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));

        mUserInfo = MyDroid.getsInstance().getUserInfo();
        selectedClass = MyDroid.getsInstance().getCurrentClassInfo();

        // Without user info, mClassList stays as the empty list and the popup is still created
        // with it.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            mClassList = MyDroid.getsInstance().getUserInfo().getClassList();
        }

        if (mClassList != null) {
            if (mClassList.size() > 1) {
                mTvClassName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.yuangong_xiala, 0);
                mTvClassName.setFocusable(true);
            } else {
                mTvClassName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTvClassName.setFocusable(false);
            }

            // The popup exists only when a class list exists; showAddDialog checks for null for
            // this reason.
            mPopupWindow = new PopupWindowCtrlView(this, mParentView, mClassList);
            mPopupWindow.setImgVisible(false);
            mPopupWindow.setName(mTvClassName.getText().toString());
        }

        updateUI();
    }

    private void updateUI() {
        // With no current class, nothing is shown or loaded.
        if (selectedClass == null)
            return;

        mTvClassName.setText(selectedClass.getClassName());
        getDataFromServer(false);
    }

    private void getDataFromServer(boolean isRefresh) {
        if (selectedClass != null) {
            showProgress(getString(R.string.loading_text));
            growthRecordLogic.teacherGetClassChildList(selectedClass.getClassID(), isRefresh);
        }
    }

    /***
     * 显示选项
     */
    public void showAddDialog() {
        if (mPopupWindow != null) {
            // The popup's title is refreshed from the label each time, so it shows the class
            // picked last.
            mPopupWindow.setName(mTvClassName.getText().toString());
            mPopupWindow.setBgHalfView(bg_alpha_view);
            mPopupWindow.show(viewLine);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Only taps on the row view act; the chosen child is stored as current and also passed
        // under "childInfo".
        if (v == null) return;

        if (v.getId() == R.id.rl_item) {
            MyDroid.getsInstance().setCurrentChildInfo(mStudentList.get(position));
            Bundle bundle = new Bundle();
            bundle.putParcelable("childInfo", mStudentList.get(position));
            IntentUtil.startActivity(this, NewGrowthRecordActivity.class, bundle);
        }
    }
}
