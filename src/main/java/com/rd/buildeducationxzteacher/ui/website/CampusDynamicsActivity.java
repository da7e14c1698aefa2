/*
 * Shows a paged list of school news items for the current class, loaded through HomeLogic and
 * drawn by OfficialWebsiteAdapter inside a SmartRefreshLayout. Pull-to-refresh resets pageNo to 1,
 * while load-more requests the current pageNo; every list reply reaches onResponse and is merged
 * by getHandWebSiteInfoList, which advances pageNo only after a non-empty page. The adapter's
 * collect and praise callbacks store the tapped row in mParentPosition and send a request through
 * ClassMomentsLogic; onResponse then updates that same row when the reply succeeds. A 999 event or
 * a refreshCampusDynamicsInfoList message reloads from page 1, and the right title button opens
 * the drafts screen.
 */
package com.rd.buildeducationxzteacher.ui.website;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.OfficialWebsiteEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnArticletemClickListener;
import com.rd.buildeducationxzteacher.listener.callBack.OfficialWebsiteCallBack;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxzteacher.ui.website.adapter.OfficialWebsiteAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 校园动态
 */
public class CampusDynamicsActivity extends AppBasicActivity implements View.OnClickListener, OfficialWebsiteCallBack {

    @ViewInject(R.id.rv_campus_dynamics)
    RecyclerView rvCampusDynamics;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    private HomeLogic homeLogic;
    private ClassMomentsLogic classMomentsLogic;
    private OfficialWebsiteAdapter officialWebsiteAdapter;

