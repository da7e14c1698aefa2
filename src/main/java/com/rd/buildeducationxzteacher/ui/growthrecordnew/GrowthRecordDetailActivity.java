/*
 * Shows one growth record. The body is a web page in XWebView, and below it sit like, comment and
 * share actions, a list of the users who liked it and a comment list. The record arrives as the
 * Serializable extra "GrouthRecordInfo". Like, unlike and comment results change that object in
 * place once the server confirms, and setPraiseData or setCommentData then redraws from it. The
 * page calls back through the "android" JavaScript bridge to preview images, delete the record or
 * open the edit screen. Comment state is split across two steps: comment() or a tap on a comment
 * sets the reply target, sendCommentOrReply stores the sender and text, and addNewComment reads
 * them back when the addComment reply arrives.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.AutoNextLineLinearLayout;
import com.android.baseline.widget.comment.CommentInputWindow;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.GrowthRecordEven;
import com.rd.buildeducationxzteacher.api.even.ObservationRecordEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.UrlParams;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.view.ActionItem;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.circlesListView.adapter.CirclesBaseCommentAdapter;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 成长档案详情
 */
public class GrowthRecordDetailActivity extends AppBasicActivity implements View.OnClickListener {

    private ClassMomentsLogic classMomentsLogic;

    @ViewInject(R.id.xWebView)
    XWebView xWebView;
    @ViewInject(R.id.rcv_praise_collect)
    PraiseCollectView rcvPraiseCollect;
    @ViewInject(R.id.ll_see_more)
    LinearLayout llSeeMore;
    @ViewInject(R.id.tv_see_more)
    TextView tvSeeMore;
    @ViewInject(R.id.scrollView)
    NestedScrollView nestedScrollView;
    @ViewInject(R.id.ll_praise_person)
    LinearLayout llPraisePerson;
    @ViewInject(R.id.praise_person_view)
    AutoNextLineLinearLayout praiseView;

    @ViewInject(R.id.rv_comment)
    RecyclerViewImplementsContextMenu rvComment;

    /**
     * 评论对象
     */
    private UserInfo commentFromUser;

    /**
     * 被评论（回复）对象
     */
    private UserInfo commentToUser;
    /**
     * 评论内容
     */
    private String commentContent;

    /**
     * 评论等级（1级，2级评论）
     */
    private int mCommentType = 0;

    /**
     * 评论输入窗口
     */
    private CommentInputWindow commentInputWindow;

