/*
 * Shows a paged list of audit items that pulls in more rows as the user scrolls. newInstance
 * stores title, auditType and type, and initView reads all three, so each must be present.
 * HomeLogic fetches pages of ten, using auditQuestionList when type is "1" and auditList
 * otherwise. Replies come back as EventBus Messages on the main thread, keyed by R.id, and fill
 * mNotifyInfo. Deleting asks for confirmation, calls MsgLogic, and reloads on success. Opening a
 * row marks it read and opens a web view; a successful read reply sets that row's status to "1".
 * The EventBus registration made in initView is undone in onDestroyView.
 */
package com.rd.buildeducationxzteacher.ui.main.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.AuditEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.MarkNotifyInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.ui.main.adapter.AuditAdapter;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("unchecked")
public class AuditFragment extends MyBaseFragment implements XRecyclerView.LoadingListener, OnItemClickListener {

    private String mTabId;
    private HomeLogic homeLogic;
    private AuditAdapter mAuditAdapter;
    private static final String KEY_CACHE = "palm_cache";
    /**
     * Starts at "0"; replaced by the argument in initView and by any non-empty value given to
     * refreshData.
     */
    private String auditType = "0";
    /**
     * Page numbers start at 1. Refresh resets to 1, load-more increments, and a reply while on
     * page 1 replaces the list instead of appending.
     */
    private int pageIndex = 1;
    private List<NotifyInfo> mNotifyInfo = new ArrayList<NotifyInfo>();
    private MsgLogic msgLogic;
    private Gson gson = new Gson();
    private List<MarkNotifyInfo> markList = new ArrayList<>();
    private XRecyclerView notifyRecycle;
    private String type;
    /**
     * -1 means no row is pending; set on a content tap so the later read reply can update that
     * row.
     */
    private int clckedItem = -1;

