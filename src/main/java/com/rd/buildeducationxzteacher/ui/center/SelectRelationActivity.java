/*
 * Shows a three-column grid of relationship entries fetched for the current user and hands the
 * chosen entry back to the caller. The request goes through CommunalLogic, and its answer returns
 * in onResponse. That method refills the shared list in place and marks as checked the entry whose
 * type key matches the relationId extra. Selecting an entry posts it on EventBus inside a
 * RelationShipEven and also returns it as the "info" result extra before finishing.
 * Pull-to-refresh repeats the request, and loading more is turned off.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.RelationShipEven;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.CommunalLogic;
import com.rd.buildeducationxzteacher.model.DataDictInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.SelectRelationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择关系
 */
@Route(path = "/ui/center/selectrelationship")
public class SelectRelationActivity extends BasicActivity implements OnItemClickListener {
    private CommunalLogic communalLogic;
    /**
     * This is the same list instance the adapter receives; it is cleared and refilled rather than
     * replaced.
     */
    private List<DataDictInfo> relationInfoList = new ArrayList<>();

    private SelectRelationAdapter relationAdapter;

    private XRecyclerView relationRecyclerView;

    /**
     * Type key of the entry to pre-check, read from the launching intent; when it is null or
     * matches nothing, no entry is checked.
     */
    private String relationId;

    private int pageNo = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_relation);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        // The logic is built with this activity, and its data-type response is handled in
        // onResponse below.
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this,this));
        relationId = getIntent().getStringExtra("relationId");
        initView();
        initData();
    }

    private void initView() {
        setTitleBar(true, R.string.activity_select_relation_title, false);

        relationRecyclerView = findViewById(R.id.activity_select_ralation_rv);

        initRecyclerView();
    }

    private void initData() {
        // With no user info, no request is sent and the grid stays empty; refreshData(boolean)
        // relies on this check because it reads the user's ID and role directly.
        if (MyDroid.getsInstance().getUserInfo() != null) {
            showProgress(getString(R.string.loading_text));
            refreshData(false);
        }
    }

    private void initRecyclerView() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        relationRecyclerView.setLayoutManager(manager);
        relationRecyclerView.setRefreshProgressStyle(22);
        relationRecyclerView.setLoadingMoreProgressStyle(7);

        relationRecyclerView.setLoadingMoreEnabled(false);//关闭加载更多
        relationRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
        relationRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                refreshData(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
        relationAdapter = new SelectRelationAdapter(this,relationInfoList,R.layout.item_select_relation_layout);
        relationAdapter.setItemCliclkListener(this);
        relationRecyclerView.setAdapter(relationAdapter);
    }

    private void refreshData(boolean showDialog) {
        // Both the first load and pull-to-refresh call this method; the flag is passed on as the
        // request's last argument.
        communalLogic.getDataType(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserInfo().getuRole(),"1",showDialog);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Other response ids are left to the base class call above.
        if (msg.what == R.id.getDataType) {
            hideProgress();
            // Ends the pull-to-refresh animation whether or not the response is accepted.
            relationRecyclerView.refreshComplete();
            refreshData(msg);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.item_select_relation_rl) {
            try {
                RelationShipEven relationShipEven = new RelationShipEven();
                Message message = new Message();
                // Subscribers receive what = 1 with the chosen DataDictInfo as obj.
                message.what = 1;
                message.obj = relationInfoList.get(position);
                relationShipEven.setMessage(message);
                EventBus.getDefault().post(relationShipEven);
                Intent intent = new Intent();
                intent.putExtra("info",relationInfoList.get(position));
                this.setResult(RESULT_OK, intent);
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void refreshData(Message msg) {
        // The list is replaced only when checkResponse accepts the message and the data is
        // non-null; otherwise the grid keeps its current entries.
        if (checkResponse(msg)){
            InfoResult infoResult = (InfoResult) msg.obj;
            if (infoResult.getData() != null) {
                relationInfoList.clear();
                relationInfoList.addAll((List<DataDictInfo>) infoResult.getData());
                if (relationInfoList != null && relationInfoList.size() > 0){
                    for (int i = 0; i < relationInfoList.size(); i++){
                        // Only the first entry whose key equals relationId is checked, and equals
                        // with a null relationId is false.
                        if (relationInfoList.get(i).getTypeKey().equals(relationId)) {
                            relationInfoList.get(i).setChecked(true);
                            break;
                        }
                    }
                }
                relationAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
