/*
 * Shows one teacher's or one parent's class-circle posts in a paged list, and lets the user
 * collect, like, share, comment on and reply to them. Intent extras choose the person and whether
 * they are a teacher or a parent. Resume, pull-down and load-more all request a page through
 * CenterLogic, and the replies arrive in onResponse. Adapter callbacks store the tapped post's
 * index in mParentPosition before sending a ClassMomentsLogic request, and onResponse applies a
 * successful reply to that same list entry. Main-thread EventBus subscribers remove deleted
 * comments from the loaded posts.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.LinearLayoutManager;
import com.android.baseline.widget.comment.CommentInputWindow;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCircleEven;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.ClassMomentEvent;
import com.rd.buildeducationxzteacher.api.even.HabitPunchEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentNewLogic;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ChildParent;
import com.rd.buildeducationxzteacher.model.ChildTeacher;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.TranspondInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitPunchDetailActivity;
import com.rd.buildeducationxzteacher.ui.activity.ActivityActivityDetail;
import com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentDetailActivity;
import com.rd.buildeducationxzteacher.ui.classmomentnew.adapter.ClassMomentNewAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.GrowthRecordDetailActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxzteacher.ui.website.OfficialWebsiteDetailActivity;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassCircleNewActivity extends AppBasicActivity implements CircleCallBack {
    private CenterLogic centerLogic;
    private HomeLogic homeLogic;
    private ClassMomentsLogic classMomentsLogic;
    private ClassMomentNewLogic classMomentNewLogic;
    private CommentInputWindow commentInputWindow; // 评论输入窗口
    private ClassMomentNewAdapter classMomentNewAdapter;

    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.rv_class_circle)
    RecyclerView rvClassCircle;
    @ViewInject(R.id.empty_view_rl)
    RelativeLayout emptyView;

    /**
     * Next page to request. It is reset to 1 by resume and pull-down, and goes up only when a
     * received page is non-empty.
     */
    private int pageNo = 1;
    /**
     * Index into classCircleInfoList of the post last collected, liked, commented on or replied
     * to. The onResponse cases and addNewComment read it when the server answers.
     */
    private int mParentPosition = 0;
    /**
     * 0 posts a top-level comment on the post; 1 replies to commentToUser. Other values make
     * sendCommentOrReply send nothing.
     */
    private int mCommentType = 0;
    /**
     * Index of the comment tapped for a reply inside the post at mParentPosition.
     */
    private int mCommentPosition = 0;
    private String commentContent;//评论内容
    private UserInfo commentFromUser; //评论方
    private UserInfo commentToUser;  //被评论方
    private ChildTeacher childTeacher;
    private ChildParent childParent;
    /**
     * The list the adapter shows after setDataSource, so adapter positions index straight into it.
     */
    private List<ClassCircleInfo> classCircleInfoList = new ArrayList<>();
    /**
     * Set to true by a habit-punch event with code 999 while logged in, and reset to false in
     * initView and onResume.
     */
    private boolean needRefresh = false;

    private int type = 0;//0 老师，1家长

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_circle_new;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "", false);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        classMomentsLogic = new ClassMomentsLogic(this, this);
        classMomentNewLogic = (ClassMomentNewLogic) registLogic(new ClassMomentNewLogic(this, this));
        // The input window has to exist before setListener attaches its send callback to it.
        commentInputWindow = new CommentInputWindow(this);
        setListener();
        needRefresh = false;
        initRefreshView();
        // The adapter is still null at this point, so this call creates it and binds it to the
        // RecyclerView.
        setClassMomentNewAdapter();
    }

    private void initRefreshView() {
        // Pull-down starts again from page 1 and replaces the list. Load-more asks for whatever
        // pageNo the last non-empty page left behind.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestFirstPageDataList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestDataList();
            }
        });
    }

    private void setListener() {
        commentInputWindow.setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {
            @Override
            public void onSendBtnClicked(String content) {
                sendCommentOrReply(content);
            }
        });
    }

    @Override
    protected void initData() {
        // When the extra is missing, type defaults to 0, the teacher mode. The title is set only
        // from the extra that matches the type, and only when that extra is non-null.
        type = getIntent().getIntExtra("type", 0);
        childTeacher = (ChildTeacher) getIntent().getSerializableExtra("teacher");
        childParent = (ChildParent) getIntent().getSerializableExtra("parent");
        // Any type other than 0 or 1 sets no title, and getClassMomentList then sends no request.
        switch (type) {
            case 0:
                if (childTeacher != null)
                    setTitleText(childTeacher.getUserName());
                break;
            case 1:
                if (childParent != null)
                    setTitleText(childParent.getParentName());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        needRefresh = false;
        pageNo = 1;
        requestFirstPageDataList();
    }

    private void requestFirstPageDataList() {
        pageNo = 1;
        requestDataList();
    }

    private void requestDataList() {
        showProgress(getString(R.string.loading_text));
        getClassMomentList();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        switch (msg.what) {
            case R.id.otherPublishedClassCircle:
                getClassMomentList(msg);
                // List replies hide the progress dialog after a 600 ms delay; the other cases hide
                // it at once.
                hideRefeshProgressDelay();
                break;
            case R.id.addCollection:
                if (checkResponse(msg)) {
                    // "1" marks the post as collected. collect sends a cancel request for any
                    // status other than "0".
                    classCircleInfoList.get(mParentPosition).setCollectionStatus("1");
                    classMomentNewAdapter.notifyDataSetChanged();
                }
                hideProgress();
                break;
            case R.id.cancelCollection:
                if (checkResponse(msg)) {
                    classCircleInfoList.get(mParentPosition).setCollectionStatus("0");
                    classMomentNewAdapter.notifyDataSetChanged();
                }
                hideProgress();
                break;
            case R.id.praiseToServer:
                if (checkResponse(msg)) {
                    // After a like succeeds, the current user is added to the favour list and a
                    // missing or empty list is replaced by a new one. favourNum is set from the
                    // list size, for example "3" once the user is the third liker.
                    ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
                    classCircleInfo.setFavourStatus("1");
                    if (classCircleInfo.getFavourUserList() == null || classCircleInfo.getFavourUserList().size() == 0) {
                        List<UserInfo> userInfoList = new ArrayList<>();
                        userInfoList.add(MyDroid.getsInstance().getUserInfo());
                        classCircleInfo.setFavourUserList(userInfoList);
                        classCircleInfo.setFavourNum("1");
                    } else {
                        classCircleInfo.getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                        classCircleInfo.setFavourNum(StringUtils.toString(classCircleInfo.getFavourUserList().size()));
                    }
                    classMomentNewAdapter.notifyDataSetChanged();
                }
                hideProgress();
                break;
            case R.id.cancelPraiseToServer:
                if (checkResponse(msg)) {
                    classCircleInfoList.get(mParentPosition).setFavourStatus("0");
                    // Every entry with the current user's ID is removed. The i-- keeps the index
                    // on the element that shifts into the removed slot: for [A, me, B], removal at
                    // 1 steps back to 0, and the next pass checks B at 1.
                    for (int i = 0; i < classCircleInfoList.get(mParentPosition).getFavourUserList().size(); i++) {
                        if (MyDroid.getsInstance().getUserInfo().getUserID().equals(classCircleInfoList.get(mParentPosition).getFavourUserList().get(i).getUserID())) {
                            classCircleInfoList.get(mParentPosition).getFavourUserList().remove(i);
                            i--;
                        }
                    }
                    // The count is recomputed from what is left in the list rather than
                    // decremented.
                    classCircleInfoList.get(mParentPosition).setFavourNum(StringUtils.toString(classCircleInfoList.get(mParentPosition).getFavourUserList().size()));
                    classMomentNewAdapter.notifyDataSetChanged();
                }
                hideProgress();
                break;
            case R.id.addComment:
                if (checkResponse(msg)) {
                    InfoResult res2 = (InfoResult) msg.obj;
                    // The server returns the new comment's ID under "commentID". If it is empty,
                    // no local comment is added and the post shows the comment only after the next
                    // reload.
                    String commentId = APKUtil.getValueByJsonObject(res2.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentId)) {
                        addNewComment(commentId);
                    }
                }
                hideProgress();
                break;
        }

    }

    private void hideRefeshProgressDelay() {
        // A Handler made with no arguments posts to the calling thread's looper, so the hide runs
        // on the main thread 600 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 600);
    }

    /**
     * Page 1 replaces the list and later pages are appended. The no-more check looks at the page
     * just received; the empty view looks at the whole accumulated list. pageNo advances only when
     * that page is non-empty, e.g. after a first page of 10 items it becomes 2.
     */
    private void getClassMomentList(Message msg) {
        if (checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            // An empty page leaves the accumulated list as it is, except on page 1, where the
            // clear above has already emptied it.
            List<ClassCircleInfo> classMomentList = (List<ClassCircleInfo>) infoResult.getData();
            if (pageNo == 1) {
                classCircleInfoList.clear();
            }
            classCircleInfoList.addAll(classMomentList);
            classMomentNewAdapter.setDataSource(classCircleInfoList);
            if (classMomentList != null && classMomentList.size() > 0) {
                emptyView.setVisibility(View.GONE);
                pageNo++;
                // Load-more is enabled again whenever a page brings items, which undoes an earlier
                // no-more state after a refresh.
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                // For example, if page 3 comes back empty after 20 items are loaded, the empty
                // view stays hidden and load-more is switched off until a page 1 reload brings
                // items.
                emptyView.setVisibility(classCircleInfoList.isEmpty() ? View.VISIBLE : View.GONE);
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * 点击收藏
     */
    @Override
    public void collect(int parentPosition) {
        mParentPosition = parentPosition;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(parentPosition);
        showProgress(getString(R.string.loading_text));
        // "0" sends an add request and any other status sends a cancel. Both send the user ID, the
        // user's role, the post ID and the post's newsType.
        if (classCircleInfo.getCollectionStatus().equals("0")) {
            classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID(), classCircleInfo.getClassCircleID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        } else {
            classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID(), classCircleInfo.getClassCircleID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        }
    }

    /**
     * 点击分享
     */
    @Override
    public void transparent(int parentPosition) {
        mParentPosition = parentPosition;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(parentPosition);
        ShareDialog shareDialog = new ShareDialog(this);
        // Muted users get the ShareDialog built with the extra true argument instead of the plain
        // one.
        if (MyDroid.getsInstance().isMuted()) {
            shareDialog = new ShareDialog(this, true);
        }
        shareDialog.setType("2");
        shareDialog.setClassCircleInfo(classCircleInfo);
        // The dialog is stretched to the screen width and pinned to the bottom before it is shown.
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    /**
     * 点击评论
     */
    @Override
    public void comment(int parentPosition) {
        // A muted user gets a toast, the window stays closed and the reply state is left
        // untouched.
        if (MyDroid.getsInstance().isMuted()) {
            Toast.makeText(this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
            return;
        }
        mParentPosition = parentPosition;
        // Resetting the mode and the target here stops a reply target left over from an earlier
        // reply from being used for a top-level comment.
        mCommentType = 0;
        commentToUser = null;
        commentInputWindow.showPopupWindow(getWindow().getDecorView());
    }

    /**
     * 点击喜欢
     */
    @Override
    public void praise(int parentPosition) {
        mParentPosition = parentPosition;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(parentPosition);
        showProgress(getString(R.string.loading_text));
        // Only "0" (like) and "1" (unlike) send a request; any other status sends nothing.
        if (classCircleInfo.getFavourStatus().equals("0")) {
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), classCircleInfo.getClassCircleID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        } else if (classCircleInfo.getFavourStatus().equals("1")) {
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), classCircleInfo.getClassCircleID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        }
    }

    /**
     * 加入成功，把新评论添加到列表上
     */
    private void addNewComment(String cmtId) {
        // The comment is built from fields that sendCommentOrReply saved when it sent the request.
        // commentToUser is null for a top-level comment and holds the replied-to author for a
        // reply.
        CommentInfo newComment = new CommentInfo();
        newComment.setCommentID(cmtId);
        newComment.setCommentContent(commentContent);
        newComment.setCommentFromUser(commentFromUser);
        newComment.setCommentToUser(commentToUser);
        // A post with no comment list gets a new one holding only this comment.
        if (classCircleInfoList.get(mParentPosition).getCommentList() == null) {
            List<CommentInfo> comments = new ArrayList<>();
            comments.add(newComment);
            classCircleInfoList.get(mParentPosition).setCommentList(comments);
        } else {
            classCircleInfoList.get(mParentPosition).getCommentList().add(newComment);
        }
        classMomentNewAdapter.notifyDataSetChanged();
    }

    /**
     * 发表评论
     */
    public void sendCommentOrReply(String commentContent) {
        // Null or empty text is rejected with a toast before any field is changed or any request
        // is sent.
        if (TextUtils.isEmpty(commentContent)) {
            showToast("不能提交空内容!");
            return;
        }
        showProgress(getString(R.string.loading_text));
        // The text is kept so that addNewComment can build the local comment once the server
        // returns its ID.
        this.commentContent = commentContent;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
        String classDynamicsID = classCircleInfo.getClassCircleID();
        commentFromUser = MyDroid.getsInstance().getUserInfo();
        // A top-level comment sends empty strings for the target user's ID and role; a reply sends
        // commentToUser's ID and role.
        if (mCommentType == 0) {
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), classCircleInfo.getNewsType(), classDynamicsID, commentContent,
                    "", "");
        } else if (1 == mCommentType) {
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), classCircleInfo.getNewsType(), classDynamicsID, commentContent,
                    commentToUser.getUserID(), commentToUser.getuRole());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven ce) {
        // Events that arrive while the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        // Every loaded post is scanned, and in each one at most the first comment with a matching
        // ID is removed because of the inner break. The rows are then redrawn.
        if (ce.getMsgWhat() == ClassCommentEven.MSG_DELETE_COMMENT) {// 删除评论
            String commentId = ce.getCommentId();
            if (classCircleInfoList != null && classCircleInfoList.size() > 0) {
                for (int i = 0; i < classCircleInfoList.size(); i++) {
                    List<CommentInfo> commInfos = classCircleInfoList.get(i).getCommentList();
                    if (commInfos != null && commInfos.size() > 0) {
                        for (int k = 0; k < commInfos.size(); k++) {
                            if (commInfos.get(k).getCommentID().equals(commentId)) {
                                commInfos.remove(k);
                                break;
                            }
                        }
                    }
                }
            }
            classMomentNewAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ClassCircleEven even) {
        if (isFinishing()) {
            return;
        }
        even.getMsgWhat();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ClassMomentEvent event) {
        if (isFinishing()) {
            return;
        }
        event.getMsgWhat();
    }

    private void getClassMomentList() {
        showProgress(getString(R.string.loading_text));
        // Both modes send the current user's ID and pageNo. The teacher mode sends the teacher's
        // user ID with "1", the parent mode sends the parent's ID with "0", and both pass "1" and
        // "2" as the other arguments. A null person sends no request.
        switch (type){
            case 0:
                if (childTeacher != null)
                    centerLogic.otherPublishedClassCircle(MyDroid.getsInstance().getUserInfo().getUserID(), childTeacher.getUserID(), "1", "1", "2", pageNo);
                break;
            case 1:
                if (childParent != null)
                    centerLogic.otherPublishedClassCircle(MyDroid.getsInstance().getUserInfo().getUserID(), childParent.getParentId(), "1", "0", "2", pageNo);
                break;
        }
    }

    private void addClickAd(String adInfoId, String opType, String opObjType) {
        // Records an ad click through homeLogic. The ad-forward branch calls this before it opens
        // the ad detail screen.
        homeLogic.addClickAd(adInfoId, opType, opObjType);
    }


    private void setClassMomentNewAdapter() {
        // The adapter is built only once, starting with an empty list that getClassMomentList
        // later fills through setDataSource. Later calls only redraw it.
        if (classMomentNewAdapter == null) {
            classMomentNewAdapter = new ClassMomentNewAdapter(this, new ArrayList<>());
            classMomentNewAdapter.setCircleCallBack(this);
            rvClassCircle.setLayoutManager(new LinearLayoutManager(this));
            rvClassCircle.setAdapter(classMomentNewAdapter);
            classMomentNewAdapter.setOnItemClickListener(new ClassMomentNewAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // The adapter position indexes classCircleInfoList directly, and the whole
                    // post is passed to the detail screen.
                    ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
                    startActivity(new Intent(ClassCircleNewActivity.this, ClassMomentDetailActivity.class)
                            .putExtra("ClassCircleInfo", classCircleInfo));
                }

                @Override
                public void onAdvertiseClick(View view, int position) {
                }

                @Override
                public void onMomentForwardItemClick(View view, int position) {
                    TranspondInfo transpond = classCircleInfoList.get(position).getTranspond();
                    // The forwarded item's newsType picks the detail screen: "0" and "1" open
                    // news, "2" a class-circle post, "4", "5", "7" and "8" a growth record, "9" an
                    // ad, "10" an activity URL and "20" a habit record. Other types, or a missing
                    // payload, do nothing.
                    switch (transpond.getNewsType()) {
                        case "0":
                        case "1":
                            if (transpond.getNews() != null) {
                                Intent intent = new Intent(ClassCircleNewActivity.this, OfficialWebsiteDetailActivity.class);
                                intent.putExtra("HomeListInfo", transpond.getNews());
                                startActivity(intent);
                            }
                            break;
                        case "2":
                            if (transpond.getClassCircle() != null) {
                                Intent intent = new Intent(ClassCircleNewActivity.this, ClassMomentDetailActivity.class);
                                intent.putExtra("ClassCircleInfo", transpond.getClassCircle());
                                startActivity(intent);
                            }
                            break;
                        case "4":
                        case "5":
                        case "7":
                        case "8":
                            if (transpond.getGrouthRecord() != null) {
                                Intent intent = new Intent(ClassCircleNewActivity.this, GrowthRecordDetailActivity.class);
                                intent.putExtra("GrouthRecordInfo", transpond.getGrouthRecord());
                                startActivity(intent);
                            }
                            break;
                        case "9":
                            if (transpond.getAdvertising() != null) {
                                addClickAd(transpond.getAdvertising().getAdInfoId(), "1", "1");
                                Intent intent = new Intent(ClassCircleNewActivity.this, AdvertisementDetailActivity.class);
                                intent.putExtra("Advertisement", transpond.getAdvertising());
                                startActivity(intent);
                            }
                            break;
                        case "10":
                            if (transpond.getActivity() != null) {
                                startActivity(new Intent(ClassCircleNewActivity.this, ActivityActivityDetail.class).
                                        putExtra("targetURL", transpond.getActivity().getDetailUrl()));
                            }
                            break;
                        case "20":
                            if (transpond.getHabit() != null) {
                                // The habit record is passed as a Gson JSON string rather than as
                                // an object extra.
                                String classCircleInfo = new Gson().toJson(transpond.getHabit());
                                startActivity(new Intent(ClassCircleNewActivity.this, HabitPunchDetailActivity.class).
                                        putExtra("classCircleInfo", classCircleInfo));
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onCommentItemClick(View parentView, View commentView, int parentPosition, int commentPosition) {
                    // This is the reply path. Muted users get the same toast as on the comment
                    // path and nothing else happens.
                    if (MyDroid.getsInstance().isMuted()) {
                        Toast.makeText(ClassCircleNewActivity.this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mParentPosition = parentPosition;
                    mCommentPosition = commentPosition;
                    mCommentType = 1;
                    List<CommentInfo> commentInfos = classCircleInfoList.get(parentPosition).getCommentList();
                    // The reply target is the tapped comment's author. The window opens only when
                    // a target is known, with a prompt made of the reply label and that user's
                    // name.
                    if (commentInfos != null) {
                        commentToUser = commentInfos.get(commentPosition).getCommentFromUser();
                    }
                    if (commentToUser != null) {
                        commentInputWindow.showPopupWindow(getWindow().getDecorView(), getResources().getString(R.string.return_message) + commentToUser.getUserName() + ":");
                    }
                }
            });
        } else {
            // Once the adapter exists, a later call only redraws its rows.
            classMomentNewAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HabitPunchEven even) {
        if (isFinishing()) {
            return;
        }
        // Only code 999 with a logged-in user sets the flag; other codes are ignored.
        if (even.getMsgWhat() == 999 && MyDroid.getsInstance().isLogined()) {
            needRefresh = true;
        }
    }
}
