/*
 * Shows a paged list of class-circle posts that the current user published, liked or collected,
 * chosen by mType (1, 3 or 4). onResume, pull-to-refresh, load-more and two EventBus events set
 * pageNO and call initData, which asks CenterLogic for one page of 10. onResponse sends each reply
 * by msg.what to one of three refresh methods. Each keeps only entries whose news type is "2",
 * rebuilds them as ClassCircleInfo, and merges them into classCircleInfos, the list the adapter
 * was built with. Page 1 replaces the list, a failed later page rolls pageNO back, and tapping an
 * item opens the post's detail screen.
 */
package com.rd.buildeducationxzteacher.ui.center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.PalmOfficeEven;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.MyCollectionInfo;
import com.rd.buildeducationxzteacher.model.MyIssueInfo;
import com.rd.buildeducationxzteacher.model.MyPraiseInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.MyClassesAdapter;
import com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassesFragment extends BasicFragment implements View.OnClickListener, OnItemClickListener {

    /**
     * Handed to MyClassesAdapter in initRecyclerView. The refresh methods only clear and addAll
     * this same instance, never reassign it, and then call notifyDataSetChanged.
     */
    private List<ClassCircleInfo> classCircleInfos = new ArrayList<>();
    /**
     * Read from the "fromAction" argument in onCreate.
     */
    private String fromAction;
    private XRecyclerView classesRecyclerView;
    /**
     * One-based page index for the next request. Every request asks for 10 items.
     */
    private int pageNO = 1;
    /**
     * Selects the request in initData: 1 is published posts, 3 is liked posts and 4 is collected
     * posts. Any other value makes initData hide the progress and send nothing.
     */
    private int mType = 1;
    private CenterLogic centerLogic;
    private MyClassesAdapter mMyClassesAdapter;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onDataEven and onEventMainThread
        // receive events only while the fragment exists.
        EventBus.getDefault().register(this);
        // Replies to this logic's requests come back through onResponse and are matched by
        // msg.what.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, getActivity()));

        if (getArguments() != null) {
            fromAction = getArguments().getString("fromAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_classes, this);
    }

    @Override
    protected void afterSetContentView(View container) {
        super.afterSetContentView(container);
        initView(container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so the response replaces the list.
        pageNO = 1;
        initData(false);
    }

    /**
     * Only stores the value. The list changes type on the next initData, for example at the next
     * onResume.
     */
    public void setType(int type) {
        mType = type;
    }

    private void initView(View container) {
        smartRefreshLayout = container.findViewById(R.id.smartRefreshLayout);
        classesRecyclerView = (XRecyclerView) container.findViewById(R.id.fragmnet_classes_rv);
        initRefreshView();
        initRecyclerView(container);
    }

    private void initRefreshView() {
        // Paging is driven by the SmartRefreshLayout. The XRecyclerView's own refresh and
        // load-more are turned off in initRecyclerView.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });
    }

    /**
     * Also called from onDataEven, so an event reload behaves like a pull-to-refresh.
     */
    public void onRefreshData() {
        pageNO = 1;
        initData(true);
    }

    /**
     * The page is advanced before the request. If the reply fails, the refresh method steps it
     * back, so the next load-more asks for the same page again: page 2 becomes 3, and a failure
     * returns it to 2.
     */
    public void onLoadMoreData() {
        pageNO = pageNO + 1;
        initData(true);
    }


    private void initRecyclerView(View container) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        classesRecyclerView.setLayoutManager(layoutManager);

        // Both built-in gestures are off so that they do not compete with the enclosing
        // SmartRefreshLayout.
        classesRecyclerView.setPullRefreshEnabled(false);
        classesRecyclerView.setLoadingMoreEnabled(false);

        mMyClassesAdapter = new MyClassesAdapter(getActivity(), classCircleInfos, R.layout.item_center_my_classes_layout);
        mMyClassesAdapter.setItemCliclkListener(this);
        classesRecyclerView.setAdapter(mMyClassesAdapter);

        classesRecyclerView.setEmptyView(container.findViewById(R.id.empty_view_ll));
    }

    /**
     * Ends whichever refresh or load-more animation is running. The null check uses
     * classesRecyclerView because initView assigns both views together.
     */
    private void completedRecylerView() {
        if (classesRecyclerView != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }


    private void initData(boolean isRefresh) {
        // Shown before the checks below. onResponse hides it, or the checks do when no request
        // goes out.
        showFragmentProgress(getString(R.string.loading_text));
        // A request needs both a logged-in user and a current class. Otherwise the progress shown
        // above is hidden straight away.
        if (MyDroid.getsInstance().getUserInfo() != null && MyDroid.getsInstance().getCurrentClassInfo() != null) {
            if (mType == 1) {
                // The page size "10" must match the "< 10" end-of-data check in the refresh
                // methods. isRefresh is false from onResume and true from gestures and events.
                centerLogic.myPublishedClassCircle(MyDroid.getsInstance().getUserInfo().getUserID(),
                        MyDroid.getsInstance().getUserInfo().getuRole(),
                        "2", pageNO + "", "10", isRefresh);
            } else if (mType == 3) {
                centerLogic.myLiked(MyDroid.getsInstance().getUserInfo().getUserID(),
                        MyDroid.getsInstance().getUserInfo().getuRole(),
                        "2", pageNO + "", "10", isRefresh);
            } else if (mType == 4) {
                centerLogic.myCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                        MyDroid.getsInstance().getUserInfo().getuRole(),
                        "2", pageNO + "", "10", isRefresh);
            } else {
                hideFragmentProgress();
            }
        } else {
            hideFragmentProgress();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Hidden for every reply, including ones that the switch ignores.
        hideFragmentProgress();
        switch (msg.what) {
            case R.id.myPublishedClassCircle:
                completedRecylerView();
                refreshIssueData(msg);
                break;
            case R.id.myLiked:
                completedRecylerView();
                refreshLikedData(msg);
                break;
            case R.id.myCollection:
                completedRecylerView();
                refreshCollectData(msg);
                break;
        }
    }


    /**
     * Converts a liked-posts reply. Each entry's object is serialized to JSON and parsed back as a
     * ClassCircleInfo, and only news type "2" is kept. The result is replaced on page 1 and
     * appended on later pages.
     */
    private void refreshLikedData(Message msg) {
        if (checkResponse(msg)) {
            List<ClassCircleInfo> datas = new ArrayList<>();
            Gson gson = new Gson();
            InfoResult result = (InfoResult) msg.obj;

            if (result.getData() != null) {
                MyPraiseInfo myPraiseInfo = (MyPraiseInfo) result.getData();

                if (myPraiseInfo.getLikedList() != null) {

                    for (int i = 0; i < myPraiseInfo.getLikedList().size(); i++) {
                        MyPraiseInfo.praiseInfo info = myPraiseInfo.getLikedList().get(i);
                        String json = gson.toJson(info.getObject());

                        // Example: a page of 10 entries with 6 of news type "2" adds 6 posts.
                        // Load-more stays available because 10 is not below 10.
                        if (info.getNewsType().equals("2")) {
                            datas.add(gson.fromJson(json, ClassCircleInfo.class));
                        }
                    }
                }

                // Page 1 clears the old items and resets the no-more flag before the new items are
                // added.
                if (pageNO == 1) {
                    classCircleInfos.clear();
                    smartRefreshLayout.setNoMoreData(false);
                }
                // The count is taken before the news-type filter, so only a short server page
                // marks the end of the data.
                if (myPraiseInfo.getLikedList() == null || myPraiseInfo.getLikedList().size() < 10) {
                    smartRefreshLayout.setNoMoreData(true);
                    smartRefreshLayout.setEnableLoadMore(true);
                }

                if (datas.size() > 0) {
                    classCircleInfos.addAll(datas);
                }
                mMyClassesAdapter.notifyDataSetChanged();
            }
        } else if (pageNO > 1) {
            // Reached only when checkResponse fails. A successful reply with null data leaves
            // pageNO as it is.
            pageNO = pageNO - 1;
        }
    }


    /**
     * Works like refreshLikedData on the published list. It also skips entries whose object is
     * null or serializes to empty JSON before it checks the news type.
     */
    private void refreshIssueData(Message msg) {
        if (checkResponse(msg)) {
            List<ClassCircleInfo> datas = new ArrayList<>();
            Gson gson = new Gson();
            InfoResult result = (InfoResult) msg.obj;

            if (result.getData() != null) {
                MyIssueInfo myIssueInfo = (MyIssueInfo) result.getData();

                if (myIssueInfo.getPublishedList() != null) {

                    for (int i = 0; i < myIssueInfo.getPublishedList().size(); i++) {
                        MyIssueInfo.publishedInfo info = myIssueInfo.getPublishedList().get(i);

                        if (info.getObject() != null) {
                            String json = gson.toJson(info.getObject());
                            if (!TextUtils.isEmpty(json) && info.getNewsType().equals("2")) {
                                datas.add(gson.fromJson(json, ClassCircleInfo.class));
                            }
                        }

                    }
                }

                if (pageNO == 1) {
                    classCircleInfos.clear();
                    smartRefreshLayout.setNoMoreData(false);
                }
                // The raw list size, taken before filtering, decides the end of data, as in
                // refreshLikedData.
                if (myIssueInfo.getPublishedList() == null || myIssueInfo.getPublishedList().size() < 10) {
                    smartRefreshLayout.setNoMoreData(true);
                    smartRefreshLayout.setEnableLoadMore(true);
                }

                if (datas.size() > 0) {
                    classCircleInfos.addAll(datas);
                }
                mMyClassesAdapter.notifyDataSetChanged();
            }
        } else if (pageNO > 1) {
            pageNO = pageNO - 1;
        }
    }

    /**
     * Works like refreshLikedData on the collection list, with the same JSON round trip, news type
     * "2" filter and page-1 reset.
     */
    private void refreshCollectData(Message msg) {
        if (checkResponse(msg)) {
            List<ClassCircleInfo> datas = new ArrayList<>();
            Gson gson = new Gson();
            InfoResult result = (InfoResult) msg.obj;

            if (result.getData() != null) {
                MyCollectionInfo myCollectionInfo = (MyCollectionInfo) result.getData();

                if (myCollectionInfo.getCollectionList() != null) {

                    for (int i = 0; i < myCollectionInfo.getCollectionList().size(); i++) {
                        MyCollectionInfo.collectionInfo info = myCollectionInfo.getCollectionList().get(i);
                        String json = gson.toJson(info.getObject());

                        if (info.getNewsType().equals("2")) {
                            datas.add(gson.fromJson(json, ClassCircleInfo.class));
                        }
                    }
                }

                if (pageNO == 1) {
                    classCircleInfos.clear();
                    smartRefreshLayout.setNoMoreData(false);
                }
                if (myCollectionInfo.getCollectionList() == null || myCollectionInfo.getCollectionList().size() < 10) {
                    smartRefreshLayout.setNoMoreData(true);
                    smartRefreshLayout.setEnableLoadMore(true);
                }

                if (datas.size() > 0) {
                    classCircleInfos.addAll(datas);
                }
                mMyClassesAdapter.notifyDataSetChanged();
            }
        } else if (pageNO > 1) {
            pageNO = pageNO - 1;
        }
    }

    /**
     * Only taps on the item container open the detail screen. Other view ids are ignored.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.item_center_calsses_ll:
                gotoClassesDetailActivity(position);
                break;
        }
    }

    private void gotoClassesDetailActivity(int position) {
        // The empty-list guard avoids get() on an empty list. The position comes from the adapter
        // that shares this list.
        if (classCircleInfos != null && classCircleInfos.size() > 0) {
            ClassCircleInfo classCircleInfo = classCircleInfos.get(position);

            // The post is passed whole under the extra key "ClassCircleInfo".
            startActivity(new Intent(getActivity(), ClassMomentDetailActivity.class)
                    .putExtra("ClassCircleInfo", classCircleInfo));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven even) {
        // Only message code 999 triggers a reload. Other PalmOfficeEven codes are ignored.
        if (even != null && even.getMsgWhat() == 999) {
            onRefreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        if (even.getMsgWhat() == ClassCommentEven.MSG_REFRESH) {
            // Skip reloading when the change originated from the current activity
            if (even.getLocalRereshInfo() == null ||
                    TextUtils.isEmpty(even.getLocalRereshInfo().getCurrentAcitivityName()) ||
                    !even.getLocalRereshInfo().getCurrentAcitivityName().equals(getActivity().getLocalClassName())) {
                // Resets to page 1 so the reply replaces the list, the same way onRefreshData
                // does.
                pageNO = 1;
                initData(true);
            }
        }
    }
}
