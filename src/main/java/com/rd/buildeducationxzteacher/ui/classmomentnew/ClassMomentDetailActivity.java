/*
 * Shows one class-circle post. The post body is rendered in an embedded web page whose URL carries
 * identity and permission flags, and native views below it show likes, collect state and comments.
 * The post object comes from the Intent and is changed in place after each server reply that
 * onResponse handles; setPraiseData or setCommentData then rebuild the affected views. Scripts in
 * the page call back through an object registered under "android" to delete, edit or preview
 * images. Sending a comment relies on mCommentType and commentToUser being set first, by comment()
 * or by a tap on a comment row.
 */
package com.rd.buildeducationxzteacher.ui.classmomentnew;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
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
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCircleEven;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.ClassMomentEvent;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.UrlParams;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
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

public class ClassMomentDetailActivity extends AppBasicActivity implements View.OnTouchListener, View.OnClickListener {

    @ViewInject(R.id.xWebView)
    XWebView xWebView;
    @ViewInject(R.id.scrollView)
    NestedScrollView nestedScrollView;
    @ViewInject(R.id.rcv_praise_collect)
    PraiseCollectView rcvPraiseCollect;
    @ViewInject(R.id.ll_praise_person)
    LinearLayout llPraisePerson;
    @ViewInject(R.id.rv_comment)
    RecyclerViewImplementsContextMenu rvComment;
    @ViewInject(R.id.praise_person_view)
    AutoNextLineLinearLayout praiseView;
    @ViewInject(R.id.tv_see_more)
    TextView tvSeeMore;
    @ViewInject(R.id.ll_see_more)
    LinearLayout llSeeMore;

    /**
     * The post being shown, read from the "ClassCircleInfo" extra; every handler reads and mutates
     * this one object, so local like, collect and comment changes live here until the next render.
     */
    private ClassCircleInfo classCircleInfo;

    private ClassMomentsLogic classMomentsLogic;

