/*
 * Shows one growth record in detail: a web view loads the record's detail page, and a RecyclerView
 * below it shows the praise and comment rows from a one-item list. A bottom chat keyboard posts
 * comments and replies. onCreate must run initView and initRecyclerView before initData, because
 * initData binds the adapter and loads the web view, and initView must run before
 * initMessageInputToolBox, which wires the keyboard found there. User actions call
 * ClassMomentsLogic or GrowthRecordLogic, and their replies come back through onResponse keyed by
 * request id, where success posts a GrowthEven and updates the local list or closes the screen.
 * Page scripts call back through the "android" interface to set the title, control touch
 * interception and open image previews.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.webview.XWebView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.GrowthEven;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.PraiseCommentAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/ui/growthalbum/detailh5")
public class PhotoDetailActivity extends BasicActivity implements View.OnClickListener, CircleCallBack, PraiseCommentAdapter.OnItemClickListener, DeleteDialog.OnDeleteCallBack {

    private XRecyclerView mRecyclerView;
    private XWebView mWebView;
    /**
     * Holds only the record passed in, so the list adapter can render this single record as its
     * one row.
     */
    private List<GrouthRecordInfo> mList = new ArrayList<>();
    private PraiseCommentAdapter mAdapter;
    private UserInfo mFromUser;
    private UserInfo mUserInfo;
    /**
     * Comment the user last targeted, refreshed from mChildPosition when sending or when a
     * commenter's name is tapped.
     */
    private CommentInfo mCcommentInfo;
    private ClassMomentsLogic classMomentsLogic;
    /**
     * Index of the comment the adapter last reported. As an int field it starts at 0, and it is
     * set to -1 after a comment deletion succeeds. send and the delete-comment path both read it.
     */
    private int mChildPosition;
    private int mParentPosition;
    private GrowthRecordLogic growthRecordLogic;
    private GrouthRecordInfo mGrouthRecordInfo;
    private TextView tvRecord;
    private TextView tvRecordDate;

    private View viewRoot;
    /**
     * Decides at send time whether the text goes out as a top-level comment (COMMENT_TYPE_1) or as
     * a reply to mFromUser (COMMENT_TYPE_2). comment() sets the first and tapping a commenter's
     * name sets the second.
     */
    private int commentType = COMMENT_TYPE_1;
    private KJChatKeyboard box;
    private InputMethodManager inputMethodManager;
    private View fl_reply_box;
    private final int REQUEST_CODE_FOR_ADD_WORD = 1;
    /**
     * Time of the last accepted item click, used by onItemClick to drop taps that come less than
     * 300 ms apart.
     */
    private long mClickTime = 0;

    @Override
    public void onResponse(Message msg) {
        // msg.what carries the request id that the logic call echoes back, so each case handles
        // the reply to one kind of request.
        switch (msg.what) {
            // Delete falls through into shield, so both replies share the same handling: hide
            // progress, broadcast, show the server's message and close this screen.
            case R.id.deleteGrouthContentInfor:
                // 删除成长记录返回
            case R.id.shieldGrouthContentInfor:
                // 屏蔽成长记录返回
                hideProgress();
                if (checkResponse(msg)) {
                    // Posted on the default EventBus so subscribers elsewhere can react to the
                    // changed record. The same event follows every successful reply below.
                    EventBus.getDefault().post(new GrowthEven(999));
                    showToast(((InfoResult) msg.obj).getDesc());
                    finish();
                }
                break;
            case R.id.praiseToServer:
                // 点赞返回
                hideProgress();
                // The local favour status is not changed here. The reply only produces a toast and
                // the broadcast event.
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    String desc = ((InfoResult) msg.obj).getDesc();
                    EventBus.getDefault().post(new GrowthEven(999));
                    Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancelPraiseToServer:
                // 取消点赞返回
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    String desc = ((InfoResult) msg.obj).getDesc();
                    EventBus.getDefault().post(new GrowthEven(999));
                    Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.deleteComment:
                // 删除评论成功返回
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    String desc = ((InfoResult) msg.obj).getDesc();
                    Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
                    // -1 means no comment index is pending. The size check skips a stale index:
                    // with 3 comments and an index of 3, 3 - 1 >= 3 is false, so nothing is
                    // removed.
                    if (mChildPosition != -1) {
                        List<CommentInfo> comments = mGrouthRecordInfo.getCommentList();
                        if (comments != null && comments.size() > 0 && comments.size() - 1 >= mChildPosition) {
                            comments.remove(mChildPosition);
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Cleared so that a later delete can't reuse this index.
                    mChildPosition = -1;
                }
                break;
            case R.id.addComment:
                // 添加评论返回
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    EventBus.getDefault().post(new GrowthEven(999));
                    InfoResult infoResult = (InfoResult) msg.obj;
                    // 评论成功返回评论ID
                    String commentId = APKUtil.getValueByJsonObject(infoResult.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentId)) {
                        addNewComment(commentId);
                    }
                    // Clears the pending draft only after the server accepts it, since
                    // addNewComment needed it to rebuild the comment.
                    previousContent = "";
                    previousReplyToUser = null;
                    Toast.makeText(this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail_layout);
        initView();
        initRecyclerView();
        initData();
        initMessageInputToolBox();
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(PhotoDetailActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Pull-to-refresh is off; the list only ever shows the record passed in.
        mRecyclerView.setPullRefreshEnabled(false);
    }

    private Handler mHandler = new Handler();

    /**
     * Hides the soft keyboard and the translucent reply overlay together. box is checked because
     * this can run before the keyboard view is found.
     */
    private void hideSoft() {
        if (box != null)
            box.hideSoft();
        fl_reply_box.setVisibility(View.GONE);
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        setTitleBar(true, "相册", true);
        viewRoot = findViewById(R.id.viewRoot);
        mWebView = findViewById(R.id.xWebView);
        fl_reply_box = findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        // Tapping the overlay outside the input area dismisses the reply input.
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        // Exposes this activity to page scripts under the name "android", making the
        // @JavascriptInterface methods below callable from the detail page.
        mWebView.addJavascriptInterface(this, "android");
        rightBtn.setVisibility(View.VISIBLE);
        // The title bar's right button shows a delete icon and opens the confirm dialog through
        // onClick.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.delete_right_top, 0);
        rightBtn.setOnClickListener(this);
        box = findViewById(R.id.chat_msg_input_box);
        // The keyboard view needs the root view to lay out its panel against the whole screen.
        box.setDecorView(viewRoot);
    }

    /**
     * Reloads the detail page from the record's URL after passing it through
     * getUserIDURoleFromVersion. An empty URL leaves the current page as it is. addNewComment also
     * calls this so the page shows the new comment.
     */
    private void refreshWebView() {
        if (mGrouthRecordInfo != null) {
            String url = mGrouthRecordInfo.getGrouthDetailUrl();

            if (!TextUtils.isEmpty(url)) {
                url = MyDroid.getsInstance().getUserIDURoleFromVersion(url);
                mWebView.loadUrl(url);
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // The record extra is required: it and its publish user are dereferenced below without
        // null checks.
        mGrouthRecordInfo = (GrouthRecordInfo) intent.getSerializableExtra("mGrouthRecordInfo");
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvRecordDate = (TextView) findViewById(R.id.tv_record_date);
        tvRecord.setText(mGrouthRecordInfo.getPublishUser().getChildRelationship());
        tvRecordDate.setText("记录于" + mGrouthRecordInfo.getGrouthTime());
        refreshWebView();
        mList.add(mGrouthRecordInfo);
        // The adapter takes the list, this screen's class name and, below, this activity as both
        // its state and item-click listener.
        mAdapter = new PraiseCommentAdapter(this, mList, getLocalClassName());
        mAdapter.setStateskListener(this);
        mAdapter.setItemCliclkListener(this);
        mAdapter.setSeeMoreBtnVisible(false);
        mRecyclerView.setAdapter(mAdapter);
        // Both logic objects take this activity as their callback and are registered with one
        // LogicHelper.
        LogicHelper helper = new LogicHelper();
        classMomentsLogic = new ClassMomentsLogic(this, this);
        growthRecordLogic = new GrowthRecordLogic(this, this);
        helper.registLogic(growthRecordLogic);
        helper.registLogic(classMomentsLogic);
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        // The back button goes through onClick, which returns RESULT_OK to the caller.
        leftBtn.setOnClickListener(this);
    }

    /**
     * 添加评论
     *
     * @param commentId
     */
    private void addNewComment(String commentId) {
        // Rebuilds the comment locally from previousContent and previousReplyToUser, set in send,
        // plus the id from the server. For a top-level comment the reply-to user is an empty
        // UserInfo.
        CommentInfo comment = new CommentInfo();
        comment.setCommentContent(previousContent);
        UserInfo fromUser = new UserInfo();
        if (mUserInfo != null) {
            fromUser.setUserID(mUserInfo.getUserID());
            fromUser.setUserName(mUserInfo.getUserName());
        }
        comment.setCommentFromUser(fromUser);
        comment.setCommentToUser(previousReplyToUser);
        comment.setCommentID(commentId);
        // Assumes the record's comment list is not null.
        mGrouthRecordInfo.getCommentList().add(comment);
        mAdapter.notifyDataSetChanged();
        refreshWebView();
    }


    /**
     * 初始化底部输入框
     */
    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(final String content, EditText text) {
                // Picks the id the comment is attached to: news type "6" uses the body id, and
                // every other type uses the growth id.
                List<CommentInfo> comments = mGrouthRecordInfo.getCommentList();
                String newsId = "";
                if (mGrouthRecordInfo.getNewsType().equals("6")) {
                    newsId = mGrouthRecordInfo.getBodyID();
                } else {
                    newsId = mGrouthRecordInfo.getGrouthID();
                }
                // Refreshes the reply target only when mChildPosition is inside the list. With 2
                // comments and an index of -1 after a deletion, the previous mFromUser is kept.
                if (comments != null && comments.size() > 0 && mChildPosition >= 0 && mChildPosition < comments.size()) {
                    mCcommentInfo = comments.get(mChildPosition);
                    mFromUser = mCcommentInfo.getCommentFromUser();
                }
                // Kept until the addComment reply arrives so the comment can be rebuilt locally.
                previousContent = content;
                if (COMMENT_TYPE_1 == commentType) {
                    previousReplyToUser = new UserInfo();
                    if (mGrouthRecordInfo != null) {
                        // A top-level comment sends empty reply-to user id and role.
                        classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType(), newsId, content, "", "");
                    }
                } else if (COMMENT_TYPE_2 == commentType) {
                    previousReplyToUser = mFromUser;
                    if (mGrouthRecordInfo != null) {
                        // A reply sends the target user's id and role, so mFromUser must be
                        // non-null here.
                        classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType(), newsId, content, mFromUser.getUserID(), mFromUser.getuRole());
                    }
                }
                box.hideKeyboard(PhotoDetailActivity.this);
                fl_reply_box.setVisibility(View.GONE);
            }

            @Override
            public void selectedFace(Faceicon content) {

            }

            @Override
            public void selectedEmoji(Emojicon emojicon) {
                // Appends the emoji's text value at the end of the input field.
                box.getEditTextBox().append(emojicon.getValue());
            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // Backspace is delegated to DisplayRules, which edits the input field directly.
                DisplayRules.backspace(box.getEditTextBox());
            }
        });

        List<String> faceList = new ArrayList<>();
        File f = new File("");
        if (f.isDirectory()) {
            File[] files = f.listFiles();

            for (File file : files) {
                if (!file.isHidden())
                    faceList.add(file.getAbsolutePath());
            }
        }
        box.setFaceData(faceList);

    }

    /**
     * Text and reply target of the comment awaiting a server reply, shared between send,
     * onResponse and addNewComment.
     */
    private String previousContent = "";
    private UserInfo previousReplyToUser = null;
    // 1 表示点击底部栏评论按钮， 2 表示回复评论
    private static final int COMMENT_TYPE_1 = 1, COMMENT_TYPE_2 = 2;


    /**
     * Chooses the action in onDeleteConfirm: 1 deletes or shields the whole record (the title
     * button passes 1), and 0 deletes the comment at mChildPosition.
     */
    private int deleteType;

    public void showDeleteDialog(int type, String msgContent) {
        deleteType = type;
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setMsgContent(msgContent);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.show();
    }

    @JavascriptInterface
    public void getPicIndex(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleTxt.setText(title);
                mRecyclerView.requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    @JavascriptInterface
    public void onBannerMove() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    @JavascriptInterface
    public void onBannerStop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    @JavascriptInterface
    public void previewImage(final String url) {
        // Opens the image the page passes in on the full-screen preview screen.
        runOnUiThread(() -> PicturePreviewActivity.actionStart(PhotoDetailActivity.this, url));
    }

    @Override
    public void onClick(View v) {
        // MyUtil.isFastClick drops rapid repeat taps before any button handling.
        if (v == null || MyUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.title_left_btn:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.title_right_btn:
                // Type 1 with an empty message opens the record delete/shield confirmation.
                showDeleteDialog(1, "");
                break;
        }
    }

    @Override
    public void collect(int position) {
    }

    @Override
    public void praise(int position) {
        mParentPosition = position;
        String status = mGrouthRecordInfo.getFavourStatus();
        showProgress(getString(R.string.loading_text), true);
        if ("0".equals(status)) {
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), mGrouthRecordInfo.getGrouthID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType());
        } else if ("1".equals(status)) {
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), mGrouthRecordInfo.getGrouthID(), mUserInfo.getuRole(), mGrouthRecordInfo.getNewsType());
        }
    }

    @Override
    public void transparent(int position) {
        mParentPosition = position;
        // The share dialog gets the record, is stretched to the screen width and pinned to the
        // bottom.
        ShareDialog dialog = new ShareDialog(this, "", "", "");
        dialog.setGrouthRecordInfo(mGrouthRecordInfo);
        dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    public void comment(int position) {
        // Switches to top-level comment mode, then shows the reply overlay and keyboard.
        mParentPosition = position;
        commentType = COMMENT_TYPE_1;
        box.setEditTextHint(getResources().getString(R.string.comment_message));
        fl_reply_box.setVisibility(View.VISIBLE);
        box.showKeyboard(PhotoDetailActivity.this);
    }

    @Override
    public void onItemClick(View view, View moreView, int parentPostion, int childPostion) {
        mParentPosition = parentPostion;
        mChildPosition = childPostion;
        // The positions are stored before this check, so even a tap dropped here updates them. A
        // second tap 200 ms after the first returns at this line.
        if (System.currentTimeMillis() - mClickTime < 300) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        if (view == null)
            return;
        int id = view.getId();
        // Reads the tapped row's record from mList; this local shadows the field of the same name.
        GrouthRecordInfo mGrouthRecordInfo = mList.get(parentPostion);
        mGrouthRecordInfo.getFavourStatus();
        switch (id) {
            case R.id.ll_see_more:
                if (moreView != null) {
                    TextView tvSeeMore = (TextView) moreView;
                    // The expand state is read from the button's current label: "see more" expands
                    // the list and switches the label to "see less", and the reverse collapses it.
                    if (tvSeeMore.getText().toString().equals(getResources().getString(R.string.see_more))) {
                        // 点击了查看更多
                        tvSeeMore.setText(getResources().getString(R.string.see_less));
                        mAdapter.setSeeMore(true);
                        mAdapter.notifyDataSetChanged();
                    } else if (tvSeeMore.getText().toString().equals(getResources().getString(R.string.see_less))) {
                        // 点击了收起
                        tvSeeMore.setText(getResources().getString(R.string.see_more));
                        mAdapter.setSeeMore(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_from_user:
                // Tapping a commenter's name starts a reply to that user, with the hint set to the
                // reply prompt followed by their name.
                commentType = COMMENT_TYPE_2;
                box.showKeyboard(PhotoDetailActivity.this);
                List<CommentInfo> commentInfos = mGrouthRecordInfo.getCommentList();
                if (commentInfos != null) {
                    mCcommentInfo = commentInfos.get(childPostion);
                    mFromUser = mCcommentInfo.getCommentFromUser();
                }
                if (mFromUser != null)
                    box.setEditTextHint(getResources().getString(R.string.return_message) + mFromUser.getUserName());
                fl_reply_box.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDeleteConfirm() {
        // Type 1: if the signed-in user published the record it is deleted, otherwise it is
        // shielded. Nothing is sent when either user is null.
        UserInfo mUserInfo1 = mGrouthRecordInfo.getPublishUser();
        if (deleteType == 1) {
            if (mUserInfo1 != null && mUserInfo != null) {
                // 删除发布者相同就是删除帖子，屏蔽可分别是屏蔽
                if (mUserInfo1.getUserID().equals(mUserInfo.getUserID())) {
                    growthRecordLogic.deleteGrouthContentInfor(mUserInfo.getUserID(), mGrouthRecordInfo.getGrouthID(), mUserInfo.getuRole(), "5");
                } else {
                    growthRecordLogic.shieldGrouthContentInfor(mUserInfo.getUserID(), mGrouthRecordInfo.getGrouthID(), mUserInfo.getuRole(), "5");
                }
            }

        } else if (deleteType == 0) {
            // Type 0 deletes the comment at mChildPosition, but only when the signed-in user wrote
            // it; anyone else gets an error toast.
            CommentInfo comment = mGrouthRecordInfo.getCommentList().get(mChildPosition);
            UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
            UserInfo authorInfo = comment.getCommentFromUser();
            if (mUserInfo != null && authorInfo != null) {
                if (mUserInfo.getUserID().equals(authorInfo.getUserID())) {
                    classMomentsLogic.deleteComment(mUserInfo.getUserID(), comment.getCommentID(), mUserInfo.getuRole());
                } else {
                    showToast(getString(R.string.delete_comment_error));
                }
            }
        }
    }

    @Override
    public void onDeleteCancel() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open reply input instead of leaving the screen, and is consumed by
        // returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK && fl_reply_box.getVisibility() == View.VISIBLE) {
            hideSoftKeyBoard();
            if (box != null)
                box.hideLayout();
            fl_reply_box.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so share flows started from ShareDialog receive
        // their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