    /**
     * Next page to request, starting at 1; raised after each non-empty page and set back to 1 on
     * every refresh path.
     */
    private int pageNo = 1;
    /**
     * Row chosen by the latest collect, praise or share tap; each success reply is applied to
     * whatever row this holds when the reply arrives.
     */
    private int mParentPosition = 0;
    /**
     * All items received so far across pages; the adapter is handed this same list, and the click
     * listeners index into it by adapter position.
     */
    private List<HomeListInfo> homeInfoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_campus_dynamics;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "校园动态", true);
        setRightText("草稿");
        // The right button goes to onClick below, which opens the drafts screen.
        setRightListener(this);
        // Both logic objects take this activity as their callback, so their replies come back to
        // onResponse keyed by R.id values.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, this));

        initRefreshView();
        setOfficialWebsiteAdapter();
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is switched back on here because an empty page switches it off in
                // getHandWebSiteInfoList.
                smartRefreshLayout.setEnableLoadMore(true);
                pageNo = 1;
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo is left as is, since it already points past the last page received.
                onRefreshData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                startActivity(new Intent(this, DynamicDraftsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        onRefreshData();
    }

    private void onRefreshData() {
        showProgress(getString(R.string.loading_text));
        // Asks for page pageNo, 10 items per page, for the class currently selected in MyDroid.
        homeLogic.getHandWebSiteInfoList(
                "1",
                "0",
                MyDroid.getsInstance().getCurrentClassInfo().getClassID(),
                String.valueOf(pageNo),
                String.valueOf(10), true);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Progress is hidden for every reply, including replies to calls that never showed it.
        hideProgress();
        switch (msg.what) {
            case R.id.getHandWebSiteInfoList:
                // Both spinners are stopped before success is checked, so a failed reply still
                // ends the refresh or load-more animation.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getHandWebSiteInfoList(msg);
                break;
            case R.id.addCollection:
                if (checkResponse(msg)) {//收藏
                    // On success only the stored row's collection status changes, then the whole
                    // list is redrawn.
                    officialWebsiteAdapter.getDataSource().get(mParentPosition)
                            .setCollectionStatus("1");
                    officialWebsiteAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelCollection:
                if (checkResponse(msg)) {//取消收藏
                    officialWebsiteAdapter.getDataSource().get(mParentPosition)
                            .setCollectionStatus("0");
                    officialWebsiteAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.praiseToServer:
                if (checkResponse(msg)) {//点赞
                    officialWebsiteAdapter.getDataSource().get(mParentPosition)
                            .setFavourStatus("1");
                    // The count is kept as a string, so it is parsed, raised and stored back; for
                    // example "12" becomes "13". Integer.parseInt throws if the stored count is
                    // not a plain integer.
                    String favourNum0 = String.valueOf(Integer.parseInt(officialWebsiteAdapter
                            .getDataSource()
                            .get(mParentPosition)
                            .getFavourNum()) + 1);
                    officialWebsiteAdapter
                            .getDataSource().get(mParentPosition)
                            .setFavourNum(favourNum0);
                    officialWebsiteAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelPraiseToServer:
                if (checkResponse(msg)) {//取消点赞
                    officialWebsiteAdapter
                            .getDataSource().get(mParentPosition)
                            .setFavourStatus("0");
                    // Same round trip in the other direction; for example "13" becomes "12".
                    String favourNum1 = String.valueOf(Integer
                            .parseInt(officialWebsiteAdapter.getDataSource().get(mParentPosition)
                                    .getFavourNum()) - 1);
                    officialWebsiteAdapter.getDataSource().get(mParentPosition)
                            .setFavourNum(favourNum1);
                    officialWebsiteAdapter.notifyDataSetChanged();
                }
                break;
            // Unlike pull-to-refresh and the 999 event, this path reloads page 1 without switching
            // load-more back on.
            case R.id.refreshCampusDynamicsInfoList:
                pageNo = 1;
                onRefreshData();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the adapter once, starting with an empty list; any later call only redraws it.
     */
    private void setOfficialWebsiteAdapter() {
        if (officialWebsiteAdapter == null) {
            officialWebsiteAdapter = new OfficialWebsiteAdapter(
                    this,
                    new ArrayList<>(),
                    R.layout.adapter_official_website);
            rvCampusDynamics.setLayoutManager(new LinearLayoutManager(this));
            rvCampusDynamics.setAdapter(officialWebsiteAdapter);
            officialWebsiteAdapter.setOfficialWebsiteCallBack(this);
            officialWebsiteAdapter.setOnArticletemClickListener(new OnArticletemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // The detail screen gets the tapped item from homeInfoList under the key
                    // "HomeListInfo".
                    startActivity(new Intent(CampusDynamicsActivity.this, OfficialWebsiteDetailActivity.class)
                            .putExtra("HomeListInfo", (Serializable) homeInfoList.get(position)));
                }

                @Override
                public void onAdvertisementClick(View itemView, int position) {
                    // A tap is ignored when the item carries no ad data.
                    if (homeInfoList.get(position).getAdOutData() != null) {
                        startActivity(new Intent(CampusDynamicsActivity.this, AdvertisementDetailActivity.class)
                                .putExtra("Advertisement", homeInfoList.get(position).getAdOutData()));
                    }
                }
            });
        } else {
            officialWebsiteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取手动录入网站信息列表
     */
    public void getHandWebSiteInfoList(Message msg) {
        if (checkResponse(msg)) {
            List<HomeListInfo> infoList = (List<HomeListInfo>) ((InfoResult) msg.obj).getData();
            // Page 1 replaces the list and later pages append to it. Example: the first reply
            // brings 10 items, so the list holds 10 and pageNo becomes 2; load-more brings 4, so
            // 14 and 3; an empty reply turns load-more off and pageNo stays 3.
            if (pageNo == 1) {
                homeInfoList.clear();
            }
            // Items with no news type get "1" before they are added, so the adapter always sees a
            // type.
            for (int i = 0; i < infoList.size(); i++) {
                HomeListInfo homeListInfo = infoList.get(i);
                if (TextUtils.isEmpty(homeListInfo.getNewsType()))
                    homeListInfo.setNewsType("1");
            }
            homeInfoList.addAll(infoList);
            officialWebsiteAdapter.setDataSource(homeInfoList);
            officialWebsiteAdapter.notifyDataSetChanged();
            if (infoList != null && infoList.size() > 0) {
                pageNo++;
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            // The empty view shows only when no items have been received at all.
            emptyView.setVisibility(homeInfoList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void collect(int position) {
        mParentPosition = position;
        HomeListInfo homeListInfo = officialWebsiteAdapter.getItem(position);
        showProgress(getString(R.string.loading_text));
        if ("1".equals(homeListInfo.getCollectionStatus())) {
            classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                    homeListInfo.getNewsID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(),
                    "1");
        } else if ("0".equals(homeListInfo.getCollectionStatus())) {
            classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                    homeListInfo.getNewsID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(),
                    "1");
        }
    }

    @Override
    public void transparent(int position) {
        mParentPosition = position;
        HomeListInfo homeListInfo = officialWebsiteAdapter.getItem(position);
        homeListInfo.setNewsType("1");
        ShareDialog shareDialog = new ShareDialog(this);
        // When the app is muted, the dialog is built with the extra true flag instead.
        if (MyDroid.getsInstance().isMuted()) {
            shareDialog = new ShareDialog(this, true);
        }
        shareDialog.setHomeListInfo(homeListInfo);
        shareDialog.setType("1");
        // The dialog is stretched to the full screen width and anchored to the bottom before it is
        // shown.
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void praise(int position) {
        mParentPosition = position;
        HomeListInfo homeListInfo = officialWebsiteAdapter.getItem(position);
        showProgress(getString(R.string.loading_text));
        if ("0".equals(homeListInfo.getFavourStatus())) {
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(),
                    homeListInfo.getNewsID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(),
                    "1");
        } else if ("1".equals(homeListInfo.getFavourStatus())) {
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(),
                    homeListInfo.getNewsID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(),
                    "1");
        }
    }

    /**
     * This EventBus handler runs on the main thread and is skipped once the activity is finishing;
     * event 999 reloads from page 1 and switches load-more back on, just as pull-to-refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(OfficialWebsiteEven officialWebsiteEven) {
        if (isFinishing()) {
            return;
        }
        switch (officialWebsiteEven.getMsgWhat()) {
            case 999:
                smartRefreshLayout.setEnableLoadMore(true);
                pageNo = 1;
                onRefreshData();
                break;
            default:
                break;
        }
    }
}
