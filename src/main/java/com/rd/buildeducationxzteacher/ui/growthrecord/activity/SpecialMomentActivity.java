/*
 * Lists a child's special-moment growth records in pages of ten, using photo and video rows,
 * pull-to-refresh, load-more, delete or hide, and a button that adds a new moment. Page requests
 * go through GrowthRecordLogic with pageNo. onResponse clears the list for page one and appends
 * for later pages, and turns off load-more once a page returns fewer than ten items. An item tap
 * records mPosition, which both the delete dialog's confirm callback and the later delete or
 * shield reply read, so it must stay set between them. A playing video is released when it scrolls
 * off screen unless the device is in landscape.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.IntentUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.GrowthEven;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.SpecialMomentAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 特殊时刻成长
 */
public class SpecialMomentActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener, DeleteDialog.OnDeleteCallBack {
    private XRecyclerView mRecyclerView;
    private ImageView emptyIv;
    private TextView emptyTv;
    private GrowthRecordLogic growthRecordLogic;
    private UserInfo mUserInfo;
    /**
     * Request code for AddSpecialMomentActivity; an OK result from it triggers an automatic
     * refresh in onActivityResult.
     */
    private final int REQUEST_CODE_FOR_SPECIAL = 1;
    private List<GrouthRecordInfo> mGrouthRecordInfoList = new ArrayList<GrouthRecordInfo>();
    private SpecialMomentAdapter mAdapter;
    /**
     * Two row layouts, photo first and then video, passed to the adapter in this order.
     */
    private List<Integer> layoutids = new ArrayList<>();
    /**
     * The "dossierId" extra; when it is missing or empty, an empty string is sent instead.
     */
    private String mCurrentSelectedDossierId;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * One-based page number: reset to 1 on refresh, raised before a load-more request, and lowered
     * again if that page fails.
     */
    private int pageNo = 1;
    private ChildInfo mCurrentChildInfo;
    /**
     * Position of the last tapped item; the delete confirm and the delete/shield reply both read
     * it.
     */
    private int mPosition;
    /**
     * True while the device is in landscape; it keeps a video playing while scrolling and makes
     * back leave full screen.
     */
    private boolean mFull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specila_moment_layout);

        initView();
        initRefreshView();
        initData();
    }

    /**
     * 控件
     */
    private void initView() {
        setTitleBar(true, getResources().getString(R.string.special_moment), true);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.iv_write, 0, 0, 0);
        rightBtn.setOnClickListener(this);
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mRecyclerView = findViewById(R.id.rv_special);
        emptyIv = findViewById(R.id.iv_empty);
        emptyTv = findViewById(R.id.tv_title_sub_empty);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The XRecyclerView's own pull and load-more are turned off because SmartRefreshLayout
        // handles both.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setEmptyView(findViewById(R.id.empty_view_rl));
        layoutids.add(R.layout.special_photo_item);
        layoutids.add(R.layout.special_video_item);

        /** 只对第一个和最后一个可见的item出来进行监视 */
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /** 第一个可见的item */
            int firstVisibleItem;
            /** 最后一个可见的item */
            int lastVisibleItem;

            @Override
            /* 滑动状态改变时调用 */
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            /** 当滑动的时候会一直调用 */
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first and last visible positions are read again on every scroll step, so the
                // off-screen check below always uses the current window.
                super.onScrolled(recyclerView, dx, dy);
                /** 获取第一个item显示在屏幕的位置 */
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                /** 获取到最后一个itme显示在屏幕的位置 */
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                /** 正在播放的视频滑出可见范围且不是全屏时，释放视频 */
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    // A non-negative play position marks the row of the playing video; for
                    // example, with rows 3 to 7 visible and a video at 9, the video is released
                    // and the list redrawn, unless mFull is set.
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if ((position < firstVisibleItem || position > lastVisibleItem)) {
                        if (!mFull) {
                            GSYVideoManager.releaseAllVideos();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * 刷新情况处理
     */
    private void initRefreshView() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });
    }

    /**
     * 从第一页重新获取数据
     */
    public void onRefreshData() {
        // Load-more is turned back on here because an earlier short page may have disabled it.
        pageNo = 1;
        mSmartRefreshLayout.setNoMoreData(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        getDataFromServer(true);
    }

    /**
     * 加载下一页数据
     */
    public void onLoadMoreData() {
        // The page is raised before the request; onResponse lowers it again if the request fails,
        // so a retry asks for the same page.
        pageNo++;
        getDataFromServer(true);
    }

    /**
     * 注册event订阅  --------start
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(GrowthEven even) {
        if (even == null) {
            return;
        }
        // Only event code 999 causes a reload from page one; other codes are ignored.
        if (even.getMsgWhat() == 999) {
            onRefreshData();
        }
    }

    /**
     * 注册event订阅  --------over
     */

    private void initData() {
        growthRecordLogic = new GrowthRecordLogic(this, this);
        mUserInfo = MyDroid.getsInstance().getUserInfo();

        mCurrentSelectedDossierId = getIntent().getStringExtra("dossierId");
        mCurrentChildInfo = getIntent().getParcelableExtra("childInfo");

        // The logic is registered after construction so its replies reach onResponse.
        registLogic(growthRecordLogic);
        leftBtn.setOnClickListener(this);

        // The progress shown here is hidden in onResponse when the first page arrives.
        showProgress(getString(R.string.loading_text));

        // onResume also calls onRefreshData, so the list loads from page one each time the screen
        // comes back to the front.
        onRefreshData();
    }

    /**
     * 获取特殊时刻数据
     */
    private void getDataFromServer(boolean isFresh) {
        String dossierId = "";
        if (!TextUtils.isEmpty(mCurrentSelectedDossierId))
            dossierId = mCurrentSelectedDossierId;

        // mCurrentChildInfo comes from the "childInfo" extra and must be present; the page size
        // "10" matches the threshold of ten used in onResponse.
        growthRecordLogic.grouthSpecialTimeInforList(mUserInfo, dossierId, mCurrentChildInfo.getChildID(), pageNo + "", "10", isFresh);
    }

    @Override
    public void onResponse(Message msg) {
        switch (msg.what) {
            case R.id.grouthSpecialTimeInforList:
                hideProgress();
                // Both indicators are finished whichever action started the request, and before
                // the reply is checked.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();

                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    List<GrouthRecordInfo> indexInfoList = (List<GrouthRecordInfo>) ((InfoResult) msg.obj).getData();
                    // Page one replaces the list and later pages append; for example, with pageNo
                    // 3 the new items are added after those of pages 1 and 2.
                    if (pageNo == 1) {
                        mGrouthRecordInfoList.clear();
                    }
                    mGrouthRecordInfoList.addAll(indexInfoList);

                    if (mAdapter == null) {
                        mAdapter = new SpecialMomentAdapter(this, mGrouthRecordInfoList, layoutids);
                        mAdapter.setItemCliclkListener(this);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setList(mGrouthRecordInfoList);
                        mAdapter.notifyDataSetChanged();
                    }

                    // Example: a page of 7 items marks the end and disables load-more, while a
                    // full page of 10 leaves it on, so the next page may come back empty.
                    if (indexInfoList.size() < 10) {
                        mSmartRefreshLayout.setNoMoreData(true);
                        mSmartRefreshLayout.setEnableLoadMore(false);
                    }
                } else if (pageNo > 1) {
                    // A failed later page lowers the number again; a failed first page leaves it
                    // at 1.
                    pageNo--;
                }
                break;

            // Delete and hide share one reply path: the item at mPosition is removed from the
            // adapter either way.
            case R.id.deleteGrouthContentInfor:
            case R.id.shieldGrouthContentInfor:
                hideProgress();
                if (!checkResponse(msg))
                    return;

                // Code 999 is the code onDataEven reacts to by reloading from page one.
                EventBus.getDefault().post(new GrowthEven(999));

                InfoResult infoResult = (InfoResult) msg.obj;
                // mPosition still holds the item whose delete option opened the dialog.
                GrouthRecordInfo grouthRecordInfo = mGrouthRecordInfoList.get(mPosition);
                if (mAdapter != null) {
                    mAdapter.deleteItem(grouthRecordInfo);
                }
                Toast.makeText(this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 点击删除栏目，显示删除框
     */
    public void showDeleteDialog(String moment) {
        // A new dialog is made on each call and reports back to this activity through
        // OnDeleteCallBack.
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.setMsgContent(moment);
        deleteDialog.show();
    }


    @Override
    public void onClick(View v) {
        if (v == null)
            return;

        switch (v.getId()) {
            case R.id.title_left_btn:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.title_right_btn:
                Bundle bundle = new Bundle();
                bundle.putParcelable("childInfo", mCurrentChildInfo);
                IntentUtil.startActivityForResult(this, AddSpecialMomentActivity.class, REQUEST_CODE_FOR_SPECIAL, bundle);
                break;
        }
    }

    @Override
    public void onDeleteCancel() {
    }

    @Override
    public void onDeleteConfirm() {
        // Deletes the record if the current user published it or the class role is "1", and
        // otherwise only hides it. An empty role becomes "0", and with no current class the role
        // stays "". Nothing is sent if either user is null.
        GrouthRecordInfo grouthRecordInfo = mGrouthRecordInfoList.get(mPosition);
        UserInfo userInfo = grouthRecordInfo.getPublishUser();

        String classRole = "";
        ClassInfo classInfo = MyDroid.getsInstance().getCurrentClassInfo();
        if (classInfo != null) {
            classRole = classInfo.getClassRole();
            if (TextUtils.isEmpty(classRole)) {
                classRole = "0";
            }
        }
        if (userInfo != null && mUserInfo != null) {
            // Example: with role "0" and a record published by someone else, the shield request is
            // sent instead of the delete request.
            if (userInfo.getUserID().equals(mUserInfo.getUserID()) || "1".equals(classRole)) {
                growthRecordLogic.deleteGrouthContentInfor(mUserInfo.getUserID(), grouthRecordInfo.getGrouthID(), mUserInfo.getuRole(), "7");
            } else {
                growthRecordLogic.shieldGrouthContentInfor(mUserInfo.getUserID(), grouthRecordInfo.getGrouthID(), mUserInfo.getuRole(), "7");
            }
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        mPosition = position;
        switch (view.getId()) {
            // A tap on the play button is not handled here.
            case R.id.iv_video_play:
                break;

            case R.id.ll_delete:
                showDeleteDialog("");
                break;

            case R.id.rl_special_item:
                // The news type is set to "7" on the list item itself before it is passed to the
                // detail screen together with remarksDetail "special".
                mGrouthRecordInfoList.get(position).setNewsType("7");
                Intent intent = new Intent(this, WordAndRecordDetailActivity.class);
                intent.putExtra("mGrouthRecordInfo", mGrouthRecordInfoList.get(position));
                intent.putExtra("remarksDetail", "special");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK, including a cancel from the add screen, is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_FOR_SPECIAL:
                mSmartRefreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only leaves full screen and the activity stays open.
        if (mFull) {
            GSYVideoManager.backFromWindowFull(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape counts as full screen; the flag is read by the scroll listener and
        // onBackPressed.
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Video playback pauses and resumes with the activity.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefreshData();
        GSYVideoManager.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // All players are released when the screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
