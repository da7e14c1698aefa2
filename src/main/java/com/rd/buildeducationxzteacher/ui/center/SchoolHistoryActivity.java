/*
 * Shows a list of DossierInfo records for the child whose id arrives in the "childId" intent
 * extra, using a pull-to-refresh XRecyclerView. afterSetContentView registers with EventBus,
 * registers a CenterLogic through LogicHelper, reads childId, builds the list and asks for the
 * first load. The reply comes back through onResponse under the grouthDossierInforList id; it
 * stops the spinner and the refresh animations and then merges the data into the adapter's list.
 * The page counter decides whether a reply replaces the list or adds to it, and onDestroy undoes
 * both registrations.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.DossierInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.MySchoolsAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//历史学校

public class SchoolHistoryActivity extends BasicActivity implements OnItemClickListener {

    private XRecyclerView schoolsRecyclerView;

    private MySchoolsAdapter mySchoolsAdapter;
    /**
     * The list the adapter is built from; refreshData changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<DossierInfo> dossierInfos = new ArrayList<>();
    private CenterLogic centerLogic;
    /**
     * A value of 1 makes the next successful reply replace the list instead of adding to it;
     * onRefresh resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Read from the "childId" extra and passed unchanged to the request, so it is null when the
     * extra is missing.
     */
    private String childId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_history);
    }

    /**
     * Created when the field is initialised so it exists before afterSetContentView registers the
     * logic with it.
     */
    private LogicHelper logicHelper = new LogicHelper();
    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) logicHelper.registLogic(new CenterLogic(this, this));
        childId=getIntent().getStringExtra("childId");
        initView();
        initData(false);
    }

    private void initView() {
        setTitleBar(true,R.string.activity_child_detail_school, false);
        schoolsRecyclerView = (XRecyclerView) findViewById(R.id.activity_my_schools_rv);
        initRecyclerView();
    }

    private void refreshData(){
    }

    /**
     * pullRefresh is false for the first load and true when a gesture triggers the load; with no
     * logged-in user info it returns without showing a spinner or sending a request.
     */
    private void initData(boolean pullRefresh) {
        if (MyDroid.getsInstance().getUserInfo() == null) {
            return;
        }
        showProgress(getString(R.string.loading_text));
        centerLogic.grouthDossierInforList( MyDroid.getsInstance().getUserInfo().getUserID(),childId, MyDroid.getsInstance().getUserInfo().getuRole(), pullRefresh);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        schoolsRecyclerView.setLayoutManager(layoutManager);

//                设置头部加载样式
        schoolsRecyclerView.setRefreshProgressStyle(22);

//                设置Foot加载样式
        schoolsRecyclerView.setLoadingMoreProgressStyle(7);

        schoolsRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
        mySchoolsAdapter = new MySchoolsAdapter(this, dossierInfos, R.layout.item_my_schools_layout);
        mySchoolsAdapter.setItemCliclkListener(this);
        schoolsRecyclerView.setAdapter(mySchoolsAdapter);
        schoolsRecyclerView.setLoadingMoreEnabled(false);

        schoolsRecyclerView.setEmptyView(findViewById(R.id.empty_view_ll));
        schoolsRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                initData(true);
            }

            @Override
            public void onLoadMore() {
                pageNo += 1;
                initData(true);
            }
        });
    }

    /**
     * Both header and footer animations are ended, so whichever gesture started the load stops
     * spinning.
     */
    private void completedRecylerView() {
        if (schoolsRecyclerView != null) {
            schoolsRecyclerView.refreshComplete();
            schoolsRecyclerView.loadMoreComplete();
        }
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only this request id is handled here; every other message goes only to the base class.
        if (msg.what == R.id.grouthDossierInforList) {
            hideProgress();
            completedRecylerView();
            refreshData(msg);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Data is used only when checkResponse passes and the result has data; for example, after a
     * pull refresh pageNo is 1, so the old rows are cleared before the new ones are added. The
     * cast relies on the logic layer putting a Collection of DossierInfo in the result.
     */
    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            if (result.getData() != null) {
                if (pageNo == 1) {
                    dossierInfos.clear();
                }
                Collection<DossierInfo> list=(Collection<DossierInfo>) result.getData();
                dossierInfos.addAll(list);
                mySchoolsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Releases the logic and EventBus registrations made in afterSetContentView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logicHelper.unregist(centerLogic);
        EventBus.getDefault().unregister(this);
    }
}
