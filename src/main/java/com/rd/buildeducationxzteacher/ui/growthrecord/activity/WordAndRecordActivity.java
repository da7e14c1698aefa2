/*
 * Shows one child's growth-record entries as a paged list and manages the videos played inside it.
 * Requests go out through GrowthRecordLogic, and each reply comes back to onResponse, which picks
 * its branch by msg.what. The pageNo field is shared state: refresh resets it to 1, load-more
 * raises it, and a failed load rolls it back. The mPosition field holds the last clicked row, and
 * the delete-confirm callback and the delete reply both read it later. A separate full-screen flag
 * decides whether a video that scrolls out of view is released, and whether back exits full screen
 * or closes the screen.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.APKUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.GrowthEven;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.WordAndRecordAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ItemDeleteDialog;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WordAndRecordActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener, XRecyclerView.LoadingListener, DeleteDialog.OnDeleteCallBack {

    private XRecyclerView mRecyclerView;
    /**
     * Both request codes are checked in onActivityResult, and either one reloads the list from
     * page 1 when the result is RESULT_OK.
     */
    private final int REQUEST_CODE_FOR_ADD_WORD = 1;
    private final int REQUEST_CODE_FOR_ADD_WORD_DETAIL = 2;

    private WordAndRecordAdapter mAdapter;
    private List<GrouthRecordInfo> mGrouthRecordInfoList = new ArrayList<>();
    /**
     * Page numbers start at 1, and each request asks for 10 rows.
     */
    private int pageNo = 1;
    private GrowthRecordLogic growthRecordLogic;
    private String mCurrentSelectedDossierId;
    private UserInfo mUserInfo;
    private ChildInfo mCurrentChildInfo;
    private View emptyView;
    /**
     * Index of the row last passed to onItemClick; it is read later by onDeleteConfirm and by the
     * delete reply.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_record_layout);
        initView();
        initRecyclerView();
    }

    private void initView() {
        setTitleBar(true, getResources().getString(R.string.word_and_record), true);
        // The logic object is registered with the base activity before the first request below is
        // sent.
        growthRecordLogic = new GrowthRecordLogic(this, this);
        registLogic(growthRecordLogic);
        mCurrentSelectedDossierId = getIntent().getStringExtra("dossierId");
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mCurrentChildInfo = getIntent().getParcelableExtra("childInfo");
        showProgress(getString(R.string.loading_text), true);
        // The first load passes false, while refresh and load-more pass true.
        getDataFromServer(false);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.iv_write, 0, 0, 0);
        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
    }

    private void getDataFromServer(boolean whetherLoadMore) {
        // With no user info no request is sent, so no reply ever reaches onResponse for this load.
        if (mUserInfo != null) {
            // A missing child or dossier is sent as an empty string rather than null.
            String params1 = mCurrentChildInfo != null ? mCurrentChildInfo.getChildID() : "";
            String params2 = !TextUtils.isEmpty(mCurrentSelectedDossierId) ? mCurrentSelectedDossierId : "";
            growthRecordLogic.grouthRecordInforList(mUserInfo.getUserID(), params1, params2, "" + pageNo, "" + 10, mUserInfo.getuRole(), whetherLoadMore);
        }
    }

    /**
     * True while the device is in landscape; set in onConfigurationChanged.
     */
    private boolean mFull;

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        emptyView = findViewById(R.id.empty_view_ll);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // These positions are compared with the playing index to tell whether the video
                // row is still on screen.
                firstVisibleItem = manager.findFirstVisibleItemPosition();
                lastVisibleItem = manager.findLastVisibleItemPosition();

                //大于0说明有播放,//对应的播放列表TAG
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {

                    int position = GSYVideoManager.instance().getPlayPosition();
                    // Only playback tagged "tag" is handled here; other playback is left running.
                    if (GSYVideoManager.instance().getPlayTag().equals("tag")) {
                        // Example: rows 2 to 5 are visible and row 7 is playing, so 7 > 5 and the
                        // video is released unless mFull is set.
                        if ((position < firstVisibleItem || position > lastVisibleItem)) {
                            //滑出可见范围且不是全屏时释放播放
                            if (!mFull) {
                                GSYVideoManager.releaseAllVideos();
                                // All rows are rebound after the release so the released player's
                                // row is redrawn.
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.grouthRecordInforList:
                hideProgress();
                // Both indicators are stopped before the success check, so a failed or empty reply
                // still ends the refresh or load-more spinner.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                if (checkResponse(msg)) {
                    InfoResult<List<GrouthRecordInfo>> result = (InfoResult<List<GrouthRecordInfo>>) msg.obj;
                    List<GrouthRecordInfo> datas = result.getData();

                    // Page 1 replaces the list and later pages append to it.
                    if (pageNo == 1) {
                        mGrouthRecordInfoList.clear();
                        mGrouthRecordInfoList.addAll(datas);
                    } else {
                        mGrouthRecordInfoList.addAll(datas);
                    }
                    // The adapter is created on the first successful reply; later replies hand it
                    // the same list and redraw.
                    if (mAdapter == null) {
                        mAdapter = new WordAndRecordAdapter(this, mGrouthRecordInfoList);
                        mAdapter.setItemCliclkListener(this);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setList(mGrouthRecordInfoList);
                        mAdapter.notifyDataSetChanged();
                    }

                    // An empty page stops further loading. Example: 25 entries give pages of 10,
                    // 10 and 5, so load-more stays on; page 4 returns 0 and load-more is turned
                    // off.
                    if (datas.size() == 0) {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        mRecyclerView.setNoMore(false);
                        mRecyclerView.setLoadingMoreEnabled(true);
                        mRecyclerView.loadMoreComplete();
                    }

                } else {
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again; page 1 is never lowered.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }
                // Checked after both success and failure, so the empty view matches whatever list
                // is held.
                emptyView.setVisibility(mGrouthRecordInfoList.size() > 0 ?
                        View.GONE : View.VISIBLE);

                break;
            case R.id.deleteGrouthContentInfor:
                hideProgress();
                if (checkResponse(msg)) {
                    // Other event-bus subscribers are told the records changed.
                    EventBus.getDefault().post(new GrowthEven(999));
                    InfoResult<String> result = (InfoResult<String>) msg.obj;
                    // The row is found through mPosition, so the list must not have changed since
                    // the row was clicked.
                    GrouthRecordInfo deleteItem = mGrouthRecordInfoList.get(mPosition);
                    if (mAdapter != null) {
                        mAdapter.deleteItem(deleteItem);
                    }
                    emptyView.setVisibility(mGrouthRecordInfoList.size() > 0 ?
                            View.GONE : View.VISIBLE);
                    Toast.makeText(this, result.getDesc(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shieldGrouthContentInfor:
                hideProgress();
                if (checkResponse(msg)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    // A shielded entry is not removed locally; the whole list is reloaded from
                    // page 1.
                    onRefresh();

                }
                break;
        }

    }

    /**
     * Makes this activity the dialog's callback, so confirm and cancel arrive at onDeleteConfirm
     * and onDeleteCancel.
     */
    public void showDeleteDialog(String msg) {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.setMsgContent(msg);
        deleteDialog.show();
    }


    @Override
    public void onClick(View v) {
        // A null view or a click that MyUtil.isFastClick rejects is ignored.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_left_btn:
                // The title back button always returns RESULT_OK to the caller.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.title_right_btn:
                //写新的感悟
                Intent intent = new Intent(this, AddWordActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_ADD_WORD);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Stored before the null check, so a later dialog callback uses this row even when the
        // view is null.
        mPosition = position;
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_item:
                Intent intent = new Intent(this, WordAndRecordDetailActivity.class);
                // The whole record is passed to the detail screen; if that screen returns
                // RESULT_OK, the list reloads.
                intent.putExtra("mGrouthRecordInfo", mGrouthRecordInfoList.get(position));
                intent.putExtra("remarksDetail", "remarksDetail");
                startActivityForResult(intent, REQUEST_CODE_FOR_ADD_WORD_DETAIL);
                break;

            case R.id.ll_delete:
                ItemDeleteDialog deleteDialog = new ItemDeleteDialog(WordAndRecordActivity.this);
                //设置宽度
                WindowManager.LayoutParams lp = deleteDialog.getWindow().getAttributes();
                // The width is set before show, at screen width minus 40dp. Example: on a 1080px
                // screen where 40dp is 120px, the dialog is 960px wide.
                lp.width = MethodUtil.getScreenWidth(WordAndRecordActivity.this) - APKUtil.dip2px(WordAndRecordActivity.this, 40);
                deleteDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code is ignored and the list is kept as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_ADD_WORD) { //写新的感悟
                onRefresh();
            } else if (requestCode == REQUEST_CODE_FOR_ADD_WORD_DETAIL) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply replace the list instead of appending to it.
        pageNo = 1;
        getDataFromServer(true);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and onResponse rolls it back if the request
        // fails.
        pageNo++;
        getDataFromServer(true);
    }


    @Override
    public void onDeleteConfirm() {
        GrouthRecordInfo mInfo = mGrouthRecordInfoList.get(mPosition);
        UserInfo publishUser = mInfo.getPublishUser();
        String role = "0";//1为班主任 0 为非班主任
        // If the publisher or the user is unknown, no request is sent.
        if (publishUser != null && mUserInfo != null) {
            // The current class's role replaces the default only when it is present and not empty.
            if (MyDroid.getsInstance().getCurrentClassInfo() != null
                    && !TextUtils.isEmpty(MyDroid.getsInstance().getCurrentClassInfo().getClassRole())) {
                role = MyDroid.getsInstance().getCurrentClassInfo().getClassRole();
            }

            // Entries posted by this user, or any entry when the role is "1", are deleted; all
            // others are shielded.
            if ((publishUser.getUserID().equals(mUserInfo.getUserID())) || "1".equals(role)) {//自己发布的或者是班主任删除

                growthRecordLogic.deleteGrouthContentInfor(mUserInfo.getUserID(), mInfo.getGrouthID(), mUserInfo.getuRole(), mInfo.getNewsType());
            } else {
                growthRecordLogic.shieldGrouthContentInfor(mUserInfo.getUserID(), mInfo.getGrouthID(), mUserInfo.getuRole(), mInfo.getNewsType());
            }
        }
    }

    @Override
    public void onDeleteCancel() {

    }

    @Override
    public void onBackPressed() {
        // In full screen, back leaves full-screen playback instead of closing the activity.
        if (mFull) {
            GSYVideoManager.backFromWindowFull(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Turning back to portrait clears the flag, so scrolling releases off-screen videos again.
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses and resumes together with the activity.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Every video is released when the activity is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

}
