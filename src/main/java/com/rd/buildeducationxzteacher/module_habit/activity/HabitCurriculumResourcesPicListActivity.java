/*
 * Shows a list of picture resources for one habit behaviour. initData reads the title and request
 * parameters from the intent, asks HabitLogic for the resource details and shows a progress
 * dialog. The reply comes back through onResponse, which hides the dialog and hands the list to
 * the adapter. Tapping a picture opens a full preview and reports a read of that resource.
 * habitResourceList is shared state: the response handler stores it and the click handler reads
 * from it by position.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.model.HabitResource;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitCurriculumResourcesPicListAdapter;
import com.rd.buildeducationxzteacher.module_habit.logic.HabitLogic;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

import java.util.List;

public class HabitCurriculumResourcesPicListActivity extends BaseRecyclerActivity {

    @ViewInject(R.id.tv_curriculum_resources_pic_list_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_curriculum_resources_pic_list_title2)
    TextView tvTitle2;
    @ViewInject(R.id.tv_curriculum_resources_pic_list_content)
    TextView tvContent;

    private HabitCurriculumResourcesPicListAdapter adapter;
    private HabitLogic habitLogic;
    private String info;
    private List<HabitResource> habitResourceList;

    @Override
    protected void initView() {
        super.initView();
        setTitleBar(true, "", false);
        // The logic is built with this activity, and its replies come back through onResponse,
        // keyed by message.what.
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));

        // Pull-to-refresh and load-more are turned off because the list is fetched once in
        // initData and is not paged.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected RecyclerView.Adapter getRecyclerAdapter() {
        adapter = new HabitCurriculumResourcesPicListAdapter(this);
        // The activity receives the item clicks itself, and onItemClick filters them by the
        // clicked view's id.
        adapter.setItemCliclkListener(this);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_curriculum_resources_pic_list_layout;
    }

    @Override
    protected void initData() {
        // The optional "info" extra replaces the empty title set in initView. If it is missing or
        // empty, the title stays blank.
        info = getIntent().getStringExtra("info");
        if (!TextUtils.isEmpty(info)) {
            titleTxt.setText(info);
        }

        // resourceType and behaviorId are passed on exactly as read from the intent. The reply
        // arrives later with what == R.id.habit_resource_detail.
        habitLogic.getHabitResourceDetail(getIntent().getStringExtra("resourceType"), getIntent().getStringExtra("behaviorId"));
        showProgress(getString(R.string.loading_text));

    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        // Only the resource-detail reply is handled here, and it always hides the progress dialog
        // before its data is checked.
        if (message.what == R.id.habit_resource_detail) {
            hideProgress();
            responseData(message);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        if (v.getId() == R.id.iv_picture) {
            // position indexes habitResourceList, the same list given to the adapter, so the
            // tapped cell and the previewed file match.
            PicturePreviewActivity.actionStart(this, habitResourceList.get(position).getResourceFile());
            //更新资源阅读次数
            habitLogic.updateResourceCount(habitResourceList.get(position).getResourceId());
        }
    }

    private void responseData(Message message){
        // If the reply fails the check or carries null data, the list and the adapter keep their
        // previous contents.
        if (checkResponse(message)) {
            InfoResult mInfo = (InfoResult)message.obj;
            if (mInfo.getData() != null){
                // The same list object is kept here and given to the adapter, so later clicks
                // resolve against exactly what is displayed.
                habitResourceList = (List<HabitResource>)mInfo.getData();
                adapter.setDataSource(habitResourceList);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
