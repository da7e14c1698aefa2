/*
 * Shows a paged list of growth records (messages and moments) for the current child, with
 * pull-to-refresh, load-more, a detail screen, sharing, likes and comments or replies. Pages are
 * requested through GrowthRecordNewLogic, and likes and comments through ClassMomentsLogic. Every
 * result comes back through onResponse, selected by message.what. Fields such as mParentPosition,
 * mCommentType, commentToUser and commentContent are set when the user acts and read later when
 * the server answers. EventBus events from other screens either remove a deleted comment or reload
 * the whole list.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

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
import com.rd.buildeducationxzteacher.api.even.GrowthRecordEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.callBack.GrowthActionCallBack;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.MessageRecordAdapter;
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
 * Function: 寄语与时刻
 */

public class MessageRecordActivity extends AppBasicActivity implements View.OnClickListener, GrowthActionCallBack {

    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.rv_message_moment)
    RecyclerView rvMessageMoment;
    private MessageRecordAdapter messageRecordAdapter;
    private ClassMomentsLogic classMomentsLogic;
    private GrowthRecordNewLogic growthRecordNewLogic;
    private CommentInputWindow commentInputWindow;
    /**
     * Index into the adapter's data source of the record last acted on. It is set by comment,
     * praise, transparent and onCommentItemClick, and read when the addComment or praise responses
     * arrive, so the response updates whichever record was chosen last.
     */
    private int mParentPosition = 0;// parent类型item所在位置
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a non-empty page
     * arrives; the page size is fixed at 10 in onRequestData.
     */
    private int pageNo = 1;
    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    /**
     * Chooses between the two addComment calls in sendCommentOrReply.
     */
    private int mCommentType = 0;// 评论类型=0：评论；=1：回复
    private int mCommentPosition = 0;// 评论item所在位置
    private String commentContent;// 评论内容
    /**
     * Null for a top-level comment; for a reply it is the sender of the tapped comment.
     */
    private UserInfo commentToUser;// 接收评论人
    private UserInfo commentFromUser;// 发送评论人
    /**
     * Records from all pages loaded so far, handed to the adapter on each response; it is cleared
     * when page 1 arrives.
     */
    private List<GrouthRecordInfo> growthRecordInfoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_record;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "寄语与时刻", true);
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        classMomentsLogic = new ClassMomentsLogic(this, this);
        // The right title button shows a write icon and opens GrowthRecordAddActivity through
        // onClick.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_write, 0);
        commentInputWindow = new CommentInputWindow(this);
        rightBtn.setOnClickListener(this);
        initRefreshView();
        setMessageRecordAdapter();
        setListener();
    }

    @Override
    protected void initData() {
        // The first load uses pageNo 1, so its response starts a fresh list.
        onRequestData();
    }

    private void setListener() {
        commentInputWindow.setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {
            @Override
            public void onSendBtnClicked(String content) {
                sendCommentOrReply(content);
            }
        });
    }

    /**
     * 上下拉刷新
     */
    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is re-enabled here because an empty page switches it off in
                // onResponse; resetting pageNo makes the response replace the list instead of
                // appending.
                smartRefreshLayout.setEnableLoadMore(true);
                pageNo = 1;
                onRequestData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the current pageNo, which the previous non-empty page has already
                // advanced.
                onRequestData();
            }
        });
    }

    /**
     * 获取成长记录数据列表
     */
    private void onRequestData() {
        showProgress(getString(R.string.loading_text));
        // Uses the current user's ID, role and current child ID from the MyDroid singleton; the
        // result arrives in onResponse under R.id.grouthRecordInforList.
        growthRecordNewLogic.growthRecordInfoList(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserRole(),
                MyDroid.getsInstance().getCurrentChildInfo().getChildID(), String.valueOf(pageNo), String.valueOf(10));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_right_btn) {
            // Request code 10 is matched in onActivityResult to reload after a record is added.
            startActivityForResult(new Intent(this, GrowthRecordAddActivity.class), 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加一条消息记录后
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // autoRefresh fires the refresh listener, which resets pageNo to 1 and reloads.
            smartRefreshLayout.autoRefresh();
        }
    }

    private void setMessageRecordAdapter() {
        if (null == messageRecordAdapter) {
            // The adapter starts with an empty list; the real list is supplied by setDataSource
            // when the first page arrives.
            messageRecordAdapter = new MessageRecordAdapter(this, new ArrayList<>(),
                    R.layout.adapter_growth_record_type1);
            rvMessageMoment.setLayoutManager(new LinearLayoutManager(this));
            rvMessageMoment.setAdapter(messageRecordAdapter);
            messageRecordAdapter.setGrowthActionCallBack(this);
            messageRecordAdapter.setOnItemClickListener(new MessageRecordAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View convertView, int position) {
                        GrouthRecordInfo grouthRecordInfo = messageRecordAdapter.getDataSource().get(position);
                        startActivity(new Intent(MessageRecordActivity.this,GrowthRecordDetailActivity.class)
                                .putExtra("GrouthRecordInfo",grouthRecordInfo));
                }

                @Override
                public void onCommentItemClick(View view, View view1, int position, int commentPosition) {
                    // A tap on an existing comment starts a reply: the record position, the
                    // comment index and type 1 are stored for sendCommentOrReply.
                    mParentPosition = position;
                    mCommentPosition = commentPosition;
                    mCommentType = 1;
                    List<CommentInfo> commentList = messageRecordAdapter.getDataSource().get(position).getCommentList();
                    if (commentList != null) {
                        commentToUser = commentList.get(commentPosition).getCommentFromUser();
                    }
                    if (commentToUser != null) {
                        // The input popup opens only when a recipient is known, with a hint made
                        // of the return_message text and that user's name.
                        commentInputWindow.showPopupWindow(getWindow().getDecorView(),
                                getResources().getString(R.string.return_message) + commentToUser.getUserName() + ":");
                    }
                }
            });
        } else {
            messageRecordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        switch (message.what) {
            case R.id.grouthRecordInforList:
                // The progress dialog and both refresh indicators are closed before the result is
                // checked, so a failed request does not leave them spinning.
                hideProgress();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (checkResponse(message)) {
                    List<GrouthRecordInfo> data = (List<GrouthRecordInfo>) ((InfoResult) message.obj).getData();
                    // Page 1 replaces the accumulated list and later pages append. For example,
                    // after three pages (30 items) a refresh sets pageNo to 1, clears the list,
                    // adds 10 items and moves pageNo to 2.
                    if (pageNo == 1) {
                        growthRecordInfoList.clear();
                    }
                    growthRecordInfoList.addAll(data);
                    messageRecordAdapter.setDataSource(growthRecordInfoList);
                    messageRecordAdapter.notifyDataSetChanged();
                    // The empty view appears only when no records have been loaded at all.
                    emptyView.setVisibility(((null == growthRecordInfoList) || (growthRecordInfoList.size() <= 0)) ? View.VISIBLE : View.GONE);
                    // An empty page marks the end: load-more stays off until the next refresh
                    // turns it back on.
                    if (data != null && data.size() > 0) {
                        pageNo++;
                    } else {
                        smartRefreshLayout.setNoMoreData(true);
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                break;
            case R.id.addComment:
                hideProgress();
                if (checkResponse(message)) {
                    // The server returns an object whose commentID field is read through APKUtil.
                    // The comment is then added locally without reloading the list, and only when
                    // that ID is non-empty.
                    Object mData = ((InfoResult) message.obj).getData();// 添加成功后返回的评论ID
                    String commentId = APKUtil.getValueByJsonObject(mData, "commentID");
                    if (!TextUtils.isEmpty(commentId)) {
                        addNewComment(commentId);
                    }
                }
                break;
            case R.id.praiseToServer:
                hideProgress();
                if (checkResponse(message)) {
                    // A successful like marks the record as favoured and adds the current user to
                    // its favour list in place.
                    messageRecordAdapter.getDataSource().get(mParentPosition).setFavourStatus("1");
                    messageRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                    messageRecordAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.cancelPraiseToServer:
                hideProgress();
                if (checkResponse(message)) {
                    // Unliking removes every entry whose user ID matches the current user. The i--
                    // keeps the index on the element that shifted into the freed slot, so for [A,
                    // me, me, B] both "me" entries are removed and A and B remain.
                    messageRecordAdapter.getDataSource().get(mParentPosition).setFavourStatus("0");
                    for (int i = 0; i < messageRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().size(); i++) {
                        if (MyDroid.getsInstance().getUserInfo().getUserID().equals(messageRecordAdapter.getDataSource()
                                .get(mParentPosition).getFavourUserList().get(i).getUserID())) {
                            messageRecordAdapter.getDataSource().get(mParentPosition).getFavourUserList().remove(i);
                            i--;
                        }
                    }
                    messageRecordAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

    /**
     * 分享
     */
    @Override
    public void transparent(int position) {
        // Opens the share dialog for the record at the given position with type "3", full screen
        // width and bottom gravity.
        mParentPosition = position;
        ShareDialog sharedialog = new ShareDialog(this);
        sharedialog.setGrouthRecordInfo(messageRecordAdapter.getDataSource().get(position));
        sharedialog.setType("3");
        Window window = sharedialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = MethodUtil.getScreenWidth(this);
        window.setGravity(Gravity.BOTTOM);
        sharedialog.show();
    }

    /**
     * 评论
     */
    @Override
    public void comment(int position) {
        // A top-level comment uses type 0 and clears commentToUser, so the local copy built in
        // addNewComment has no recipient.
        mParentPosition = position;
        mCommentType = 0;
        commentToUser = null;
        commentInputWindow.showPopupWindow(getWindow().getDecorView());
    }

    /**
     * 赞
     */
    @Override
    public void praise(int position) {
        mParentPosition = position;
        GrouthRecordInfo grouthRecordInfo = messageRecordAdapter.getDataSource().get(position);
        String bodyId = "";
        // Records of newsType "6" are addressed by bodyID, and all other types by grouthID;
        // sendCommentOrReply uses the same rule.
        if (grouthRecordInfo.getNewsType().equals("6")) {
            bodyId = grouthRecordInfo.getBodyID();
        } else {
            bodyId = grouthRecordInfo.getGrouthID();
        }
        showProgress(getString(R.string.loading_text));
        // A favour status of "0" sends a like and "1" sends an unlike; any other value sends no
        // request.
        if (grouthRecordInfo.getFavourStatus().equals("0")) {
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), bodyId, MyDroid.getsInstance().getUserInfo().getuRole(), grouthRecordInfo.getNewsType());
        } else if (grouthRecordInfo.getFavourStatus().equals("1")) {
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), bodyId, MyDroid.getsInstance().getUserInfo().getuRole(), grouthRecordInfo.getNewsType());
        }
    }
    /**
     * @param commentId:添加评论返回的ID
     */
    private void addNewComment(String commentId) {
        // Rebuilds the comment locally from the content, sender and recipient stored when it was
        // sent, and appends it to the record at mParentPosition.
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentID(commentId);
        commentInfo.setCommentContent(commentContent);
        commentInfo.setCommentFromUser(commentFromUser);
        commentInfo.setCommentToUser(commentToUser);
        messageRecordAdapter.getDataSource().get(mParentPosition).getCommentList().add(commentInfo);
        messageRecordAdapter.notifyDataSetChanged();
    }

    public void sendCommentOrReply(String text) {
        // Empty text is rejected with a toast before any stored state changes.
        if (TextUtils.isEmpty(text)) {
            showToast("不能提交空内容!");
            return;
        }
        // The content and the sender are kept so that addNewComment can build the local comment
        // once the server returns its ID.
        commentContent = text;
        GrouthRecordInfo grouthRecordInfo = messageRecordAdapter.getDataSource().get(mParentPosition);
        String bodyId = "";
        if (grouthRecordInfo.getNewsType().equals("6")) {
            bodyId = grouthRecordInfo.getBodyID();
        } else {
            bodyId = grouthRecordInfo.getGrouthID();
        }
        commentFromUser = MyDroid.getsInstance().getUserInfo();
        // A comment sends an empty recipient ID and role; a reply sends the recipient taken from
        // the tapped comment.
        if (mCommentType == 0) {// 添加评论
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), grouthRecordInfo.getNewsType(), bodyId, text, "", "");
        } else if (1 == mCommentType) {// 添加回复
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), grouthRecordInfo.getNewsType(), bodyId, text, commentToUser.getUserID(), commentToUser.getuRole());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        // Events that arrive while the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        switch (even.getMsgWhat()) {
            case ClassCommentEven.MSG_DELETE_COMMENT: {
                String commentId = even.getCommentId();
                if (messageRecordAdapter.getDataSource() != null && messageRecordAdapter.getDataSource().size() > 0) {
                    // Searches every record's comments and removes the first one in each record
                    // whose ID matches the deleted comment, then redraws the list.
                    for (int i = 0; i < messageRecordAdapter.getDataSource().size(); i++) {
                        List<CommentInfo> commentList = messageRecordAdapter.getDataSource().get(i).getCommentList();
                        if (commentList != null && commentList.size() > 0) {
                            for (int j = 0; j < commentList.size(); j++) {
                                if (commentList.get(j).getCommentID().equals(commentId)) {
                                    commentList.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                }
                messageRecordAdapter.notifyDataSetChanged();
            }
            break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(GrowthRecordEven even) {
        if (isFinishing()) {
            return;
        }
        switch (even.getMsgWhat()) {
            // Event code 999 triggers a full reload through autoRefresh, which resets pageNo to 1.
            case 999:
                smartRefreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }
}
