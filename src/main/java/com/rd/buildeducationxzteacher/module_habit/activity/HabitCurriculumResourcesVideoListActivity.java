/*
 * Shows a list of video resources for one habit behaviour. The flow is the same as the picture
 * list: initData requests the details by resource type and behaviour id, then onResponse hides the
 * progress dialog and fills the adapter. Tapping a video row plays the file in VideoPlayActivity
 * and reports a read of that resource. habitResourceList starts as an empty list and is replaced
 * wholesale by each successful reply.
 */
package com.rd.buildeducationxzteacher.module_habit.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.HabitResource;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitCurriculumResourcesVideoListAdapter;
import com.rd.buildeducationxzteacher.module_habit.logic.HabitLogic;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class HabitCurriculumResourcesVideoListActivity extends BaseRecyclerActivity  implements OnItemClickListener {

    private HabitLogic habitLogic;//网络请求
    private HabitCurriculumResourcesVideoListAdapter listAdapter;
    private String info;
    /**
     * Starts empty rather than null, and is replaced, not appended to, when data arrives.
     */
    private List<HabitResource> habitResourceList = new ArrayList<>();


    @Override
    protected void initView() {
        super.initView();
        setTitleBar(true, "", false);
        habitLogic = (HabitLogic) registLogic(new HabitLogic(this, this));

        // Refresh and paging are disabled because the list is loaded in a single request.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    protected RecyclerView.Adapter getRecyclerAdapter() {
        listAdapter = new HabitCurriculumResourcesVideoListAdapter(this);
        // Clicks come back to this activity's onItemClick, which reacts only to the row's ll_video
        // view.
        listAdapter.setItemCliclkListener(this);
        return listAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_curriculum_resources_video_list_layout;
    }

    @Override
    protected void initData() {
        info = getIntent().getStringExtra("info");
        // The null test is redundant with TextUtils.isEmpty, which already treats null as empty. A
        // missing title leaves the bar blank.
        if (info != null && !TextUtils.isEmpty(info)) {
            titleTxt.setText(info);
        }


        // The reply arrives asynchronously in onResponse under R.id.habit_resource_detail.
        habitLogic.getHabitResourceDetail(getIntent().getStringExtra("resourceType"), getIntent().getStringExtra("behaviorId"));
        showProgress(getString(R.string.loading_text));

    }

    @Override
    public void onItemClick(View v, int position) {
        if (v.getId() == R.id.ll_video) {
            // The resource file is handed to the player as the "videoUrl" extra. The position maps
            // straight into the list that was given to the adapter.
            startActivity(new Intent(this, VideoPlayActivity.class).putExtra("videoUrl", habitResourceList.get(position).getResourceFile()));
            //更新资源阅读次数
            habitLogic.updateResourceCount(habitResourceList.get(position).getResourceId());
        }
    }



    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        // The progress dialog is hidden for any resource-detail reply, whether or not it succeeds.
        if (message.what == R.id.habit_resource_detail) {
            hideProgress();
            responseData(message);
        }
    }

    private void responseData(Message message){
        if (checkResponse(message)) {
            InfoResult mInfo = (InfoResult)message.obj;
            // On failure or null data, the previous list and adapter contents are left as they
            // were.
            if (mInfo.getData() != null){
                habitResourceList = (List<HabitResource>)mInfo.getData();
                listAdapter.setDataSource(habitResourceList);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

}
