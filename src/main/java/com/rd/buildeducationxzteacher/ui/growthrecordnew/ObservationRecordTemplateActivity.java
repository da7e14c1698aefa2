/*
 * Lists the observation-record templates available for the current user and child, and reopens the
 * editor with the template the user taps. initView registers a GrowthRecordNewLogic. initData
 * shows progress and requests the list. onResponse fills the RecyclerView when the remarkList
 * reply passes checkResponse. Tapping a row closes any open editor and this chooser, then starts a
 * new ObservationRecordAddActivity that carries the chosen RemarkInfo in the "RemarkInfo" extra.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.model.RemarkInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObservationRecordTemplateActivity extends AppBasicActivity {

    @ViewInject(R.id.rv_template)
    RecyclerView rvTemplate;

    private GrowthRecordNewLogic growthRecordNewLogic;
    private List<RemarkInfo> remarkInfoList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_observation_record_template;
    }

    @Override
    protected void initView() {
        setTitleBar(true,"选择模板",false);
        // The logic's replies come back to onResponse, where they are matched by message id.
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        onRequestData();
    }

    private void onRequestData(){
        // Sends the user id, role and current child id; getCurrentChildInfo must return a child,
        // or getChildID throws before any request is sent.
        growthRecordNewLogic.remarkList(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserRole(),MyDroid.getsInstance().getCurrentChildInfo().getChildID());
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Replies with any other id are handled only by super.onResponse.
        if (msg.what == R.id.remarkList) {
            // Progress is hidden before checkResponse, so it also clears when the reply fails the
            // check.
            hideProgress();
            if (checkResponse(msg)) {
                InfoResult result = (InfoResult) msg.obj;
                remarkInfoList = (List<RemarkInfo>) result.getData();

                // A new layout manager and adapter are set on each successful reply, replacing the
                // previous list.
                rvTemplate.setLayoutManager(new LinearLayoutManager(this));
                rvTemplate.setAdapter(new TemplateAdapter(this,remarkInfoList,R.layout.listview_range_item));
            }
        }
    }

    class TemplateAdapter extends CommonAdapter<RemarkInfo> {

        public TemplateAdapter(Context context, List<RemarkInfo> resultData, int layoutId) {
            super(context, resultData, layoutId);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Any exception while binding a row is printed and the row is left as far as it was
            // bound.
            try {
                RemarkInfo remarkInfo = getItem(position);
                holder.setText(R.id.tv_grade_item,remarkInfo.getRemarkName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 关闭编辑观察记录界面
                        AppDroid.getInstance().uiStateHelper.finishActivity(ObservationRecordAddActivity.class);
                        // 结束模板选择
                        AppDroid.getInstance().uiStateHelper.finishActivity(ObservationRecordTemplateActivity.class);
                        // The editor is closed before the new one starts, so only one editor
                        // remains. The template is taken from remarkInfoList at the position
                        // captured when the row was bound.
                        startActivity(new Intent(ObservationRecordTemplateActivity.this,ObservationRecordAddActivity.class)
                                .putExtra("RemarkInfo",(Serializable) remarkInfoList.get(position)));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
