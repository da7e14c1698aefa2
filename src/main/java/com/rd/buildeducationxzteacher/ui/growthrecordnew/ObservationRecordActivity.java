/*
 * Shows a paged list of observation records for the current child and lets the teacher like or
 * unlike a record, comment on it, reply to a comment, share it, or open its detail screen. Records
 * are requested through growthRecordNewLogic, and each server reply comes back into onResponse,
 * where it is picked out by Message.what. The adapter callbacks store the tapped row in
 * mParentPosition. onResponse and sendCommentOrReply later read that same index, so each result is
 * applied to the row touched last. Comment deletions reported through a subscribed event are
 * removed from the list held in memory.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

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
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.comment.CommentInputWindow;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.callBack.GrowthActionCallBack;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.ObservationRecordAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 观察记录列表
 */
public class ObservationRecordActivity extends AppBasicActivity implements View.OnClickListener, GrowthActionCallBack {
    @ViewInject(R.id.rv_observation_record)
    RecyclerView rvObservationRecord;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private ObservationRecordAdapter observationRecordAdapter;
    /**
     * Index of the record row last acted on. It is set by every adapter callback and read when a
     * praise, unpraise or comment reply arrives.
     */
    private int mParentPosition=0;
    private GrowthRecordNewLogic growthRecordNewLogic;
    private  ClassMomentsLogic classMomentsLogic;//班级圈操作
    private CommentInputWindow commentInputWindow;
    private String commentContent;
    /**
     * commentFromUser is set to the logged-in user at send time. commentToUser is null for a
     * top-level comment and holds the replied-to user for a reply. Both are copied into the
     * comment added after a successful addComment.
     */
    private UserInfo commentFromUser,commentToUser;
    /**
     * Starts at 1 and goes back to 1 on resume and on pull-to-refresh. It only advances when a
     * page comes back non-empty.
     */
    private int pageNo = 1;//页码
    /**
     * mCommentType 0 means a new comment on the record, and 1 means a reply to comment
     * mCommentPosition of that record.
     */
    private  int mCommentType=0,mCommentPosition=0;
    /**
     * Holds every page loaded so far. This same list is handed to the adapter as its data source.
     */
    private List<GrouthRecordInfo> growthRecordInfoList = new ArrayList<>();
    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_observation_record;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "观察记录", true);
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        classMomentsLogic=new ClassMomentsLogic(this,this);
        commentInputWindow=new CommentInputWindow(this);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_write, 0);

        rightBtn.setOnClickListener(this);
        initRefreshView();
        setObservationRecordAdapter();
        setListener();

    }

    @Override
    protected void initData() {
        // The spinner is hidden by the first onResponse, which the request sent from onResume
        // triggers.
        showProgress(getString(R.string.loading_text));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen comes back to the foreground, for example
        // after returning from the detail or template screen.
        pageNo = 1;
        onRequestData();
    }

    private void setListener() {
        commentInputWindow.setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {
            @Override
            public void onSendBtnClicked(String content) {
                sendCommentOrReply(content);
            }
        });
        rvObservationRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Closes the comment popup as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    commentInputWindow.dismiss();
                }
            }
        });
    }

    /**
     * 刷新加载
     */
    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Re-enables load-more, which onResponse turns off once an empty page arrives.
                smartRefreshLayout.setEnableLoadMore(true);
                pageNo = 1;
                onRequestData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                // Opens the template picker with request code 10.
                startActivityForResult(new Intent(this, ObservationRecordTemplateActivity.class), 10);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void setObservationRecordAdapter() {
        // The adapter is built once with an empty list. Records are supplied later by onResponse,
        // so a later call only redraws.
        if (observationRecordAdapter == null) {
            observationRecordAdapter = new ObservationRecordAdapter(this, new ArrayList<>(),R.layout.adapter_growth_record_type2);
            rvObservationRecord.setLayoutManager(new LinearLayoutManager(this));
            rvObservationRecord.setAdapter(observationRecordAdapter);
            observationRecordAdapter.setGrowthActionCallBack(this);
            observationRecordAdapter.setOnItemClickListener(new ObservationRecordAdapter.OnItemClickListener() {
                @Override
                public void onCommentItemClick(View clickView, View itemView, int itemParentPosition, int position) {
                    mParentPosition=itemParentPosition;
                    mCommentPosition=position;
                    mCommentType=1;
                    // itemParentPosition selects the record and position selects the comment
                    // inside that record's comment list.
                    List<CommentInfo> commentInfoList = observationRecordAdapter.getDataSource().get(itemParentPosition).getCommentList();
                    if (commentInfoList!=null){
                        commentToUser=commentInfoList.get(position).getCommentFromUser();
                    }
                    // The reply popup opens only when the tapped comment has a sender, and its
                    // hint addresses that user by name.
                    if(commentToUser!=null){

                        commentInputWindow.showPopupWindow(getWindow().getDecorView(), getResources().getString(R.string.return_message) + commentToUser.getUserName() + ":");
                    }
                }

                @Override
                public void onItemClick(View item, int position) {
                    // Passes the tapped record to the detail screen as the "GrouthRecordInfo"
                    // extra.
                    GrouthRecordInfo info = observationRecordAdapter.getDataSource().get(position);
                    startActivity(new Intent(ObservationRecordActivity.this, GrowthRecordDetailActivity.class).putExtra("GrouthRecordInfo", info));
                }

            });

        } else {
            observationRecordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 观察记录
     */
    private void onRequestData() {
        // Requests page pageNo with a page size of 10 for the current user, role and selected
        // child.
        growthRecordNewLogic.observeRecordList(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserRole(),
                MyDroid.getsInstance().getCurrentChildInfo().getChildID(),
                String.valueOf(pageNo),
                String.valueOf(10));
    }

    @Override
    public void onResponse(Message result) {
        super.onResponse(result);
        hideProgress();
        switch (result.what) {
            case R.id.growth_observation_record:
                InfoResult obsInfoResult = null;
                // Ends the refresh animation whether or not the response passes checkResponse.
                smartRefreshLayout.finishRefresh();
                if (checkResponse(result)) {
                    obsInfoResult = (InfoResult) result.obj;
                    List<GrouthRecordInfo> requestList = (List<GrouthRecordInfo>) obsInfoResult.getData();
                    // Page 1 replaces the list and later pages append to it. For example, if page
                    // 1 returns 10 records, the list holds 10 and pageNo becomes 2. An empty page
                    // after that marks no more data and turns off load-more.
                    if (pageNo == 1) {
                        growthRecordInfoList.clear();
                    }
                    growthRecordInfoList.addAll(requestList);
                    observationRecordAdapter.setDataSource(growthRecordInfoList);

                    observationRecordAdapter.notifyDataSetChanged();
                    // The empty view is shown only when the combined list has no records.
                    emptyView.setVisibility(growthRecordInfoList != null && growthRecordInfoList.size() > 0 ? View.GONE : View.VISIBLE);
                    if (requestList != null && requestList.size() > 0) {
                        pageNo++;
                    } else {
                        smartRefreshLayout.setNoMoreData(true);
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                break;
            case R.id.praiseToServer:
                if (checkResponse(result)) {
                    // On success the record is marked liked with status "1" and the current user
                    // is appended to its liker list, so the row updates without reloading.
                    observationRecordAdapter.getDataSource().get(mParentPosition).setFavourStatus("1");
                    observationRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                    observationRecordAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancelPraiseToServer:
                if (checkResponse(result)){
                    observationRecordAdapter.getDataSource().get(mParentPosition).setFavourStatus("0");
                    // Removes every liker entry whose ID matches the current user. The i-- keeps
                    // the index on the element that moved into the removed slot, so a following
                    // duplicate is not skipped.
                    for (int i=0;i<observationRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().size();i++){
                        if (MyDroid.getsInstance().getUserInfo().getUserID().equals(observationRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().get(i).getUserID())){
                            observationRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().remove(i);
                            i--;
                        }
                    }
                    observationRecordAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.addComment:
                if (checkResponse(result)){
                    // The new comment's ID is read from the response data. The comment is added
                    // locally only when that ID is non-empty.
                    String commentId = APKUtil.getValueByJsonObject(((InfoResult) result.obj).getData(),"commentID");
                    if (!TextUtils.isEmpty(commentId)){
                        addNewComment(commentId);
                    }
                }
                break;
        }
    }

    @Override
    public void transparent(int position) {
        // Opens the share dialog for the record with type "3", stretched to the screen width and
        // anchored to the bottom.
        mParentPosition=position;
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setGrouthRecordInfo(observationRecordAdapter.getDataSource().get(position));
        shareDialog.setType("3");
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void comment(int position) {
        mParentPosition=position;
        // Sets up a top-level comment: the target user is cleared so the server call and the local
        // copy carry no reply target.
        mCommentType=0;
        commentToUser=null;
        commentInputWindow.showPopupWindow(getWindow().getDecorView());

    }

    @Override
    public void praise(int position) {
        mParentPosition=position;
        String bodyID;
        GrouthRecordInfo info = observationRecordAdapter.getDataSource().get(position);
        // Records with news type "6" are identified by bodyID and all others by grouthID.
        // sendCommentOrReply uses the same rule.
        if (info.getNewsType().equals("6")) {
            bodyID = info.getBodyID();
        } else {
            bodyID = info.getGrouthID();
        }
        showProgress(getString(R.string.loading_text));
        // Status "0" sends a like and "1" sends an unlike. The result is applied in onResponse to
        // the row at mParentPosition.
        if (info.getFavourStatus().equals("0")) {
            //点赞
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), bodyID, MyDroid.getsInstance().getUserInfo().getuRole(), info.getNewsType());
        } else if (info.getFavourStatus().equals("1")) {
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), bodyID, MyDroid.getsInstance().getUserInfo().getuRole(), info.getNewsType());
        }
    }

    /**
     * Builds the local copy of the comment from the content and users captured in
     * sendCommentOrReply. It is appended to the comment list of the record at mParentPosition.
     */
    private void addNewComment(String commentID) {
        CommentInfo model = new CommentInfo();
        model.setCommentID(commentID);
        model.setCommentContent(commentContent);
        model.setCommentFromUser(commentFromUser);
        model.setCommentToUser(commentToUser);
        observationRecordAdapter.getDataSource().get(mParentPosition).getCommentList().add(model);
        observationRecordAdapter.notifyDataSetChanged();
    }

    public void sendCommentOrReply(String content) {
        // Empty input is rejected with a toast and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            showToast("不能提交空内容!");
            return;
        }
        // Kept so addNewComment can rebuild the comment after the server returns its ID.
        commentContent = content;
        String bodyID;
        GrouthRecordInfo info = observationRecordAdapter.getDataSource().get(mParentPosition);
        if (info.getNewsType().equals("6")) {
            bodyID = info.getBodyID();
        } else {
            bodyID = info.getGrouthID();
        }
        commentFromUser=MyDroid.getsInstance().getUserInfo();

        // A type 0 comment sends empty target ID and role. A type 1 reply sends the replied-to
        // user's ID and role.
        if (mCommentType==0){
            classMomentsLogic.addComment(commentFromUser.getUserID(),commentFromUser.getuRole(), info.getNewsType(),bodyID, content,"","");
        }else if(1 == mCommentType){
            classMomentsLogic.addComment(commentFromUser.getUserID(),commentFromUser.getuRole(), info.getNewsType(),bodyID, content,commentToUser.getUserID(),commentToUser.getuRole());
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven message) {
        // Skips the update when the activity is already finishing.
        if (isFinishing()) {
            return;
        }

        // For each record, removes the first comment whose ID matches the deleted one, then
        // redraws the whole list.
        if (message.getMsgWhat() == ClassCommentEven.MSG_DELETE_COMMENT) {
            String commentID = message.getCommentId();
            if (observationRecordAdapter.getDataSource() != null && observationRecordAdapter.getDataSource().size() > 0) {
                for (int i = 0; i < observationRecordAdapter.getDataSource().size(); i++) {
                    List<CommentInfo> commentList = observationRecordAdapter.getDataSource().get(i).getCommentList();
                    if (commentList != null && commentList.size() > 0) {
                        for (int j = 0; j < commentList.size(); j++) {
                            if (commentList.get(j).getCommentID().equals(commentID)) {
                                commentList.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
            observationRecordAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(MessageEven message) {
        // Returns early when the activity is finishing, so no later step runs.
        if (isFinishing()) {
            return;
        }

        int what = message.getMessage().what;
    }
}