    /**
     * One popup is reused for both new comments and replies; its send button routes to
     * sendCommentOrReply.
     */
    private CommentInputWindow commentInputWindow;
    //评论类型  0:新建评论 1：回复评论
    private int mCommentType = 0;
    /**
     * Saved at send time so addNewComment can build the local entry once the server returns the
     * new commentID.
     */
    private String commentContent;
    private UserInfo commentFromUser;
    /**
     * Null for a top-level comment; holds the tapped comment's author when replying.
     */
    private UserInfo commentToUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_moment_detail;
    }


    @Override
    protected void initView() {
        setTitleBar(true, "详情",false);
        // The logic object sends every server request below; replies come back through onResponse
        // with msg.what set to the request id.
        classMomentsLogic = new ClassMomentsLogic(this, this);
        commentInputWindow = new CommentInputWindow(this);
        // Must run after commentInputWindow is created, because setListener attaches the send
        // listener to it.
        setListener();
    }

    @Override
    protected void initData() {
        // initWebView dereferences this object without a null check, so the extra must be present
        // when the screen opens.
        classCircleInfo = (ClassCircleInfo) getIntent().getSerializableExtra("ClassCircleInfo");
        initWebView();
        initGrowthRecordData();
    }

    private void initWebView() {

        // An empty class role is treated as "0", so only an explicit "1" counts as class header
        // below.
        String currentClassRole = MyDroid.getsInstance().getCurrentClassInfo().getClassRole();
        if (TextUtils.isEmpty(currentClassRole)) {
            currentClassRole = "0";
        }
        boolean isClassHeader = "1".equals(currentClassRole);
        boolean isPublishUser = classCircleInfo.getPublishUser().getUserID().equals(
                MyDroid.getsInstance().getUserInfo().getUserID());
        boolean isOrgManager =  "2".equals(classCircleInfo.getReleaseSource());

        // Worked cases for a non-organisation post: the publisher gets identity 1 and permission
        // 1, a class header who did not publish gets 1 and 0, and anyone else gets 0 and 0.
        int identity = 0;
        int permission = 0;

        // 机构发布的内容只有发布者本人有身份标记，且不可编辑
        if (isOrgManager){
            identity = isPublishUser ? 1 : 0;
            permission = 0;
        }else{
            identity = (isPublishUser || isClassHeader) ? 1 : 0;
            permission = isPublishUser ? 1 : 0;
        }

        // The page URL is built from the user's class-circle base URL, the post id and the two
        // flags, so the page decides what to offer from them.
        xWebView.loadUrl(UrlParams.getClassCircleParams(this,
                MyDroid.getsInstance().getUserInfo().getClassCircleUrl(), classCircleInfo.getClassCircleID(),
                identity, permission));

        JavaScriptInterface javaScriptInterface = new JavaScriptInterface();
        // The name "android" is the object name page scripts use to reach the methods of
        // JavaScriptInterface.
        xWebView.addJavascriptInterface(javaScriptInterface, "android");
    }

    /**
     * WebView calls these methods on a background thread, so delete and edit hop to the UI thread
     * before touching dialogs or starting activities.
     */
    public class JavaScriptInterface {
        /**
         * 删除
         */
        @JavascriptInterface
        public void deleteClassCircle() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDeleteDialog();
                }
            });
        }

        /**
         * 编辑
         */
        @JavascriptInterface
        public void editClassCircle() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opens the publish screen in edit mode by passing only the post id under
                    // "ClassCircleId".
                    startActivity(new Intent(ClassMomentDetailActivity.this,
                            ClassMomentPublishActivity.class).putExtra("ClassCircleId", classCircleInfo.getClassCircleID()));
                }
            });

        }

        @JavascriptInterface
        public void previewImage(String url) {

            // The image URL from the page is passed unchanged to the preview screen.
            PicturePreviewActivity.actionStart(ClassMomentDetailActivity.this, url);

        }
    }

    /**
     * Confirm dismisses the dialog and then sends the delete request; cancel only dismisses it.
     */
    public void showDeleteDialog() {

        final DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setOnDeleteCallBack(new DeleteDialog.OnDeleteCallBack() {
            @Override
            public void onDeleteConfirm() {
                deleteDialog.dismiss();
                deleteClassCircle();
            }

            @Override
            public void onDeleteCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    private void deleteClassCircle() {
        // The progress shown here is hidden in the deleteClassCircle case of onResponse.
        showProgress(getString(R.string.loading_text));
        classMomentsLogic.deleteClassCircle(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getClassCircleID());
    }

    //初始化数据
    private void initGrowthRecordData() {
        // Renders both native sections from the data that came with the Intent; no fetch is made
        // here.
        setPraiseData(classCircleInfo);
        setCommentData(classCircleInfo);
    }

    private void setListener() {

        rcvPraiseCollect.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Item types 1 to 4 map to collect, share, comment and like; any other type is
                // ignored.
                switch (item.mItemType) {
                    case 1://收藏
                        collect();
                        break;
                    case 2://转发
                        transparent();
                        break;
                    case 3://评论
                        comment();
                        break;
                    case 4://点赞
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
        // Touching the scroll area or the web page dismisses the comment popup.
        nestedScrollView.setOnTouchListener(this);
        xWebView.setOnTouchListener(this);

        tvSeeMore.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            commentInputWindow.dismiss();
        }
        // Returning false leaves the touch unconsumed, so scrolling and page interaction still
        // work.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_see_more) {
            if (classCircleInfo != null) {
                // Flips the post's expanded flag; setCommentData reads it to show either the full
                // list or the first three. For example, with 5 comments, false becomes true, all 5
                // are shown and the label reads see_less.
                classCircleInfo.setSeeMore(!classCircleInfo.isSeeMore());
            }
            setCommentData(classCircleInfo);
        }
    }

    //收藏
    public void collect() {
        if (classCircleInfo != null) {
            showProgress(getString(R.string.loading_text));
            // A status of "0" sends an add request; any other value sends a cancel. The view is
            // updated only when the reply arrives.
            if (classCircleInfo.getCollectionStatus().equals("0")) {//如果原来未收藏
                classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                        classCircleInfo.getClassCircleID(),
                        MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
            } else {
                classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                        classCircleInfo.getClassCircleID(),
                        MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
            }
        }
    }

    //转发
    public void transparent() {
        if (classCircleInfo != null) {
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.setClassCircleInfo(classCircleInfo);
            // The dialog is given the post and share type "2", sized to the screen width and
            // anchored to the bottom before it is shown.
            shareDialog.setType("2");
            shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
            // 设置window属性
            shareDialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            shareDialog.show();
        }
    }

    //评论
    public void comment() {
        // Resets reply state so the next send is a top-level comment, even if a reply was started
        // earlier.
        mCommentType = 0;
        commentToUser = null;
        commentInputWindow.showPopupWindow(getWindow().getDecorView());
    }

    /**
     * 点赞
     */
    public void praise() {
        String mClassCircleID = classCircleInfo.getClassCircleID();
        showProgress(getString(R.string.loading_text));
        // "0" sends a like and "1" sends a cancel; the local list and status change only in
        // onResponse.
        if (classCircleInfo.getFavourStatus().equals("0")) {//如果原来未赞过
            classMomentsLogic.praiseToServer(
                    MyDroid.getsInstance().getUserInfo().getUserID(), mClassCircleID,
                    MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        } else if (classCircleInfo.getFavourStatus().equals("1")) {//如果原来点过赞
            classMomentsLogic.cancelPraiseToServer(
                    MyDroid.getsInstance().getUserInfo().getUserID(), mClassCircleID,
                    MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Every reply, whatever its type, first posts this event to other subscribers before the
        // switch below runs.
        EventBus.getDefault().post(new ClassCircleEven(999));
        switch (msg.what) {
            case R.id.addCollection://收藏
                hideProgress();
                // State changes only on a successful reply, but the refresh event below is posted
                // either way.
                if (checkResponse(msg)) {
                    classCircleInfo.setCollectionStatus("1");
                    setPraiseData(classCircleInfo);
                }
                EventBus.getDefault().post(new ClassMomentEvent(ClassMomentEvent.REFRESH));
                break;
            case R.id.addComment://添加评论
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    // The new id is read from the reply's JSON data; the local entry is appended
                    // only when the id is non-empty.
                    String commentID = APKUtil.getValueByJsonObject(info.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentID)) {
                        addNewComment(commentID);
                    }
                }
                break;

            case R.id.cancelCollection://取消收藏
                hideProgress();
                if (checkResponse(msg)) {
                    classCircleInfo.setCollectionStatus("0");
                    setPraiseData(classCircleInfo);
                }
                EventBus.getDefault().post(new ClassMomentEvent(ClassMomentEvent.REFRESH));
                break;
            case R.id.cancelPraiseToServer://取消点赞
                hideProgress();
                if (checkResponse(msg)) {
                    classCircleInfo.setFavourStatus("0");
                    // Removes every entry whose userID matches the current user. The i-- re-checks
                    // the element that shifted into the freed slot. For example, [A, me, me, B]
                    // first becomes [A, me, B] at i=1, then i is reset and index 1 is checked
                    // again and removed, leaving [A, B].
                    for (int i = 0; i < classCircleInfo.getFavourUserList().size(); i++) {
                        if (MyDroid.getsInstance().getUserInfo().getUserID().equals(
                                classCircleInfo.getFavourUserList().get(i).getUserID())) {
                            //移除自己
                            classCircleInfo.getFavourUserList().remove(i);
                            i--;
                        }
                    }
                    setPraiseData(classCircleInfo);
                }
                EventBus.getDefault().post(new ClassMomentEvent(ClassMomentEvent.REFRESH));
                break;
            case R.id.deleteClassCircle://删除
                hideProgress();
                if (checkResponse(msg)) {
                    EventBus.getDefault().post(new ClassCircleEven(999));
                    // After a successful delete the screen closes, since the post no longer
                    // exists.
                    onBackPressed();
                }
                break;
            case R.id.praiseToServer://点赞
                hideProgress();
                if (checkResponse(msg)) {
                    classCircleInfo.setFavourStatus("1");
                    //设置favorList跟新数据
                    if (classCircleInfo.getFavourUserList() == null) {
                        List<UserInfo> list = new ArrayList<UserInfo>();
                        list.add(MyDroid.getsInstance().getUserInfo());
                        classCircleInfo.setFavourUserList(list);
                    } else {
                        classCircleInfo.getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                    }
                    setPraiseData(classCircleInfo);
                }
                EventBus.getDefault().post(new ClassMomentEvent(ClassMomentEvent.REFRESH));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the entry from the content and users saved by sendCommentOrReply, appends it at the
     * end and re-renders. For example, going from 3 to 4 comments while collapsed still shows the
     * first three and makes the see-more bar appear.
     */
    private void addNewComment(String commentID) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentID(commentID);
        commentInfo.setCommentContent(commentContent);
        commentInfo.setCommentFromUser(commentFromUser);
        commentInfo.setCommentToUser(commentToUser);
        if (classCircleInfo.getCommentList() == null) {
            List<CommentInfo> list = new ArrayList<CommentInfo>();
            list.add(commentInfo);
            classCircleInfo.setCommentList(list);
        } else {
            classCircleInfo.getCommentList().add(commentInfo);
        }
        setCommentData(classCircleInfo);
    }

    public void sendCommentOrReply(String content) {
        // Null or empty text shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            showToast("不能提交空内容!");
            return;
        }
        this.commentContent = content;
        String mClassCircleId = classCircleInfo.getClassCircleID();
        commentFromUser = MyDroid.getsInstance().getUserInfo();

        // A top-level comment sends empty target id and role; a reply sends the target user's id
        // and role taken from commentToUser.
        if (mCommentType == 0) {//新建评论
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), classCircleInfo.getNewsType(),
                    mClassCircleId, content, "", "");
        } else if (1 == mCommentType) {//评论评论
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), classCircleInfo.getNewsType(), mClassCircleId,
                    content, commentToUser.getUserID(),
                    commentToUser.getuRole());
        }
    }

    /**
     * Runs on the main thread and is ignored once the activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        if (isFinishing()) {
            return;
        }
        if (even.getMsgWhat() == ClassCommentEven.MSG_DELETE_COMMENT) {//删除评论
            String commentId = even.getCommentId();
            List<CommentInfo> commentInfos = classCircleInfo.getCommentList();
            if (commentInfos != null && commentInfos.size() > 0) {
                for (int j = 0; j < commentInfos.size(); j++) {
                    // Only the first comment with a matching id is removed. The list is
                    // re-rendered even when nothing matched.
                    if (commentInfos.get(j).getCommentID().equals(commentId)) {
                        classCircleInfo.getCommentList().remove(j);
                        break;
                    }
                }
            }
            setCommentData(classCircleInfo);
        }
    }

    /**
     * 赞，收藏设置
     */
    protected void setPraiseData(ClassCircleInfo classCircleInfo) {
        // Collect status "1" shows the item as collected; any other value shows it as not
        // collected.
        rcvPraiseCollect.setCollectStatus(classCircleInfo.getCollectionStatus().equals("1"));
        List<UserInfo> praiseList = classCircleInfo.getFavourUserList();
        //点赞
        if (praiseList != null) {
            // The count is updated only when the list is non-null, so a null list leaves the
            // previously shown number.
            rcvPraiseCollect.setPraiseNum(String.valueOf(praiseList.size()));
        }
        if (classCircleInfo.getFavourStatus().equals("1")) {
            rcvPraiseCollect.setPraiseStatus(true);
        } else {
            rcvPraiseCollect.setPraiseStatus(false);
        }

        if (null != praiseView) {
            // Clears the old name views so repeated calls do not add the same names twice.
            praiseView.removeAllViews();//避免数据混乱
        }
        if (praiseList != null && praiseList.size() > 0) {
            llPraisePerson.setVisibility(View.VISIBLE);
            for (int i = 0; i < praiseList.size(); i++) {
                TextView v = new TextView(this);
                // The tag stores the name's index in praiseList.
                v.setTag(i);
                v.setTextSize(12);
                v.setTextColor(getResources().getColor(R.color.praise_comment_text_color));
                // Every name except the last gets a trailing separator. For example, [A, B, C]
                // renders "A、", "B、", "C". An empty name leaves that view's text unset, but the
                // view is still added.
                if (i == praiseList.size() - 1) {
                    if (!TextUtils.isEmpty(praiseList.get(i).getUserName())) {
                        v.setText(praiseList.get(i).getUserName());
                    }
                } else {
                    if (!TextUtils.isEmpty(praiseList.get(i).getUserName())) {
                        v.setText(praiseList.get(i).getUserName() + "、");
                    }
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view == null) {
                            return;
                        } else {
                            Integer key = (Integer) view.getTag();
                        }
                    }
                });
                praiseView.addView(v);
            }
        } else {
            // With no likers the whole liker row is hidden.
            llPraisePerson.setVisibility(View.GONE);
        }
    }

    /**
     * 评论设置
     */
    protected void setCommentData(final ClassCircleInfo classCircleInfo) {
        // A new layout manager and a new adapter are set on every call, so each render rebuilds
        // the whole list.
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        final List<CommentInfo> mCommentList = classCircleInfo.getCommentList();
        final List<CommentInfo> mShowCommentList = new ArrayList<>();//显示的评论
        String publisherId = "";//发布者ID
        if (classCircleInfo.getPublishUser() != null) {
            publisherId = classCircleInfo.getPublishUser().getUserID();
        }
        if (mCommentList != null && mCommentList.size() > 0) {
            rvComment.setVisibility(View.VISIBLE);
            // Up to 3 comments show in full with no see-more bar. For example, 5 comments put the
            // first 3 in mShowCommentList and show the bar.
            if (mCommentList.size() <= 3) {//不超过3条评论则显示所有。大于3条显示3条
                llSeeMore.setVisibility(View.GONE);
                mShowCommentList.clear();
                mShowCommentList.addAll(mCommentList);
            } else {
                llSeeMore.setVisibility(View.VISIBLE);
                mShowCommentList.clear();
                for (int i = 0; i < 3; i++) {
                    mShowCommentList.add(mCommentList.get(i));
                }
            }

            CirclesBaseCommentAdapter commentAdapter;
            // When expanded, the adapter gets the full list instead of the three-item copy, and
            // the label switches to see_less.
            if (classCircleInfo.isSeeMore()) {//显示全部
                commentAdapter = new CirclesBaseCommentAdapter(
                        this, mCommentList, 0, true, publisherId, "");
                rvComment.setAdapter(commentAdapter);
                tvSeeMore.setText(getResources().getString(R.string.see_less));
            } else {
                commentAdapter = new CirclesBaseCommentAdapter(this, mShowCommentList, 0, true,
                        publisherId, "");
                rvComment.setAdapter(commentAdapter);
                tvSeeMore.setText(getResources().getString(R.string.see_more));
            }

            //评论评论
            commentAdapter.setItemCliclkListener(new CirclesBaseCommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, View view1, int position) {
                    mCommentType = 1;
                    List<CommentInfo> commentInfos = classCircleInfo.getCommentList();
                    if (commentInfos != null) {
                        commentToUser = commentInfos.get(position).getCommentFromUser();
                    }
                    if (commentToUser != null) {
                        // The popup opens with a prompt made of the return_message string, the
                        // author's name and a colon.
                        commentInputWindow.showPopupWindow(getWindow().getDecorView(),
                                getResources().getString(R.string.return_message) + commentToUser.getUserName() + ":");
                    }
                }
            });
        } else {
            //当评论列表为空时，隐藏评论控件
            rvComment.setVisibility(View.GONE);
            // With no comments, both the list and the see-more bar are hidden.
            llSeeMore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the web view when the activity is destroyed.
        if (xWebView != null) {
            xWebView.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ClassCircleEven classCircleEven) {
        if (isFinishing()) {
            return;
        }
        // Only event code 777 reloads the page; other codes are ignored.
        if (classCircleEven.getMsgWhat() == 777) {
            xWebView.reload();//刷新页面
        }
    }
}
