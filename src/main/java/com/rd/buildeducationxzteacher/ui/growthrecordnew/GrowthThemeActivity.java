/*
 * Shows the user's past growth-record themes in a three-column grid and hands the tapped one back
 * to the caller. initView registers GrowthRecordNewLogic and attaches an adapter over an empty
 * list. initData then requests the history for the current user ID. The reply arrives in
 * onResponse under the growth_record_theme id and replaces the adapter's data. Tapping a cell sets
 * RESULT_OK with that GrowthTheme and closes the screen.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.model.growth.GrowthTheme;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.GrowthThemeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长历程  选择历史主题界面
 */
public class GrowthThemeActivity extends AppBasicActivity {

    @ViewInject(R.id.rv_theme)
    RecyclerView rvTheme;

    private GrowthRecordNewLogic growthRecordNewLogic;
    private GrowthThemeAdapter growthThemeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_theme;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "历史主题", false);
        // requestData calls through this field, so it must be assigned before initData runs.
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        // The grid and its click handling exist before any data arrives, so onResponse only has to
        // swap in the list.
        setGrowthThemeAdapter();
    }

    @Override
    protected void initData() {
        requestData();
    }

    /**
     * 请求历史主题
     */
    private void requestData() {
        // The progress indicator stays up until a growth_record_theme response arrives, which
        // hides it whether or not the response passes checkResponse.
        showProgress(getString(R.string.loading_text));
        growthRecordNewLogic.selectTitleHistory(
                MyDroid.getsInstance().getUserInfo().getUserID());
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        int responseId = msg.what;
        // Responses with other ids are left to super.onResponse only.
        if (responseId == R.id.growth_record_theme) {//历史主题
            hideProgress();
            if(checkResponse(msg)){
                // Unchecked cast: the payload of this response id is taken to be a List of
                // GrowthTheme.
                List<GrowthTheme> growthThemes = (List<GrowthTheme>) ((InfoResult) msg.obj).getData();
                growthThemeAdapter.setDataSource(growthThemes);
                growthThemeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置历史主题
     */
    private void setGrowthThemeAdapter() {
        // The null check keeps a repeat call from building a second adapter; a later call only
        // refreshes the existing one.
        if (growthThemeAdapter == null) {
            List<GrowthTheme> growthThemes = new ArrayList<>();
            growthThemeAdapter =
                    new GrowthThemeAdapter(this, growthThemes, R.layout.adapter_growth_theme);
            // Three columns, so seven themes fill rows of 3, 3 and 1.
            rvTheme.setLayoutManager(new GridLayoutManager(this, 3));
            rvTheme.setAdapter(growthThemeAdapter);
            growthThemeAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The position indexes the adapter's current list, which is the one onResponse
                    // set.
                    GrowthTheme growthTheme = growthThemeAdapter.getDataSource().get(position);
                    Intent intent = new Intent();
                    intent.putExtra("GrowthTheme", growthTheme);
                    // The caller receives the chosen theme under the extra key "GrowthTheme".
                    setResult(RESULT_OK, intent);
                    // The result is set first, so closing the screen delivers RESULT_OK and the
                    // theme to the caller.
                    onBackPressed();
                }
            });
        } else {
            growthThemeAdapter.notifyDataSetChanged();
        }
    }

}