    public static AuditFragment newInstance(String title, String auditType, String type) {
        AuditFragment notifyFragment = new AuditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("auditType", auditType);
        bundle.putString("type", type);
        notifyFragment.setArguments(bundle);
        return notifyFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_notify_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
        // Registered here and unregistered in onDestroyView, so each created view registers
        // exactly once.
        EventBus.getDefault().register(this);
        MyDroid.getsInstance().getUserInfo();
        mTabId = getArguments().get("title").toString();
        auditType = getArguments().get("auditType").toString();
        type = getArguments().get("type").toString();
        notifyRecycle = (XRecyclerView) view.findViewById(R.id.notify_recycler);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, getActivity()));
        initRecycler(view);
        // The first load passes isRefresh false; every later request passes true.
        initData(pageIndex, false);
    }

    public void initRecycler(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        notifyRecycle.setLayoutManager(layoutManager);
        notifyRecycle.setRefreshProgressStyle(-1);
        notifyRecycle.setLoadingMoreProgressStyle(-1);
        notifyRecycle.setArrowImageView(R.mipmap.ic_arrow);
        notifyRecycle.setLoadingListener(this);
        mAuditAdapter = new AuditAdapter(getActivity(), mNotifyInfo, R.layout.item_notify_layout);
        mAuditAdapter.setItemCliclkListener(this);
        notifyRecycle.setAdapter(mAuditAdapter);
    }

    /**
     * A null or empty auditType keeps the current filter, but the list still reloads from page 1.
     */
    public void refreshData(String auditType) {
        if(!TextUtils.isEmpty(auditType)) {
            this.auditType = auditType;
        }
        pageIndex = 1;
        initData(pageIndex, true);
    }

    public void initData(int pageIndex, boolean isRefresh) {
        try {
            // Type "1" requests the question list and anything else the general audit list, both
            // at ten rows per page.
            if("1".equals(type)) {
                showProgress(getString(R.string.loading_text));
                homeLogic.auditQuestionList(auditType, type, String.valueOf(pageIndex), String.valueOf(10), isRefresh);
            } else {
                showProgress(getString(R.string.loading_text));
                homeLogic.auditList(auditType, type,
                        String.valueOf(pageIndex),
                        String.valueOf(10), isRefresh);
            }
        } catch (Exception e) {
            // Hides the spinner here because a request that throws will send no reply to hide it.
            e.printStackTrace();
            hideProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Drops replies that arrive while the host activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case R.id.auditList:
            case R.id.auditQuestionList:
                hideProgress();
                // Ends both the pull-refresh and the load-more indicators, since the reply does
                // not say which gesture started it.
                notifyRecycle.refreshComplete();
                notifyRecycle.loadMoreComplete();
                getNotifyList(msg);
                break;
            case R.id.readNotify:
            case R.id.readQuestion:
            case R.id.notifyMarkReaded:
            case R.id.notifyMarkReadedFromItem:
            case R.id.questionMarkReaded:
                hideProgress();
                if(MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    // Only a row opened through a content tap is marked, and only when the server
                    // reply passes checkResponse.
                    if(clckedItem != -1) {
                        mNotifyInfo.get(clckedItem).setNotifyStatus("1");
                        mAuditAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.deleteNofity:
                hideProgress();
                if(MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult result = (InfoResult)msg.obj;
                    showToast(result.getDesc());
                    // Reloads from page 1 after a successful delete so the removed row disappears.
                    onRefresh();
                } else {
                    showToast("删除失败");
                }
                break;
        }
    }

    public void getNotifyList(Message msg) {
        if(MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult<List<NotifyInfo>> result = (InfoResult<List<NotifyInfo>>)msg.obj;
            List<NotifyInfo> mNotifyInfoTemp = result.getData();
            // For example, page 1 with 10 rows leaves 10 rows; load-more then sets pageIndex to 2
            // and appends the next page, giving up to 20.
            if(pageIndex == 1) {
                mNotifyInfo.clear();
            }
            mNotifyInfo.addAll(mNotifyInfoTemp);
            mAuditAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        initData(pageIndex, true);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // The page number advances before the request is sent, so the next reply is treated as an
        // append.
        ++pageIndex;
        initData(pageIndex, true);
    }

    /**
     * RecycleView项目点击事件处理
     */
    @Override
    public void onItemClick(View view, final int position) {
        switch (view.getId()){
            case R.id.right:
                MaterialDialogUtil.getConfirmDialog(getActivity(), getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MarkNotifyInfo markNotifyInfo = new MarkNotifyInfo();
                        // The shared list is cleared first, so the JSON sent holds only the
                        // confirmed row.
                        markList.clear();
                        markNotifyInfo.setNotifyID(mNotifyInfo.get(position).getNotifyID());
                        markNotifyInfo.setNotifyType(mNotifyInfo.get(position).getNotifyType());
                        markList.add(markNotifyInfo);
                        showProgress(getString(R.string.delete_now));
                        msgLogic.deleteNofity(gson.toJson(markList), "0");
                    }});
                break;
            case R.id.content:
                List<MarkNotifyInfo> markList = new ArrayList<>();
                MarkNotifyInfo markNotifyInfo = new MarkNotifyInfo();
                NotifyInfo mInfo = mNotifyInfo.get(position);
                markNotifyInfo.setNotifyID(mInfo.getNotifyID());
                if(mInfo.getChild() != null && !TextUtils.isEmpty(mInfo.getChild().getChildID())) {
                    markNotifyInfo.setChildID(mInfo.getChild().getChildID());
                } else {
                    markNotifyInfo.setChildID("");
                }
                markNotifyInfo.setNotifyType(mInfo.getNotifyType());
                markList.add(markNotifyInfo);
                showProgress(getString(R.string.loading_text));
                // Remembers the row so the read reply updates its status and redraws.
                clckedItem = position;
                // Notify type "1" is a questionnaire and gets its own read call and title. The web
                // view opens at once, without waiting for the read reply.
                if("1".equals(mInfo.getNotifyType())) {
                    msgLogic.readQuestion(mInfo.getNotifyID(), mInfo.getNotifyType());
                    ActivityHelper.startNoticeWebView(mInfo, "调查问卷", "noBottomVisibleAudit");
                } else {
                    msgLogic.readNotify(mInfo.getNotifyID(), mInfo.getNotifyType());
                    ActivityHelper.startNoticeWebView(mInfo, "通知详情", "noBottomVisibleAudit");
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(AuditEven msg) {
        if(msg.getMessage() == null) {
            return;
        }
        switch (msg.getMessage().what){
            // Event code 999 reloads from page 1; other codes and events without a Message are
            // ignored.
            case 999:
                onRefresh();
                break;
        }
    }

     @Override
     public void onDestroyView() {
         super.onDestroyView();
         EventBus.getDefault().unregister(this);
     }
}
