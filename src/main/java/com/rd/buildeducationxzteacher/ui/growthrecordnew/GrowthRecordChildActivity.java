/*
 * Shows the children of the teacher's current class in a five-column grid and lets the teacher
 * switch to another of their classes. The class list and the current class come from the MyDroid
 * singleton, and the child list is requested from GrowthRecordNewLogic; the reply comes back
 * through onResponse, keyed by message.what. Choosing a class in the bottom dialog updates the
 * field and the shared current class, reloads the grid, posts a class-change event and, when the
 * class carries a role ID, asks CenterLogic to switch role. Tapping a child stores it as the
 * shared current child and opens GrowthRecordHomeActivity.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.SelectSimpleDailog.SelectSimpleDialog;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.GrowthRecordAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 成长档案主页，显示当前班级的孩子列表
 */
public class GrowthRecordChildActivity extends AppBasicActivity implements View.OnClickListener {


    private CenterLogic centerLogic;
    private GrowthRecordNewLogic growthRecordNewLogic;

    @ViewInject(R.id.tv_class_name)
    TextView tvClassName;
    @ViewInject(R.id.iv_right_arrow)
    ImageView rightArrow;
    /**
     * Starts as an empty list, so the size check in initData still works when no user info is
     * loaded and the list is never replaced.
     */
    private List<ClassInfo> mClassList = new ArrayList<>();
    /**
     * The class whose children are shown. It starts as the shared current class and is replaced by
     * the dialog choice.
     */
    private ClassInfo selectedClass;

    @ViewInject(R.id.rv_class_child)
    RecyclerView rvClassChild;
@ViewInject(R.id.empty_view_rl)
View emptyView;
    private GrowthRecordAdapter growthRecordAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_record_child;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "成长档案", false);
        this.centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        this.growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));

        setGrowthRecordAdapter();

    }

    @Override
    protected void initData() {
        if (MyDroid.getsInstance().getUserInfo() != null) {
            mClassList = MyDroid.getsInstance().getClassesList();
        }
        selectedClass = MyDroid.getsInstance().getCurrentClassInfo();
        // Assumes MyDroid already holds a current class; a null value would fail here.
        tvClassName.setText(selectedClass.getClassName());
        //获取当前班级下的孩子
        requestData();
        // The class picker is enabled only with two or more classes; otherwise rl_class gets no
        // click listener and the dialog can never open.
        if (mClassList.size() > 1) {
            rightArrow.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_class).setOnClickListener(this);
        } else {
            rightArrow.setVisibility(View.INVISIBLE);
        }

    }


    private void requestData() {
        // The progress indicator is hidden again when the teacherGetClassChildList reply reaches
        // onResponse.
        showProgress(getString(R.string.loading_text));
        growthRecordNewLogic.teacherGetClassChildList(selectedClass.getClassID());
    }


    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        switch (message.what) {
            case R.id.teacherGetClassChildList: {
                hideProgress();
                if (checkResponse(message)) {

                    InfoResult infoResult = (InfoResult) message.obj;
                    List<ChildInfo> childInfoList = (List<ChildInfo>) infoResult.getData();
                    // A null or empty list only shows the empty view; the adapter's data is not
                    // replaced in that case.
                    if (childInfoList != null && childInfoList.size() > 0) {
                        growthRecordAdapter.setDataSource(childInfoList);
                        growthRecordAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
            // Reply to the role switch requested from the class dialog; MethodUtil checks it and
            // nothing else changes here.
            case R.id.switchRole: {
                hideProgress();
                MethodUtil.getInstance(this).checkResponse(message);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_class:
                //弹出班级选择提示框
                selectSimpleDialog();
                break;
        }
    }


    public void selectSimpleDialog() {
        SelectSimpleDialog dailog = new SelectSimpleDialog(this, R.style.MyDialogStyleBottom);
        dailog.setPopupSeletSimpleDialogListener(new SelectSimpleDialog.PopupSelectSimpleDialogListener() {
            @Override
            public void saveResultListener(int position) {
                // The position maps straight into mClassList because getClassStringList builds the
                // dialog entries in the same order.
                selectedClass = mClassList.get(position);
                tvClassName.setText(selectedClass.getClassName());
                requestData();
                MyDroid.getsInstance().setCurrentClassInfo(selectedClass);
                // Code 1002 marks a class change for subscribers of UserInfoChangEven.
                EventBus.getDefault().post(new UserInfoChangEven(1002));//班级
                // The role switch is requested only when the chosen class has a non-empty role ID.
                if (selectedClass != null && !TextUtils.isEmpty(selectedClass.getuRoleID())) {
                    centerLogic.switchRole(MyDroid.getsInstance().getUserInfo().getUserID(),
                            selectedClass.getuRoleID());
                }
            }
        });
        dailog.setCanceledOnTouchOutside(true);
        dailog.setTitle("选择班级");
        dailog.setData(getClassStringList());
        // Marks the current entry by matching the displayed class name.
        dailog.setCurrentItem(tvClassName.getText().toString());
        dailog.show();

    }

    /**
     * Builds the adapter and grid only on the first call; later calls just refresh the existing
     * adapter.
     */
    private void setGrowthRecordAdapter() {
        if (growthRecordAdapter == null) {
            growthRecordAdapter = new GrowthRecordAdapter(this, new ArrayList<>(), R.layout.adapter_growth_record_child);
            rvClassChild.setLayoutManager(new GridLayoutManager(this,5));
            rvClassChild.setAdapter(growthRecordAdapter);
            growthRecordAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The child is handed over through MyDroid rather than the intent, which
                    // carries no extras.
                    MyDroid.getsInstance().setCurrentChildInfo(growthRecordAdapter.getDataSource().get(position));
                    Intent intent = new Intent(GrowthRecordChildActivity.this, GrowthRecordHomeActivity.class);
                    startActivity(intent);

                }
            });
        } else {
            growthRecordAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Collects class names in list order so that a dialog position is also an index into
     * mClassList.
     */
    private List<String> getClassStringList() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < mClassList.size(); i++) {
            ClassInfo info = mClassList.get(i);
            items.add(info.getClassName());
        }
        return items;
    }

}
