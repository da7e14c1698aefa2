/*
 * Lists the class-circle posts the signed-in user has commented on, in a vertical XRecyclerView
 * with paged loading. afterSetContentView registers for EventBus and a CenterLogic, builds the
 * list, then requests page 1. CenterLogic answers through onResponse tagged R.id.myCommentsClass,
 * and refreshData turns each server entry of news type "2" into a ClassCircleInfo appended to
 * classCircleInfos. pageNO is shared by every path: load-more raises it before a request,
 * refreshes and events reset it to 1, and a failed response lowers it again. The EventBus
 * registration made when the view is set is released in onDestroy.
 */
package com.rd.buildeducationxzteacher.ui.center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.rd.buildeducationxzteacher.model.MyCommentInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.MyCommentClassesAdapter;
import com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:我的评论点评班级
 */
public class CommentClassesFragment extends BasicFragment implements View.OnClickListener,
        OnItemClickListener, XRecyclerView.LoadingListener {
    private XRecyclerView classesRecyclerView;
    private MyCommentClassesAdapter mMyClassesAdapter;
    /**
     * Backing list handed to the adapter; page 1 clears it, every successful page appends to it,
     * and item clicks index into it by position.
     */
    private List<ClassCircleInfo> classCircleInfos = new ArrayList<>();
    /**
     * 1-based page sent with each request. Example: after a successful page 2, onLoadMore sets 3;
     * if page 3 fails, refreshData sets it back to 2, so the next load-more asks for 3 again.
     */
    private int pageNO = 1;// 标识页
    private CenterLogic centerLogic;
    /**
     * Hidden state from the previous onHiddenChanged call, used to reload only when the fragment
     * goes from hidden to shown.
     */
    private boolean hasHidden;
    /**
     * Empty-state view, made visible only when page 1 yields no class items.
     */
    View empty_view_ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_comment_classes,
                this);
    }

    @Override
    protected void afterSetContentView(View contentView) {
        super.afterSetContentView(contentView);
        // Both subscriber methods below depend on this registration to receive refresh events;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, getActivity()));
        initView(contentView);
        // First load without the refreshing flag; it sends nothing unless a user is logged in and
        // a class is selected.
        initData(false);
    }

    private void initView(View contentView) {
        classesRecyclerView = (XRecyclerView) contentView.findViewById(R.id.fragmnet_comment_classes_rv);
        empty_view_ll = contentView.findViewById(R.id.empty_view_ll);
        empty_view_ll.setVisibility(View.GONE);
        initRecyclerView(contentView);
    }

    private void initRecyclerView(View contentView) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Both gestures start off. Load-more is switched on in refreshData only after a full page
        // of 10 arrives, and pull-to-refresh stays off, so onRefresh is reached here through the
        // event handlers.
        classesRecyclerView.setPullRefreshEnabled(false);// 下拉刷新
        classesRecyclerView.setLoadingMoreEnabled(false);// 上拉加载更多
        classesRecyclerView.setLayoutManager(manager);
        classesRecyclerView.setRefreshProgressStyle(22);// 设置下拉刷新Progress样式
        classesRecyclerView.setLoadingMoreProgressStyle(7);// 设置上拉加载更多
        classesRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
        mMyClassesAdapter = new MyCommentClassesAdapter(getActivity(), classCircleInfos, R.layout.item_center_my_comment_classes_layout);
        mMyClassesAdapter.setItemCliclkListener(this);
        classesRecyclerView.setAdapter(mMyClassesAdapter);
        classesRecyclerView.setEmptyView(contentView.findViewById(R.id.empty_view_ll));
        classesRecyclerView.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        pageNO = 1;
        // Restarting at page 1 makes refreshData clear the list before adding the new page.
        initData(true);
    }

    @Override
    public void onLoadMore() {
        // 上拉加载更多
        pageNO++;
        // The page number rises before the request is sent; refreshData lowers it again if the
        // response fails.
        initData(true);
    }

    /**
     * Stops both the pull and load-more indicators, because the response does not say which
     * gesture started the request.
     */
    private void completedRecylerView() {
        if (classesRecyclerView != null) {
            classesRecyclerView.refreshComplete();
            classesRecyclerView.loadMoreComplete();
        }
    }

    private void initData(boolean isReshing) {
        if (MyDroid.getsInstance().getUserInfo() != null && MyDroid.getsInstance().getCurrentClassInfo() != null) {
            // 当登录且用户选择班级
            showFragmentProgress(getString(R.string.loading_text));
            // Requests news type "2", page pageNO, page size 10; the answer returns to onResponse
            // under R.id.myCommentsClass. If either check above fails, no request is sent and no
            // progress is shown.
            centerLogic.myComments(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(), R.id.myCommentsClass, "2", pageNO + "",
                    "" + 10, isReshing);
        }
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Hiding progress and stopping the indicators happen before parsing, so they also run when
        // the response reports failure.
        switch (msg.what) {
            case R.id.myCommentsClass:
                hideFragmentProgress();
                completedRecylerView();
                refreshData(msg);
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads page 1 when the previous state was hidden, that is, when the fragment becomes
        // visible again; the first hide reloads nothing because hasHidden starts false.
        if (hasHidden) {
            pageNO = 1;
            initData(false);
        }
        hasHidden = hidden;
    }

    private void refreshData(Message msg) {
        // Hidden first so that a later page or a failed response leaves it off; only page 1 with
        // no matches turns it back on.
        empty_view_ll.setVisibility(View.GONE);
        if (super.checkResponse(msg)) {
            List<ClassCircleInfo> mClassCircleInfos = new ArrayList<>();
            Gson gson = new Gson();
            InfoResult result = (InfoResult) msg.obj;
            if (result.getData() != null) {
                MyCommentInfo mMyCommentInfo = (MyCommentInfo) result.getData();
                // Entries with an object are serialized to JSON and parsed again as
                // ClassCircleInfo, keeping only news type "2". Example: 10 entries with 7 of type
                // "2" add 7 items, yet the raw size 10 still enables load-more below.
                for (int i = 0; i < mMyCommentInfo.getLikedList().size(); i++) {
                    MyCommentInfo.commentInfo temp = mMyCommentInfo.getLikedList().get(i);
                    if (temp.getObject() != null) {
                        String strTemp = gson.toJson(temp.getObject());
                        if (!TextUtils.isEmpty(strTemp) && temp.getNewsType().equals("2")) {
                            ClassCircleInfo mClassCircleInfo = gson.fromJson(strTemp, ClassCircleInfo.class);
                            // The parsed info is also stored back on its server entry.
                            temp.setClassCircleInfo(mClassCircleInfo);
                            mClassCircleInfos.add(mClassCircleInfo);
                        }
                    }
                }
                // The old items are cleared only after the new page has parsed, so a failed
                // refresh keeps what was shown.
                if (pageNO == 1) {
                    classCircleInfos.clear();
                    if (mClassCircleInfos.size() == 0) {
                        empty_view_ll.setVisibility(View.VISIBLE);
                    }
                }
                // A server page with fewer than 10 entries, the page size sent in initData, turns
                // load-more off, and a full page turns it on. With 25 items the pages hold 10, 10 and 5, and
                // the third page stops paging. If the total is exactly 20, the third request
                // returns an empty page.
                if (mMyCommentInfo.getLikedList().size() < 10) {
                    if (classesRecyclerView != null) {
                        classesRecyclerView.setLoadingMoreEnabled(false);
                    }
                } else {
                    classesRecyclerView.setLoadingMoreEnabled(true);
                }
                classCircleInfos.addAll(mClassCircleInfos);
                mMyClassesAdapter.notifyDataSetChanged();
            }
        } else if (pageNO > 1) {
            // Undo the increment from onLoadMore so the failed page is requested again next time;
            // page 1 is not lowered.
            pageNO--;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(View convertView, int position) {
        switch (convertView.getId()) {
            case R.id.item_center_comment_calsses_ll:
                // 班级内容点击=========跳转到班级详情界面
                gotoClassesDetailActivity(position);
                break;
            default:
                break;
        }
    }

    private void gotoClassesDetailActivity(int position) {
        // Only emptiness is checked; position is expected to come from the adapter and lie within
        // classCircleInfos.
        if (classCircleInfos != null && classCircleInfos.size() > 0) {
            ClassCircleInfo mClassCircleInfo = classCircleInfos.get(position);
            // The whole ClassCircleInfo goes to ClassMomentDetailActivity under the key
            // "ClassCircleInfo".
            startActivity(new Intent(getActivity(), ClassMomentDetailActivity.class)
                    .putExtra("ClassCircleInfo", mClassCircleInfo));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven mEven) {
        // A PalmOfficeEven with code 999 reloads from page 1; other codes are ignored.
        if (mEven != null && mEven.getMsgWhat() == 999) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven baseEven) {
        // Deleting a comment reloads the list. A refresh message reloads it unless the event names
        // the activity hosting this fragment, compared by local class name.
        if (baseEven.getMsgWhat() == ClassCommentEven.MSG_DELETE_COMMENT) {
            //评论
            onRefresh();
        } else if (baseEven.getMsgWhat() == ClassCommentEven.MSG_REFRESH) {
            //点赞
            if (baseEven.getLocalRereshInfo() != null && !TextUtils.isEmpty(baseEven.getLocalRereshInfo().getCurrentAcitivityName())
                    && baseEven.getLocalRereshInfo().getCurrentAcitivityName().equals(getActivity().getLocalClassName())) {
                // 等于当前活动界面不做刷新处理  avoid refresh
            } else {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
