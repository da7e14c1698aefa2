/*
 * Shows the user's own growth-record activity (published posts, comments or praises, chosen by
 * mType) inside a GrowthRecordFragment child that it creates and feeds. initData sends one of
 * three CenterLogic requests with page pageNO and size 10. onResponse passes the result to
 * refreshData, which parses by mType rather than by response id into GrouthRecordInfo items,
 * appends them to mGrouthRecordInfoList and hands the list to the child through
 * refeshListByFragment. The child calls back onRefresh and onLoadMore, and EventBus events reload
 * page 1. setType must run before the view is set for the first load to use it.
 */
package com.rd.buildeducationxzteacher.ui.center.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.GrowthEven;
import com.rd.buildeducationxzteacher.api.even.GrowthRecordEven;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.MyCommentInfo;
import com.rd.buildeducationxzteacher.model.MyIssueInfo;
import com.rd.buildeducationxzteacher.model.MyPraiseInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.GrowthRecordAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecord.fragment.GrowthRecordFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:我的档案评论点评班级
 */
public class DossierFragment extends BasicFragment implements View.OnClickListener, GrowthRecordFragment.OnLoadingListener, GrowthRecordAdapter.OnItemClickListener {
    /**
     * Child list fragment, created on the first call to refeshListByFragment; until then the
     * completion and no-more calls are skipped.
     */
    private GrowthRecordFragment mFragment;
    /**
     * Items accumulated across pages; passed to the child when it is created and again through
     * each notifyData.
     */
    private List<GrouthRecordInfo> mGrouthRecordInfoList = new ArrayList<>();
    private int pageNO = 1;// 标识页
    private CenterLogic centerLogic;
    private boolean hasHidden;
    /**
     * Read from the arguments in onCreate and only passed on to the child fragment.
     */
    private String fromAction;
    /**
     * Any other value sends no request when logged in and parses nothing in refreshData.
     */
    private int mType = 1;//1为发布 2为评论 3为表扬

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the view exists, and released in onDestroy.
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, getActivity()));
        if (getArguments() != null) {
            fromAction = getArguments().getString("fromAction");
        }
    }

    /**
     * Must be called before afterSetContentView for the first request to use it; later calls take
     * effect on the next load.
     */
    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_dossier,
                this);
    }

    @Override
    protected void afterSetContentView(View contentView) {
        super.afterSetContentView(contentView);
        // First load. Without a user or class it shows the child with the current, still empty
        // list instead of requesting.
        initData(false);
    }


    private void refeshListByFragment() {
        // Uses the activity's fragment manager, not a child fragment manager, to place the list
        // into R.id.fragmnet_dossier_ll.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The first call creates the child with this fragment as its loading listener and replaces
        // the container contents; later calls push the list into it and show it.
        if (mFragment == null) {
            mFragment = GrowthRecordFragment.newInstance(mGrouthRecordInfoList, DossierFragment.this, true, fromAction,getActivity().getLocalClassName());
            transaction.replace(R.id.fragmnet_dossier_ll, mFragment);
        } else {
            mFragment.notifyData(mGrouthRecordInfoList);
            transaction.show(mFragment);
        }
        transaction.commit();
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        pageNO = 1;
        initData(true);
    }

    @Override
    public void onLoadMore() {
        // 上拉加载更多
        pageNO++;
        initData(true);
    }

    private void completedRecylerView() {
        if (mFragment != null) {
            mFragment.setRecyclerRefreshComplete();
            mFragment.setRecyclerLoadMoreComplete();
        }

    }

    private void initData(boolean isReshing) {
        if (MyDroid.getsInstance().getUserInfo() != null && MyDroid.getsInstance().getCurrentClassInfo() != null) {
            // All three requests use type "3" and page size 10; their answers arrive in onResponse
            // under R.id.myPublishedGrowData, R.id.myComments and R.id.myLiked.
            if (mType == 1) {
                // 当登录且用户选择班级
                showProgress(getString(R.string.loading_text));
                centerLogic.myPublishedGrowData(MyDroid.getsInstance().getUserInfo().getUserID(),
                        MyDroid.getsInstance().getUserInfo().getuRole(), "3", pageNO + "",
                        "" + 10, isReshing);
            } else if (mType == 2) {
                //评论
                showProgress(getString(R.string.loading_text));
                centerLogic.myComments(MyDroid.getsInstance().getUserInfo().getUserID(),
                        MyDroid.getsInstance().getUserInfo().getuRole(), R.id.myComments, "3", pageNO + "",
                        "" + 10, isReshing);
            } else if (mType == 3) {
                showProgress(getString(R.string.loading_text));
                centerLogic.myLiked(MyDroid.getsInstance().getUserInfo().getUserID(),
                        MyDroid.getsInstance().getUserInfo().getuRole(), "3", pageNO + "",
                        "" + 10, isReshing);
            }
        } else {
            // Without a user or class no request is made, but the child is still built or
            // refreshed so the screen is not blank.
            refeshListByFragment();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Progress is hidden for every response, including a comment response dropped below.
        hideProgress();
        switch (msg.what) {
            case R.id.myPublishedGrowData:
                completedRecylerView();
                refreshData(msg);
                break;
            case R.id.myComments:
                // A comment response that arrives while hidden is dropped, indicators and all;
                // onHiddenChanged requests it again when the fragment is shown.
                if (!hasHidden) {
                    completedRecylerView();
                    refreshData(msg);
                }
                break;
            case R.id.myLiked:
                completedRecylerView();
                refreshData(msg);
                break;
            default:
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment returns from hidden but keeps pageNO. At page 3 it requests
        // page 3 again and appends it, since only page 1 clears the list.
        if (hasHidden) {
            initData(false);
        }
        hasHidden = hidden;
    }

    private void refreshData(Message msg) {
        if (super.checkResponse(msg)) {
            try {
                // The parser follows mType, not msg.what, so the response data must match the
                // current type. A failed cast or parse is caught below and leaves the list
                // unchanged.
                if (mType == 1) {
                    refreshIssue(msg);
                } else if (mType == 2) {
                    //评论
                    refreshComment(msg);
                } else if (mType == 3) {
                    refreshLiked(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (pageNO > 1) {
            // Undo onLoadMore's increment so a failed page is retried on the next load-more; page
            // 1 stays as is.
            pageNO--;
        }
    }

    private void refreshIssue(Message msg) {
        List<GrouthRecordInfo> mGrowthRecordInfos = new ArrayList<>();
        Gson gson = new Gson();
        InfoResult result = (InfoResult) msg.obj;
        if (result.getData() != null) {
            MyIssueInfo mMyIssueInfo = (MyIssueInfo) result.getData();
            if (mMyIssueInfo.getPublishedList() != null) {
                for (int i = 0; i < mMyIssueInfo.getPublishedList().size(); i++) {
                    MyIssueInfo.publishedInfo temp = mMyIssueInfo.getPublishedList().get(i);
                    if (temp.getObject() != null) {
                        String strTemp = gson.toJson(temp.getObject());
                        // Unlike CommentClassesFragment, entries of news type "2" are excluded,
                        // and the rest are parsed through a JSON round trip as GrouthRecordInfo.
                        if (!TextUtils.isEmpty(strTemp) && !temp.getNewsType().equals("2")) {
                            GrouthRecordInfo mGrouthRecordInfo = gson.fromJson(strTemp, GrouthRecordInfo.class);
                            temp.setGrouthRecordInfo(mGrouthRecordInfo);
                            mGrowthRecordInfos.add(mGrouthRecordInfo);
                        }
                    }
                }
            }

            // Cleared only after a successful page 1 parse, so a failed refresh keeps the old
            // items.
            if (pageNO == 1) {
                mGrouthRecordInfoList.clear();
            }
            // Fewer than 10 items in the server page marks the list as having no more pages. On the first load
            // mFragment is still null at this point, so the mark is skipped. Nothing in this class
            // turns loading back on.
            if (mMyIssueInfo.getPublishedList() == null || mMyIssueInfo.getPublishedList().size() < 10) {
                if (mFragment != null) {
                    mFragment.setRecyclerNoMore();
                }
            }
            mGrouthRecordInfoList.addAll(mGrowthRecordInfos);
            // Pushes the merged list to the child, creating the child if this is the first result.
            refeshListByFragment();
        }
    }

    /**
     * Same flow as refreshIssue over MyCommentInfo's liked list, with the same news-type filter
     * and the same 10-item no-more rule.
     */
    private void refreshComment(Message msg) {
        List<GrouthRecordInfo> mGrowthRecordInfos = new ArrayList<>();
        Gson gson = new Gson();
        InfoResult result = (InfoResult) msg.obj;
        if (result.getData() != null) {
            MyCommentInfo mMyCommentInfo = (MyCommentInfo) result.getData();
            if (mMyCommentInfo.getLikedList() != null) {
                for (int i = 0; i < mMyCommentInfo.getLikedList().size(); i++) {
                    MyCommentInfo.commentInfo temp = mMyCommentInfo.getLikedList().get(i);
                    if (temp.getObject() != null) {
                        String strTemp = gson.toJson(temp.getObject());
                        if (!TextUtils.isEmpty(strTemp) && !temp.getNewsType().equals("2")) {
                            GrouthRecordInfo mGrouthRecordInfo = gson.fromJson(strTemp, GrouthRecordInfo.class);
                            temp.setGrouthRecordInfo(mGrouthRecordInfo);
                            mGrowthRecordInfos.add(mGrouthRecordInfo);
                        }
                    }
                }
            }

            if (pageNO == 1) {
                mGrouthRecordInfoList.clear();
            }
            // A short or missing list marks no more pages; the child is told only if it already
            // exists.
            if (mMyCommentInfo.getLikedList() == null || mMyCommentInfo.getLikedList().size() < 10) {
                if (mFragment != null) {
                    mFragment.setRecyclerNoMore();
                }
            }
            mGrouthRecordInfoList.addAll(mGrowthRecordInfos);
            refeshListByFragment();
        }
    }

    /**
     * Same flow again for praises, reading MyPraiseInfo's liked list.
     */
    private void refreshLiked(Message msg) {
        List<GrouthRecordInfo> mGrowthRecordInfos = new ArrayList<>();
        Gson gson = new Gson();
        InfoResult result = (InfoResult) msg.obj;
        if (result.getData() != null) {
            MyPraiseInfo mMyPraiseInfo = (MyPraiseInfo) result.getData();
            if (mMyPraiseInfo.getLikedList() != null) {
                for (int i = 0; i < mMyPraiseInfo.getLikedList().size(); i++) {
                    MyPraiseInfo.praiseInfo temp = mMyPraiseInfo.getLikedList().get(i);
                    if (temp.getObject() != null) {
                        String strTemp = gson.toJson(temp.getObject());
                        if (!TextUtils.isEmpty(strTemp) && !temp.getNewsType().equals("2")) {
                            GrouthRecordInfo mGrouthRecordInfo = gson.fromJson(strTemp, GrouthRecordInfo.class);
                            temp.setGrouthRecordInfo(mGrouthRecordInfo);
                            mGrowthRecordInfos.add(mGrouthRecordInfo);
                        }
                    }
                }
            }

            if (pageNO == 1) {
                mGrouthRecordInfoList.clear();
            }
            if (mMyPraiseInfo.getLikedList() == null || mMyPraiseInfo.getLikedList().size() < 10) {
                if (mFragment != null) {
                    mFragment.setRecyclerNoMore();
                }
            }
            mGrouthRecordInfoList.addAll(mGrowthRecordInfos);
            refeshListByFragment();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(GrowthEven mEven) {
        // A GrowthEven with code 999 reloads page 1; the activity-name check leads to the same
        // reload in both branches.
        if (mEven != null && mEven.getMsgWhat() == 999) {
            if (!TextUtils.isEmpty(mEven.getCurrentAcitivityName()) && mEven.getCurrentAcitivityName().equals(getActivity().getLocalClassName())) {
                pageNO = 1;
                initData(true);
            } else {
                pageNO = 1;
                initData(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrowthRecordEven(GrowthRecordEven mEven) {
        // A GrowthRecordEven with code 999 also reloads from page 1.
        if (mEven != null && mEven.getMsgWhat() == 999) {
            pageNO = 1;
            initData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven baseEven) {
        // Only the refresh message is handled: it reloads page 1 unless the event names this
        // fragment's host activity, compared by local class name. Other codes, including comment
        // deletion, are ignored here.
        if (baseEven.getMsgWhat() == ClassCommentEven.MSG_REFRESH) {
            //点赞
            if (baseEven.getLocalRereshInfo() != null && !TextUtils.isEmpty(baseEven.getLocalRereshInfo().getCurrentAcitivityName())
                    && baseEven.getLocalRereshInfo().getCurrentAcitivityName().equals(getActivity().getLocalClassName())) {
                // 等于当前活动界面不做刷新处理  avoid refresh
            } else {
                pageNO = 1;
                initData(true);
            }
        }
    }

    /**
     * Forwards to the child when it exists; before the first result it does nothing.
     */
    public void hideSoft() {
        if (mFragment != null) {
            mFragment.hideSoft();
        }
    }

    @Override
    public void onItemClick(View convertView, View view, int position, int state) {

    }

    @Override
    public void onLongItemClick(View convertView, View view, int position, int state) {

    }
}
