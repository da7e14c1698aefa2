/*
 * Shows a paged, pull-to-refresh list of articles for the section whose ID comes from the fragment
 * arguments, and lets the user like, collect, share or open each item. Requests go out through
 * HomeLogic and ClassMomentsLogic, and their replies come back as Messages on the EventBus main
 * thread, where onDataEven dispatches them by msg.what. The pageNo field is shared by the refresh
 * and load-more listeners and the list handler. mParentPosition remembers which row a like or
 * collect request was for, so the reply updates that row.
 */
package com.rd.buildeducationxzteacher.ui.website.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.OfficialWebsiteEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnArticletemClickListener;
import com.rd.buildeducationxzteacher.listener.callBack.OfficialWebsiteCallBack;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxzteacher.ui.website.OfficialWebsiteDetailActivity;
import com.rd.buildeducationxzteacher.ui.website.adapter.OfficialWebsiteAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 官网信息界面
 */

public class OfficialWebsiteFragment extends MyBaseFragment implements OfficialWebsiteCallBack {
    /**
     * Inflated once and reused when the fragment's view is recreated.
     */
    private View contentView;
    /**
     * Next page to request, counting from 1; a reply that arrives while this is 1 replaces the
     * list instead of appending to it.
     */
    private int pageNo = 1;
    private RecyclerView rvOfficial;
    private SmartRefreshLayout smartRefreshLayout;
    private OfficialWebsiteAdapter officialWebsiteAdapter;
    private HomeLogic homeLogic;
    private ClassMomentsLogic classMomentsLogic;
    private View emptyView;
    /**
     * Row of the last like, collect or share action. A reply updates whatever row this holds when
     * it arrives, so a second tap before the first reply changes which row the first reply
     * updates.
     */
    private int mParentPosition = 0;
    /**
     * Pages accumulated so far; it is handed to the adapter as its data source, and the click
     * listeners index it by adapter position.
     */
    private List<HomeListInfo> homeInfoList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from its old container
        // before being returned; otherwise adding it again would throw IllegalStateException.
        if (null != contentView) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (null != parent) {
                parent.removeView(contentView);
            }
            return contentView;
        } else {
            contentView = inflater.inflate(R.layout.fragment_official_website, container, false);
            return contentView;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView() {
        // Runs on every onViewCreated and is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, getActivity()));
        smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        rvOfficial = getView().findViewById(R.id.rv_official_website);
        emptyView = getView().findViewById(R.id.empty_view_rl);
        initRefreshView();
        initData();
        setOfficialWebsiteAdapter();
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1; load-more keeps pageNo, which the list
                // handler already advanced after the last non-empty page.
                pageNo = 1;
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
    }

    private void initData() {
        // The progress shown here is hidden by the next Message that onDataEven receives.
        showProgress(getString(R.string.loading_text));
        onRefreshData();
    }

    private void onRefreshData() {
        // Passes "0", the section ID, the current class ID only when logged in (otherwise empty),
        // the page number, a page size of 10 and true. For example, after two non-empty pages
        // pageNo is 3, so load-more asks for page 3 with 10 items.
        homeLogic.getHandWebSiteInfoList("0",getArguments().getString("SectionID"), MyDroid.getsInstance().isLogined() ? MyDroid.getsInstance().getCurrentClassInfo().getClassID() : "", String.valueOf(pageNo), String.valueOf(10),true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Progress is hidden for every Message, including codes this switch does not handle.
        hideProgress();
        // Replies can arrive after the host activity has started finishing, and such replies are
        // ignored.
        if (!getActivity().isFinishing()) {
            switch (msg.what) {
                case R.id.getHandWebSiteInfoList:
                    // Both indicators are stopped because the same request serves refresh and
                    // load-more.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    getHandWebSiteInfoList(msg);
                    break;
                case R.id.praiseToServer:
                    if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourStatus("1");
                        // favourNum must be a decimal integer string for Integer.parseInt; for
                        // example "4" becomes "5".
                        String favourNum = String.valueOf(Integer.parseInt(officialWebsiteAdapter.getDataSource().get(mParentPosition).getFavourNum()) + 1);
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourNum(favourNum);
                        officialWebsiteAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.cancelPraiseToServer:
                    if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourStatus("0");
                        // Decrements the count of the same row; for example "5" becomes "4".
                        String favourNum = String.valueOf(Integer.parseInt(officialWebsiteAdapter.getDataSource().get(mParentPosition).getFavourNum()) - 1);
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourNum(favourNum);
                        officialWebsiteAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.addCollection:
                    if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                        // Collecting changes only the status flag; no count is kept.
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setCollectionStatus("1");
                        officialWebsiteAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.cancelCollection:
                    if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setCollectionStatus("0");
                        officialWebsiteAdapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    }

    private void setOfficialWebsiteAdapter() {
        if (officialWebsiteAdapter == null) {
            // Starts empty; the real list is supplied by getHandWebSiteInfoList through
            // setDataSource.
            officialWebsiteAdapter = new OfficialWebsiteAdapter(getActivity(), new ArrayList<HomeListInfo>(), R.layout.adapter_official_website);
            rvOfficial.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvOfficial.setAdapter(officialWebsiteAdapter);
            officialWebsiteAdapter.setOfficialWebsiteCallBack(this);
            officialWebsiteAdapter.setOnArticletemClickListener(new OnArticletemClickListener() {
                @Override
                public void onItemClick(View conventView, int postion) {
                    // homeInfoList is the same list given to the adapter, so the clicked position
                    // selects the matching item.
                    startActivity(new Intent(getActivity(), OfficialWebsiteDetailActivity.class).putExtra("HomeListInfo", (Serializable) homeInfoList.get(postion)));
                }

                @Override
                public void onAdvertisementClick(View conventView, int postion) {
                    // Rows without advertisement data do nothing on an advertisement click.
                    if (homeInfoList.get(postion).getAdOutData() != null) {
                        startActivity(new Intent(getActivity(), AdvertisementDetailActivity.class).putExtra("Advertisement", homeInfoList.get(postion).getAdOutData()));
                    }
                }
            });
        } else {
            // On a reused view the adapter already exists, so it is only asked to redraw.
            officialWebsiteAdapter.notifyDataSetChanged();
        }
    }

    public void getHandWebSiteInfoList(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            List<HomeListInfo> dataSource = (List<HomeListInfo>) ((InfoResult) msg.obj).getData();
            // Page 1 replaces the accumulated list, and later pages are appended to it.
            if (pageNo == 1) {
                homeInfoList.clear();
            }
            if (dataSource != null) {
                homeInfoList.addAll(dataSource);
            }
            officialWebsiteAdapter.setDataSource(homeInfoList);
            officialWebsiteAdapter.notifyDataSetChanged();
            // Any non-empty page advances pageNo and keeps load-more on, even a short page of
            // fewer than 10 items. The request after that returns nothing, and this turns
            // load-more off and marks that no more data is left.
            if (dataSource != null && dataSource.size() > 0) {
                pageNo++;
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
            // The empty placeholder depends on the whole accumulated list, not only on the last
            // page.
            emptyView.setVisibility(homeInfoList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void collect(int position) {
        // The row is remembered so the addCollection or cancelCollection reply updates the same
        // item.
        mParentPosition = position;
        HomeListInfo homeListInfo = officialWebsiteAdapter.getItem(mParentPosition);
        showProgress(getString(R.string.loading_text));
        // A status of "1" cancels, and "0" adds; any other status sends no request.
        if ("1".equals(homeListInfo.getCollectionStatus())) {
            classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), "0");
        } else if ("0".equals(homeListInfo.getCollectionStatus())) {
            classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), "0");
        }
    }

    @Override
    public void transparent(int position) {
        mParentPosition = position;
        HomeListInfo homeListInfo = officialWebsiteAdapter.getItem(mParentPosition);
        // Sets the type on the adapter's own item before it is given to the dialog.
        homeListInfo.setNewsType("0");
        ShareDialog shareDialog = new ShareDialog(getActivity());
        // When the app is muted, the default dialog is replaced by one constructed with true.
        if (MyDroid.getsInstance().isMuted()) {
            shareDialog = new ShareDialog(getActivity(), true);
        }
        shareDialog.setHomeListInfo(homeListInfo);
        shareDialog.setType("0");
        // The dialog spans the screen width and sits at the bottom.
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(getActivity());
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void praise(int position) {
        mParentPosition = position;
        HomeListInfo homeListInfo = officialWebsiteAdapter.getItem(mParentPosition);
        showProgress(getString(R.string.loading_text));
        // "0" means not yet liked, so a like is sent; "1" sends a cancel; any other value sends
        // nothing.
        if ("0".equals(homeListInfo.getFavourStatus())) {
            showProgress(getString(R.string.loading_text), true);
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), "0");
        } else if ("1".equals(homeListInfo.getFavourStatus())) {
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), "0");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(OfficialWebsiteEven even) {
        if (!getActivity().isFinishing()) {
            switch (even.getMsgWhat()) {
                // Code 999 reloads from page 1, the same as pull-to-refresh; other codes are
                // ignored.
                case 999:
                    pageNo = 1;
                    onRefreshData();
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops Message and OfficialWebsiteEven delivery once the view is gone, since the handlers
        // touch views.
        EventBus.getDefault().unregister(this);
    }
}