    /**
     * The record being shown. Every handler reads and mutates this single object, so the like and
     * comment views always reflect its current contents.
     */
    private GrouthRecordInfo grouthRecordInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_record_detail;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "详情", false);
        classMomentsLogic = new ClassMomentsLogic(this, this);
        commentInputWindow = new CommentInputWindow(this);
        setListener();
    }

    @Override
    protected void initData() {
        // The extra must be present; initWebView and every later handler dereference
        // grouthRecordInfo without a null check.
        grouthRecordInfo = (GrouthRecordInfo) getIntent().getSerializableExtra("GrouthRecordInfo");
        initWebView();
        initGrowthRecordData();
    }

    private void initWebView() {
        // Set to 1 when the record's publisher is the logged-in user and 0 otherwise. The same
        // flag fills both URL parameters.
        int isReception = grouthRecordInfo.getPublishUser().getUserID().equals(MyDroid.getsInstance().getUserInfo().getUserID()) ? 1 : 0;
        xWebView.loadUrl(UrlParams.getGrowthRecordDetailParams(this, grouthRecordInfo.getGrouthDetailUrl(), isReception, isReception));
        // Exposes JavaScriptInterface to page scripts under the name "android".
        xWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
    }

    /**
     * Methods called from page JavaScript. The WebView runs them on a background thread, so the
     * two that touch UI post their work to runOnUiThread.
     */
    public class JavaScriptInterface {

        @JavascriptInterface
        public void previewImage(String url) {
            PicturePreviewActivity.actionStart(GrowthRecordDetailActivity.this, url);
        }

        @JavascriptInterface
        public void deleteClassCircle() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDeleteDialog();
                }
            });
        }

        @JavascriptInterface
        public void editClassCircle() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(GrowthRecordDetailActivity.this, GrowthRecordAddActivity.class);
                    // The edit screen receives only the record ID, not the record object.
                    intent.putExtra("GrouthID", grouthRecordInfo.getGrouthID());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 显示删除窗口
     */
    public void showDeleteDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(GrowthRecordDetailActivity.this);
        deleteDialog.setOnDeleteCallBack(new DeleteDialog.OnDeleteCallBack() {
            @Override
            public void onDeleteConfirm() {
                // Closes the dialog first and then sends the delete request; the reply is handled
                // in onResponse under deleteGrouthContentInfor.
                deleteDialog.dismiss();
                deleteGrouthContentInfor();
            }

            @Override
            public void onDeleteCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    private void deleteGrouthContentInfor() {
        showProgress(getString(R.string.loading_text));
        classMomentsLogic.deleteGrouthContentInfor(grouthRecordInfo.getGrouthID(), "4");
    }

    private void initGrowthRecordData() {
        setPraiseData(grouthRecordInfo);
        setCommentData(grouthRecordInfo);
    }


    private void setListener() {
        rcvPraiseCollect.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem actionItem, int flag) {
                // Item type 2 opens sharing, 3 opens the comment box and 4 toggles the like; any
                // other type is ignored.
                switch (actionItem.mItemType) {
                    case 2:
                        transparent();
                        break;
                    case 3:
                        comment();
                        break;
                    case 4:
                        praise();
                        break;
                }
            }
        });

        commentInputWindow.setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {
            @Override
            public void onSendBtnClicked(String commentContent) {
                sendCommentOrReply(commentContent);
            }
        });
        tvSeeMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_see_more:
                if (grouthRecordInfo != null) {
                    // The expanded or collapsed state is stored on the record itself, and
                    // setCommentData reads it back to choose between the full and the shortened
                    // list.
                    grouthRecordInfo.setSeeMore(!grouthRecordInfo.isSeeMore());
                }
                this.setCommentData(grouthRecordInfo);
                break;
        }
    }

    /**
     * Opens ShareDialog for this record with type "3", stretched to the full screen width and
     * anchored to the bottom.
     */
    public void transparent() {
        if (grouthRecordInfo != null) {
            ShareDialog downloadDialog = new ShareDialog(this, "", "", "");
            downloadDialog.setGrouthRecordInfo(grouthRecordInfo);
            downloadDialog.setType("3");
            downloadDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
            downloadDialog.getWindow().setGravity(Gravity.BOTTOM);
            downloadDialog.show();
        }
    }

    public void comment() {
        // Resets to a top-level comment, so a reply target chosen earlier is not reused.
        mCommentType = 0;
        commentToUser = null;
        commentInputWindow.showPopupWindow(getWindow().getDecorView());
    }

    public void praise() {
        String bodyID;
        // For news type "6" the server addresses the record by bodyID and otherwise by grouthID;
        // sendCommentOrReply applies the same rule.
        if (grouthRecordInfo.getNewsType().equals("6")) {
            bodyID = grouthRecordInfo.getBodyID();
        } else {
            bodyID = grouthRecordInfo.getGrouthID();
        }

        showProgress(getString(R.string.loading_text));
        // Status "0" (not liked) sends a like and "1" sends an unlike; any other value sends no
        // request.
        if (grouthRecordInfo.getFavourStatus().equals("0")) {
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), bodyID, MyDroid.getsInstance().getUserInfo().getuRole(), grouthRecordInfo.getNewsType());
        } else if (grouthRecordInfo.getFavourStatus().equals("1")) {
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), bodyID, MyDroid.getsInstance().getUserInfo().getuRole(), grouthRecordInfo.getNewsType());
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Both refresh events are posted for every reply, before the switch and regardless of
        // success.
        EventBus.getDefault().post(new GrowthRecordEven(999));
        EventBus.getDefault().post(new ObservationRecordEven(999));
        switch (msg.what) {
            case R.id.praiseToServer: {
                hideProgress();
                if (checkResponse(msg)) {

                    // Mirrors the server locally by setting the status to liked and appending the
                    // current user to the likers, then redraws.
                    grouthRecordInfo.setFavourStatus("1");
                    grouthRecordInfo.getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                    setPraiseData(grouthRecordInfo);
                }
            }
            break;

            case R.id.cancelPraiseToServer: {
                hideProgress();
                if (checkResponse(msg)) {

                    grouthRecordInfo.setFavourStatus("0");
                    // Removes every entry with the current user's ID. The i-- step re-checks the
                    // slot that the next element shifts into. For example, with [A, me, me, B] the
                    // check at i=1 removes, i drops to 0 and then returns to 1, so the second "me"
                    // is caught too.
                    for (int i = 0; i < grouthRecordInfo.getFavourUserList().size(); i++) {
                        if (MyDroid.getsInstance().getUserInfo().getUserID().equals(grouthRecordInfo.getFavourUserList().get(i).getUserID())) {
                            grouthRecordInfo.getFavourUserList().remove(i);
                            i--;
                        }
                    }
                    setPraiseData(grouthRecordInfo);
                }
            }
            break;

            //  评论
            case R.id.addComment: {
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;

                    // The new comment's ID is read from the reply data; without an ID, nothing is
                    // added locally.
                    String commentId = APKUtil.getValueByJsonObject(result.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentId)) {
                        addNewComment(commentId);
                    }
                }
            }
            break;

            // 删除
            case R.id.deleteGrouthContentInfor: {
                hideProgress();
                if (checkResponse(msg)) {
                    // Posted a second time after a successful delete, and then the screen closes.
                    EventBus.getDefault().post(new GrowthRecordEven(999));
                    onBackPressed();
                }
                break;
            }
        }
    }

    /**
     * 添加评论
     *
     * @param commentId
     */
    private void addNewComment(String commentId) {
        // Built from the fields that sendCommentOrReply stored, so those fields describe the last
        // comment that was sent.
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentID(commentId);
        commentInfo.setCommentContent(commentContent);
        commentInfo.setCommentFromUser(commentFromUser);
        commentInfo.setCommentToUser(commentToUser);
        grouthRecordInfo.getCommentList().add(commentInfo);
        setCommentData(grouthRecordInfo);
    }

    public void sendCommentOrReply(String commentContent) {
        // Null or empty text only shows a toast, and no request is sent.
        if (TextUtils.isEmpty(commentContent)) {
            showToast("不能提交空内容!");
            return;
        }
        this.commentContent = commentContent;
        String bodyID;
        if (grouthRecordInfo.getNewsType().equals("6")) {
            bodyID = grouthRecordInfo.getBodyID();
        } else {
            bodyID = grouthRecordInfo.getGrouthID();
        }
        commentFromUser = MyDroid.getsInstance().getUserInfo();
        // 添加1级评论
        if (mCommentType == 0) {
            classMomentsLogic.addComment(commentFromUser.getUserID(),
                    commentFromUser.getuRole(),
                    grouthRecordInfo.getNewsType(),
                    bodyID, commentContent, "", "");
            // 添加2级评论
        } else if (1 == mCommentType) {
            classMomentsLogic.addComment(commentFromUser.getUserID(),
                    commentFromUser.getuRole(),
                    grouthRecordInfo.getNewsType(),
                    bodyID, commentContent,
                    commentToUser.getUserID(), commentToUser.getuRole());
        }
    }

    /**
     * Applies comment deletions broadcast from elsewhere. Events are ignored once the activity is
     * finishing. Only the first comment with a matching ID is removed, and the list is redrawn
     * even when nothing matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        if (!isFinishing()) {
            if (even.getMsgWhat() == ClassCommentEven.MSG_DELETE_COMMENT) {
                String commentId = even.getCommentId();
                List<CommentInfo> commentList = grouthRecordInfo.getCommentList();
                if (commentList != null && commentList.size() > 0) {
                    for (int i = 0; i < commentList.size(); i++) {
                        if (commentList.get(i).getCommentID().equals(commentId)) {
                            grouthRecordInfo.getCommentList().remove(i);
                            break;
                        }
                    }
                }
                setCommentData(grouthRecordInfo);
            }
        }
    }

    /**
     * 设置点赞、赞列表数据
     *
     * @param mContentInfo
     */
    protected void setPraiseData(GrouthRecordInfo mContentInfo) {

        // With a null liker list the count is left unchanged and the names row is hidden.
        final List<UserInfo> favourUserList = mContentInfo.getFavourUserList();
        if (favourUserList != null) {
            rcvPraiseCollect.setPraiseNum(String.valueOf(favourUserList.size()));
        }

        // Only the exact status "1" shows the liked state.
        if (mContentInfo.getFavourStatus().equals("1")) {
            rcvPraiseCollect.setPraiseStatus(true);
        } else {
            rcvPraiseCollect.setPraiseStatus(false);
        }

        // Clears the old name views so that a redraw does not duplicate names.
        if (praiseView != null) {
            praiseView.removeAllViews();
        }

        if (favourUserList != null && favourUserList.size() > 0) {
            llPraisePerson.setVisibility(View.VISIBLE);
            for (int i = 0; i < favourUserList.size(); i++) {
                TextView txt = new TextView(this);
                // The tag holds the list index, so the click handler can find the right user.
                txt.setTag(i);
                txt.setTextSize(12);
                txt.setTextColor(getResources().getColor(R.color.praise_comment_text_color));
                // Every name except the last is followed by "、". For three likers A, B and C the
                // views read "A、", "B、" and "C". A name that is empty leaves its view without
                // text.
                if (i == favourUserList.size() - 1) {
                    if (!TextUtils.isEmpty(favourUserList.get(i).getUserName())) {
                        txt.setText(favourUserList.get(i).getUserName());
                    }
                } else {
                    if (!TextUtils.isEmpty(favourUserList.get(i).getUserName())) {
                        txt.setText(favourUserList.get(i).getUserName() + "、");
                    }
                }
                txt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v == null) {
                            return;
                        }
                        int index = (Integer) v.getTag();
                        // Opens the user card and parses the role string as an int; a non-numeric
                        // role would throw.
                        ActivityHelper
                                .startUserCardActivity(
                                        favourUserList.get(index).getUserID(),
                                        Integer.parseInt(favourUserList.get(index).getuRole()));
                    }
                });
                praiseView.addView(txt);
            }
        } else {
            llPraisePerson.setVisibility(View.GONE);
        }
    }

    protected void setCommentData(GrouthRecordInfo mContentInfo) {
        // A new layout manager and a new adapter are created on every redraw.
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        final List<CommentInfo> reMarkList = mContentInfo.getCommentList();
        List<CommentInfo> mPartCommentList = new ArrayList<>();
        String classMomentPublishUserID = "";
        if (mContentInfo.getPublishUser() != null) {
            classMomentPublishUserID = mContentInfo.getPublishUser().getUserID();
        }
        if (reMarkList != null && reMarkList.size() > 0) {
            rvComment.setVisibility(View.VISIBLE);

            // Up to three comments are shown in full without the see-more bar. With more, only the
            // first three are kept and the bar appears. For example, with 5 comments the collapsed
            // view shows 3, and see-more switches to all 5.
            if (reMarkList.size() <= 3) {
                llSeeMore.setVisibility(View.GONE);
                mPartCommentList.clear();
                mPartCommentList.addAll(reMarkList);
            } else {
                llSeeMore.setVisibility(View.VISIBLE);
                mPartCommentList.clear();
                for (int i = 0; i < 3; i++) {
                    mPartCommentList.add(reMarkList.get(i));
                }
            }

            CirclesBaseCommentAdapter adapter = null;
            if (mContentInfo.isSeeMore()) {
                adapter = new CirclesBaseCommentAdapter(this, reMarkList, 0, true, classMomentPublishUserID, "");
                rvComment.setAdapter(adapter);
                tvSeeMore.setText(this.getResources().getString(R.string.see_less));
            } else {
                adapter = new CirclesBaseCommentAdapter(this, mPartCommentList, 0, true, classMomentPublishUserID, "");
                rvComment.setAdapter(adapter);
                tvSeeMore.setText(this.getResources().getString(R.string.see_more));
            }

            adapter.setItemCliclkListener(new CirclesBaseCommentAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View v, View childView, int position) {
                    // The tapped position is looked up in the full comment list. This matches the
                    // shortened list because that list is always a prefix of the full one.
                    mCommentType = 1;
                    List<CommentInfo> allCommentList = grouthRecordInfo.getCommentList();
                    if (allCommentList != null) {
                        commentToUser = allCommentList.get(position).getCommentFromUser();
                    }
                    if (commentToUser != null) {
                        // Opens the input with a reply prefix plus the target's name; if the
                        // tapped comment has no sender, no input opens.
                        commentInputWindow.showPopupWindow(getWindow().getDecorView(), getResources().getString(R.string.return_message) + commentToUser.getUserName() + ":");
                    }
                }
            });
        } else {
            rvComment.setVisibility(View.GONE);
            llSeeMore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (xWebView != null) {
            // Releases the WebView when the activity is destroyed.
            xWebView.destroy();
        }
    }

}
