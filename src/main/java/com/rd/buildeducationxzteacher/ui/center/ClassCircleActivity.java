/*
 * Shows the class-circle posts published by one teacher or parent, chosen by the intent extra
 * "type", as a paged list with pull-to-refresh and load-more. Adapter rows call back into this
 * activity for clicks, likes, favourites, forwarding and comments. Each callback records the post
 * and comment indexes in mParentPosition and mChildPosition, then sends a request through a logic
 * object. onResponse reads those indexes when the matching R.id reply arrives, updates the local
 * list in place and posts ClassCommentEven events on EventBus. The same event type comes back into
 * onEventMainThread to refresh or reload the list.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.util.StringUtils;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.CommunalLogic;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.model.AllVideoInfo;
import com.rd.buildeducationxzteacher.model.ChildParent;
import com.rd.buildeducationxzteacher.model.ChildTeacher;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.LocalRereshInfo;
import com.rd.buildeducationxzteacher.model.TranspondInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.adapter.ClassMomentsAdapter;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.WordAndRecordDetailActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级圈
 */
public class ClassCircleActivity extends AppBasicActivity implements ClassMomentsAdapter.OnItemClickListener,
        CircleCallBack,
        DeleteDialog.OnDeleteCallBack {

    // ==========================================================================================
    // 常量
    // ==========================================================================================
    private final int REQUEST_CODE_FOR_DETAIL = 5;
    /**
     * Compared with deleteType in onDeleteConfirm; in this file showDeleteDialog is called only
     * with DELETE_MOMENTS_TYPE, so this branch runs only if another caller passes 0.
     */
    private final int DELETE_COMMENT_TYPE     = 0;//删除评论
    private final int DELETE_MOMENTS_TYPE     = 1;//删除说说

    // ==========================================================================================
    // 变量
    // ==========================================================================================
    @ViewInject(R.id.rv_class_circle)
    XRecyclerView    rvClassCircle;
    /**
     * Pull-to-refresh and load-more are driven by this layout; the XRecyclerView's own versions
     * are switched off in initRecyclerView.
     */
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Page number, starting at 1: onRefreshData resets it to 1, onLoadMoreData increments it
     * before the request, and a failed list response steps it back.
     */
    private int pageNo = 1;
    /**
     * 0 loads a teacher's posts and 1 a parent's, read from the intent; any other value sets no
     * title and sends no list request.
     */
    private int type   = 0;
    private CenterLogic centerLogic;
    private ChildTeacher childTeacher;
    private ChildParent  childParent;
    /**
     * Handed to the adapter at construction; this class only changes it in place (clear, addAll,
     * remove) and then notifies the adapter.
     */
    List<ClassCircleInfo>  classCircleInfoList = new ArrayList();
    /**
     * Post last selected by a click, forward or comment action; addNewComment appends to this
     * post's comment list rather than looking one up by index.
     */
    private ClassCircleInfo mClassCircleInfo;
    private ClassMomentsAdapter mAdapter;
    private String childId;
    /**
     * Set by showDeleteDialog and read later by onDeleteConfirm, so it must hold the value for the
     * dialog that is currently open.
     */
    private int    deleteType;//删除类型 ：0 评论 ；1 说说
    /**
     * Index into classCircleInfoList of the post last acted on; response handlers read it when the
     * server answers, and deleteDynamic sets it to -1 after removing that post.
     */
    private int mParentPosition;
    /**
     * Index of the comment inside the post at mParentPosition, used for replies and comment
     * deletion.
     */
    private int mChildPosition;
    /**
     * Checked by the event handler to ignore events; nothing in this class assigns it, so it stays
     * false.
     */
    private boolean isDestroyed;

    /**
     * Calls made on this object return through onResponse under the matching R.id cases
     * (addComment, praiseToServer and so on).
     */
    private ClassMomentsLogic classMomentsLogic;
    private LogicHelper       logicHelper;
    private UserInfo          mUserInfo;
    private CommunalLogic communalLogic;//通用的业务逻辑
    /**
     * Time of the last accepted item click, for the 300 ms debounce in onItemClick.
     */
    private long mClickTime = 0;//点击时间间隔
    /**
     * Input bar with emoji panel used both for new comments and for replies.
     */
    private KJChatKeyboard box;

    public ClassCircleInfo getClassCircleInfo() {
        return mClassCircleInfo;
    }

    public void setClassCircleInfo(ClassCircleInfo mClassCircleInfo) {
        this.mClassCircleInfo = mClassCircleInfo;
    }
    // ==========================================================================================
    // 方法
    // ==========================================================================================

    @Override
    protected void initView() {
        setTitleBar(true, "", false);
        // Both logic objects take this activity as a constructor argument; their replies are
        // matched by R.id in onResponse.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, this));
        // viewRoot must be found before initInputView, which passes it to box.setDecorView;
        // initInputView must also run before initMessageInputToolBox, which uses box.
        viewRoot = findViewById(R.id.viewRoot);
        initRefreshView();
        initRecyclerView();
        initInputView();
        initMessageInputToolBox();
    }

    private void initInputView() {
        // Overlay behind the input bar; it is visible only while a comment or reply is being
        // typed, and a tap on it closes the keyboard.
        fl_reply_box = (FrameLayout) findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(viewRoot);
        // Passed false so the input box does not subtract an extra offset when it positions itself
        // over viewRoot.
        box.setShouldDoMinus(false);
    }

    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText editText) {
                //发表评论的属性编辑
                if (classCircleInfoList == null || classCircleInfoList.size() == 0) {
                    return;
                }
                UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                // The target post comes from mParentPosition, which comment() or a tv_from_user
                // click set just before the keyboard opened.
                ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
                commentInfoList = classCircleInfo.getCommentList();
                // Refreshes fromUser from the comment at mChildPosition; for a top-level comment
                // the result is not used, and with an empty comment list fromUser keeps its
                // earlier value.
                getCommentUserInfo(mChildPosition, commentInfoList);
                // Saved because the server answer holds only the new commentID, so addNewComment
                // rebuilds the local comment from this text and previousReplyToUser.
                previousContent = content;
                // commentType 1 comments on the post itself, so the reply-to id and role are empty
                // and the local reply target is a blank UserInfo.
                if (1 == commentType) {
                    //评论班级圈
                    previousReplyToUser = new UserInfo();
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(),
                            "2", classCircleInfo.getClassCircleID(),
                            content, "", "");
                } else if (2 == commentType) {
                    //回复评论
                    previousReplyToUser = fromUser;
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(),
                            "2", classCircleInfo.getClassCircleID(),
                            content, fromUser.getUserID(), fromUser.getuRole());
                }
                // The input closes as soon as the request is sent, without waiting for the reply;
                // the new comment appears only after a successful addComment response.
                box.hideKeyboard(ClassCircleActivity.this);
                fl_reply_box.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectedFace(Faceicon content) {

            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // The emoji's text value is appended at the end of the edit text, not at the
                // cursor.
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // Deletion goes through DisplayRules so that an emoji made of several characters
                // is removed as a unit.
                DisplayRules.backspace(box.getEditTextBox());
            }
        });

        //添加表情数据
        List<String> faceList = new ArrayList<>();
        //创建一个文件对象。
        File file = new File("");
        if (file.isDirectory()) {
            //listFiles() 返回当前对象中的文件列表。
            for (File f : file.listFiles()) {
                //isHidden()判断文件是否是隐藏文件。
                if (!f.isHidden()) {
                    faceList.add(f.getAbsolutePath());
                }
            }
        }
        // The face data is the list of non-hidden file paths gathered above; it is empty when the
        // path is not a directory.
        box.setFaceData(faceList);
    }

    @Override
    protected void initData() {
        // Cached current user; praise, collect and the local like list use this copy rather than
        // reading MyDroid again.
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        logicHelper = new LogicHelper();
        // Reassigns classMomentsLogic; this instance is tracked by logicHelper, whose unregistAll
        // in onDestroy releases it.
        classMomentsLogic = new ClassMomentsLogic(this, this);
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, this));
        logicHelper.registLogic(classMomentsLogic);
        Intent intent = getIntent();
        childId = intent.getStringExtra("childId");
        // Defaults to 0, the teacher case, when the extra is missing.
        type = intent.getIntExtra("type", 0);
        childTeacher = (ChildTeacher) intent.getSerializableExtra("teacher");
        childParent = (ChildParent) intent.getSerializableExtra("parent");
        // The title is the person whose posts are shown; if the matching extra is null the title
        // stays empty.
        switch (type) {
            case 0://老师
                if (childTeacher != null) {
                    setTitleText(childTeacher.getUserName());
                }
                break;
            case 1://家长
                if (childParent != null) {
                    setTitleText(childParent.getParentName());
                }
                break;
        }
        // The first load goes through the same path as a pull-to-refresh, so page 1 clears the
        // list.
        onRefreshData();
    }


    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });
    }

    private void onRefreshData() {
        showProgress(getString(R.string.loading_text));
        // Resetting to 1 makes the list response clear the old rows and re-enable load-more.
        pageNo = 1;
        getDataFromServer();
    }

    private void onLoadMoreData() {
        showProgress(getString(R.string.loading_text));
        // Incremented before the request; if it fails onResponse decrements it, so a retry asks
        // for the same page, e.g. 1 becomes 2, fails and goes back to 1, and the next load-more
        // asks for 2 again.
        pageNo++;
        getDataFromServer();
    }


    private void initRecyclerView() {

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvClassCircle.setLayoutManager(linearLayoutManager);
        mAdapter = new ClassMomentsAdapter(this, classCircleInfoList);
        mAdapter.setItemCliclkListener(this);
        mAdapter.setStateskListener(this);
        // The adapter tags the refresh events it sends with this name; onEventMainThread compares
        // it to tell this screen's own updates from those of other screens.
        mAdapter.setCurrentAcitivityName(getLocalClassName());
        rvClassCircle.setAdapter(mAdapter);
        // Turned off because the surrounding SmartRefreshLayout already handles pull and
        // load-more; both active would start two loads.
        rvClassCircle.setPullRefreshEnabled(false);
        rvClassCircle.setLoadingMoreEnabled(false);
        rvClassCircle.setEmptyView(findViewById(R.id.empty_view_rl));
        // Gets the layout manager so the scroll listener can read the first and last visible
        // positions.
        setListener(linearLayoutManager);

    }

    private void setListener(final LinearLayoutManager linearLayoutManager) {
        // Stops video playback once the playing row scrolls off screen.
        rvClassCircle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                //大于等于0说明有播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    // With rows 3 to 7 visible and a play position of 9, the video is outside the
                    // window and is released.
                    if ((position < firstVisibleItem
                            || position > lastVisibleItem)) {

                        // While mFull is set (landscape) the player is kept, because scroll events
                        // can fire while the video fills the screen.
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
     * Requests one page for the chosen person; the fourth argument is "1" for a teacher and "0"
     * for a parent, and the other literals are the same in both cases.
     */
    private void getDataFromServer() {
        switch (type) {
            case 0://老师
                if (childTeacher != null) {
                    centerLogic.otherPublishedClassCircle(MyDroid.getsInstance().getUserInfo().getUserID(),
                            childTeacher.getUserID(), "1", "1", "2", pageNo);
                }
                break;
            case 1://家长
                if (childParent != null) {
                    centerLogic.otherPublishedClassCircle(MyDroid.getsInstance().getUserInfo().getUserID(),
                            childParent.getParentId(), "1", "0", "2", pageNo);
                }
                break;
        }
    }

    @Override
    public void onResponse(Message response) {
        super.onResponse(response);
        // The refresh spinner and progress dialog are closed for every response, including likes
        // and comments.
        smartRefreshLayout.finishRefresh();
        hideProgress();
        // Any exception in a handler, such as a bad index or a count that does not parse, is
        // printed and the rest of that case is skipped.
        try {
            switch (response.what) {
                case R.id.addComment:
                    if (MethodUtil.getInstance(this).checkResponse(response)) {
                        InfoResult activityResult = (InfoResult) response.obj;
                        // The new comment id is read from the JSON data; only a non-empty id adds
                        // a local copy, but the server message is shown either way.
                        String commentID = APKUtil.getValueByJsonObject(activityResult.getData(), "commentID");
                        if (!TextUtils.isEmpty(commentID)) {
                            addNewComment(commentID);
                        }
                        Toast.makeText(this, activityResult.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.otherPublishedClassCircle:

                    if (MethodUtil.getInstance(this).checkResponse(response)) {
                        InfoResult<List<ClassCircleInfo>> activityResult = (InfoResult<List<ClassCircleInfo>>) response.obj;
                        List<ClassCircleInfo> defaultValues = activityResult.getData();
                        // Page 1 replaces the list and clears the no-more-data state left by an
                        // earlier short page.
                        if (pageNo == 1) {
                            classCircleInfoList.clear();
                            smartRefreshLayout.setNoMoreData(false);
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                        classCircleInfoList.addAll(defaultValues);
                        // Fewer than 10 items is taken as the last page: a page of 7 disables
                        // load-more, while a page of 10 just ends the loading animation.
                        if (defaultValues.size() < 10) {
                            smartRefreshLayout.setNoMoreData(true);
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A failed load-more steps back to the page already shown; page 1 stays at
                        // 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        smartRefreshLayout.finishLoadMore();
                    }
                    break;
                case R.id.deleteComment://成功删除
                    if (MethodUtil.getInstance(this).checkResponse(response)) {
                        InfoResult<String> activityResult = (InfoResult<String>) response.obj;
                        ToastCommom.createToastConfig().show(this, activityResult.getDesc());
                        ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
                        List<CommentInfo> commentList = classCircleInfo.getCommentList();
                        // Removes the comment at mChildPosition in the post at mParentPosition,
                        // the positions recorded by the click that opened the delete dialog.
                        commentList.remove(mChildPosition);
                        mAdapter.notifyDataSetChanged();
                        // This event carries no local info, so every subscriber that receives it
                        // reloads from page 1.
                        notifyRefreshData();
                    }
                    break;

                case R.id.shieldClassCircle: //成功屏蔽说说
                    if (MethodUtil.getInstance(this).checkResponse(response)) {
                        InfoResult<String> activityResult = (InfoResult<String>) response.obj;
                        ToastCommom.createToastConfig().show(this, activityResult.getDesc());
                        // Hiding a post someone else wrote removes it locally in the same way as
                        // deleting one's own post.
                        deleteDynamic();
                        notifyRefreshData();
                    } else {
                        ErrorException errorException = (ErrorException) response.obj;
                        if (null != errorException && !TextUtils.isEmpty(errorException.getErrorMsg())) {
                            ToastCommom.createToastConfig().show(this, errorException.getErrorMsg());
                        }
                    }
                    break;
                case R.id.deleteClassCircle://成功删除说说
                    if (MethodUtil.getInstance(this).checkResponse(response)) {
                        InfoResult<String> activityResult = (InfoResult<String>) response.obj;
                        ToastCommom.createToastConfig().show(this, activityResult.getDesc());
                        deleteDynamic();
                        notifyRefreshData();
                    }
                    break;
                case R.id.praiseToServer: // 点赞
                    if (MethodUtil.getInstance(this).checkResponse(response)) {
                        InfoResult<String> activityResult = (InfoResult<String>) response.obj;
                        ToastCommom.createToastConfig().show(this, activityResult.getDesc());
                        ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
                        // Marks the post liked, appends the current user to the liker list and
                        // increments the string count, e.g. "4" becomes "5".
                        classCircleInfo.setFavourStatus("1");
                        if (classCircleInfo.getFavourUserList() != null) {
                            classCircleInfo.getFavourUserList().add(mUserInfo);
                        }
                        classCircleInfo.setFavourNum(Integer.parseInt(classCircleInfo.getFavourNum())+1+"");
                        // Type 1 tells subscribers that the like state changed for this post.
                        notifyRefreshLocalData(1, classCircleInfo);
                    } else {
                        ErrorException errorException = (ErrorException) response.obj;
                        if (null != errorException && !TextUtils.isEmpty(errorException.getErrorMsg())) {
                            ToastCommom.createToastConfig().show(this, errorException.getErrorMsg());
                        }

                    }
                    break;
                case R.id.cancelPraiseToServer: // 取消点赞
                    if (MethodUtil.getInstance(this).checkResponse(response)) {
                        InfoResult<String> activityResult = (InfoResult<String>) response.obj;
                        ToastCommom.createToastConfig().show(this, activityResult.getDesc());
                        ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
                        classCircleInfo.setFavourStatus("0");
                        if (classCircleInfo.getFavourUserList() != null) {
                            // Removes only the first liker whose id matches the current user, then
                            // decrements the count, e.g. "5" becomes "4".
                            for (int i = 0; i < classCircleInfo.getFavourUserList().size(); i++) {
                                if (classCircleInfo.getFavourUserList().get(i).getUserID().equals(mUserInfo.getUserID())) {
                                    classCircleInfo.getFavourUserList().remove(i);
                                    break;
                                }
                            }
                        }
                        classCircleInfo.setFavourNum(Integer.parseInt(classCircleInfo.getFavourNum())-1+"");

                        notifyRefreshLocalData(1, classCircleInfo);
                    } else {
                        ErrorException errorException = (ErrorException) response.obj;
                        if (null != errorException && !TextUtils.isEmpty(errorException.getErrorMsg())) {
                            ToastCommom.createToastConfig().show(this, errorException.getErrorMsg());
                        }
                    }
                    break;
                case R.id.addCollection://添加收藏
                    if (MethodUtil.getInstance(this).checkResponse(response)) {
                        InfoResult<String> activityResult = (InfoResult<String>) response.obj;
                        ToastCommom.createToastConfig().show(this, activityResult.getDesc());
                        ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
                        // Collection status is kept as "1"/"0" strings; type 3 reports adding and
                        // type 4 reports removing a favourite.
                        classCircleInfo.setCollectionStatus("1");
                        notifyRefreshLocalData(3, classCircleInfo);
                    } else {
                        ErrorException errorException = (ErrorException) response.obj;
                        if (null != errorException && !TextUtils.isEmpty(errorException.getErrorMsg())) {
                            ToastCommom.createToastConfig().show(this, errorException.getErrorMsg());
                        }
                    }
                    break;
                case R.id.cancelCollection://取消收藏
                    if (MethodUtil.getInstance(this).checkResponse(response)) {
                        InfoResult<String> activityResult = (InfoResult<String>) response.obj;
                        ToastCommom.createToastConfig().show(this, activityResult.getDesc());
                        ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
                        classCircleInfo.setCollectionStatus("0");
                        notifyRefreshLocalData(4, classCircleInfo);
                    } else {
                        ErrorException errorException = (ErrorException) response.obj;
                        if (null != errorException && !TextUtils.isEmpty(errorException.getErrorMsg())) {
                            ToastCommom.createToastConfig().show(this, errorException.getErrorMsg());
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, View v, int clickIndex, int childPosition) {
        // Positions are stored before the debounce test, so a click ignored as too fast still
        // updates them.
        mParentPosition = clickIndex;
        mChildPosition = childPosition;
        // 300 ms debounce: a click at 1000 ms is accepted, one at 1200 ms is dropped, and one at
        // 1350 ms passes because 1350 - 1000 = 350.
        if (System.currentTimeMillis() - mClickTime >= 300) {
            mClickTime = System.currentTimeMillis();
        } else {
            return;
        }
        if (view == null) {
            return;
        }
        ClassCircleInfo mClassCircleInfo = classCircleInfoList.get(clickIndex);
        // Stored as the current post so that a later addComment response appends to it.
        setClassCircleInfo(mClassCircleInfo);
        UserInfo publishUser = mClassCircleInfo.getPublishUser();
        if (mClassCircleInfo == null) {
            return;
        }
        String mType = mClassCircleInfo.getClassCircleType();
        switch (view.getId()) {
            case R.id.topic_item:
                // Counts a view both on the server and locally before the detail screen opens.
                addClassCircleLookNum(mClassCircleInfo.getClassCircleID());
                // For posts of type "1" the TranspondInfo's newsType picks the screen; "0"/"1",
                // "2", "4"/"7" and "20" each have a branch, and any other value falls back to the
                // H5 detail.
                if (String.valueOf(1).equals(mType)) {

                    TranspondInfo transpond = mClassCircleInfo.getTranspond();
                    String newsType = transpond.getNewsType();

                    if ("0".equals(newsType) || "1".equals(newsType)) {
                        HomeListInfo newsInfo = transpond.getNews();
                        String newsTypeStr = newsInfo.getNewsType();

                        ActivityHelper.startNewsWebView(newsInfo, newsTypeStr, "");
                    } else if ("2".equals(newsType)) {
                        ActivityHelper.startClassMomentsH5Detail(mClassCircleInfo, "showDelete");
                    } else if ("4".equals(newsType) || "7".equals(newsType)) {
                        Intent intent = new Intent(this, WordAndRecordDetailActivity.class);
                        intent.putExtra("mGrouthRecordInfo", transpond.getGrouthRecord());
                        startActivityForResult(intent, REQUEST_CODE_FOR_DETAIL);
                    } else if ("20".equals(newsType)) {
                        ActivityHelper.startCommentDetailActivity(mClassCircleInfo);
                    } else {
                        ActivityHelper.startClassMomentsH5Detail(mClassCircleInfo, "showDelete");
                    }
                } else {
                    ActivityHelper.startClassMomentsH5Detail(mClassCircleInfo, "showDelete");
                }
                break;
            case R.id.iv_item://图片
                addClassCircleLookNum(mClassCircleInfo.getClassCircleID());
                break;
            case R.id.iv_user_icon://用户头像
                if (publishUser != null) {
                    // uRole is parsed as an int for the user card; a non-numeric role throws and
                    // ends the click.
                    ActivityHelper.startUserCardActivity(publishUser.getUserID(), Integer.parseInt(publishUser.getuRole()));
                }
                break;
            case R.id.iv_play://视频
                addClassCircleLookNum(mClassCircleInfo.getClassCircleID());

                // The video is shown in ImageShowDialog as a one-item URL list plus one
                // AllVideoInfo with media type "1".
                VideoInfo videoInfo = mClassCircleInfo.getVideo();
                String videoUrl = videoInfo.getVideoUrl();
                List<String> list = new ArrayList<String>();
                list.add(videoUrl);

                List<AllVideoInfo> listVideo = new ArrayList<AllVideoInfo>();
                AllVideoInfo allVideoInfo = new AllVideoInfo();
                allVideoInfo.setMediaType("1");
                allVideoInfo.setVideoInfo(videoInfo);
                listVideo.add(allVideoInfo);
                ImageShowDialog dialog = new ImageShowDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_url", (ArrayList) list);
                bundle.putSerializable("video_url", (Serializable) listVideo);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "imageDialog");
                break;
            case R.id.ll_see_more:
                if (v != null) {
                    // Toggles the expanded text and applies the same state to a forwarded inner
                    // post, so both expand or collapse together.
                    if (!mClassCircleInfo.isSeeMore()) {
                        mClassCircleInfo.setSeeMore(true);
                        if (mClassCircleInfo.getTranspond() != null && mClassCircleInfo.getTranspond().getClassCircle() != null) {
                            mClassCircleInfo.getTranspond().getClassCircle().setSeeMore(true);
                        }
                    } else {
                        mClassCircleInfo.setSeeMore(false);
                        if (mClassCircleInfo.getTranspond() != null && mClassCircleInfo.getTranspond().getClassCircle() != null) {
                            mClassCircleInfo.getTranspond().getClassCircle().setSeeMore(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.tv_delete://删除
                // The dialog only asks for confirmation; onDeleteConfirm decides whether the post
                // is deleted or hidden.
                showDeleteDialog(DELETE_MOMENTS_TYPE, "");
                break;

            case R.id.tv_from_user:
                //回复评论

                commentType = 2;
                fl_reply_box.setVisibility(View.VISIBLE);
                box.showKeyboard(this);
                commentInfoList = mClassCircleInfo.getCommentList();
                // Loads fromUser from the tapped comment so the hint can name the person being
                // answered.
                getCommentUserInfo(childPosition, commentInfoList);
                if (fromUser != null) {
                    box.setEditTextHint(getResources().getString(R.string.return_message) + StringUtils.toString(fromUser.getUserName()));
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        // Events that arrive while the activity is finishing are dropped.
        if (isDestroyed || isFinishing()) {
            return;
        }
        // A deleted comment is removed by id from every post in which it appears, the first match
        // per post.
        if (even.getMsgWhat() == ClassCommentEven.MSG_DELETE_COMMENT) {
            String commentID = even.getCommentId();
            if (classCircleInfoList != null && classCircleInfoList.size() > 0) {

                for (int i = 0; i < classCircleInfoList.size(); i++) {
                    ClassCircleInfo parentInfo = classCircleInfoList.get(i);
                    List<CommentInfo> parentCommentList = parentInfo.getCommentList();
                    if (parentCommentList != null && parentCommentList.size() > 0) {
                        for (int i1 = 0; i1 < parentCommentList.size(); i1++) {
                            CommentInfo commentInfo = parentCommentList.get(i1);
                            if (commentInfo.getCommentID().equals(commentID)) {
                                parentCommentList.remove(i1);
                                break;
                            }
                        }
                    }

                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (even.getMsgWhat() == ClassCommentEven.MSG_REFRESH) {
            // Only events that carry local info and this activity's name count as local updates;
            // everything else reloads from page 1.
            if (even.getLocalRereshInfo() != null && getLocalClassName().equals(even.getLocalRereshInfo().getCurrentAcitivityName())) {
                even.getLocalRereshInfo().getPosition();
                ClassCircleInfo mClassInfo = even.getLocalRereshInfo().getClassCircleInfo();
                int mType = even.getLocalRereshInfo().getmType();
                // The change type is copied onto the post object for the adapter to read when it
                // rebinds.
                mClassInfo.setmType(mType);

                // Posts with media type "1" are not rebound here.
                if (!"1".equals(mClassInfo.getMediaType())) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                onRefreshData();
            }
        }
    }

    /**
     * 删除数据，成功删除或者屏蔽
     */
    private void deleteDynamic() {
        // The bounds check and the reset to -1 make a second call for the same response a no-op.
        if (0 <= mParentPosition && mParentPosition < classCircleInfoList.size()) {
            classCircleInfoList.remove(mParentPosition);
            mAdapter.notifyDataSetChanged();
            mParentPosition = -1;
        }
    }

    private void notifyRefreshData() {
        ClassCommentEven even = new ClassCommentEven();
        // Sent without local info, so every receiver treats it as a request to reload.
        even.setMsgWhat(ClassCommentEven.MSG_REFRESH);
        EventBus.getDefault().post(even);
    }


    /**
     * 显示删除弹框
     */
    public void showDeleteDialog(int type, String commentFromUserName) {
        // Saved because the dialog reports back through onDeleteConfirm without saying which kind
        // of delete it was for.
        deleteType = type;
        DeleteDialog dialog = new DeleteDialog(this);
        dialog.setMsgContent(commentFromUserName);
        dialog.setOnDeleteCallBack(this);
        dialog.show();
    }

    /**
     * 1 while commenting on a post, 2 while replying to a comment; set by comment() and the
     * tv_from_user click, read in send().
     */
    private int commentType = 1;
    /**
     * Author of the comment being replied to, filled by getCommentUserInfo.
     */
    private UserInfo                 fromUser            = null;
    private CommentInfo              originalCommentInfo = null;
    private CommentInfo              commentInfo         = null;
    private FrameLayout              fl_reply_box;
    private List<CommentInfo>        commentInfoList     = new ArrayList<>();
    private View viewRoot;
    /**
     * True while the device is in landscape; keeps the scroll listener from stopping the video.
     */
    private boolean       mFull;
    private String        previousContent      = "";
    /**
     * Reply target of the last comment sent, copied into the local comment built by addNewComment.
     */
    private UserInfo      previousReplyToUser  = null;
    private void getCommentUserInfo(int index, List<CommentInfo> commentInfoList) {
        try {
            // With a null or empty list nothing changes; an index out of range is caught and
            // printed, so fromUser keeps its old value.
            if (commentInfoList != null && commentInfoList.size() > 0) {
                originalCommentInfo = commentInfoList.get(index);
                commentInfo = new CommentInfo();
                fromUser = originalCommentInfo.getCommentFromUser();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addClassCircleLookNum(String mClassCircleID) {
        classMomentsLogic.addPageView(mClassCircleID);
        // The local count is updated at mParentPosition, not looked up by the id, so the caller
        // must set that index first, as onItemClick does.
        ClassCircleInfo mClassCircleInfo = classCircleInfoList.get(mParentPosition);
        String lookNum = mClassCircleInfo.getLookNum();
        // A missing count is treated as 0, so null becomes "1" and "12" becomes "13"; type 7
        // reports a view-count change.
        mClassCircleInfo.setLookNum(Integer.parseInt(lookNum == null ? "0" : lookNum) + 1 + "");
        notifyRefreshLocalData(7, mClassCircleInfo);
    }

    /**
     * 增加新评论
     */
    private void addNewComment(String commentID) {
        CommentInfo newComment = new CommentInfo();
        newComment.setCommentContent(previousContent);
        // The local author has only the id and name of the cached user; other fields stay as the
        // UserInfo constructor leaves them.
        UserInfo commentfromuser = new UserInfo();
        if (mUserInfo != null) {
            commentfromuser.setUserID(mUserInfo.getUserID());
            commentfromuser.setUserName(mUserInfo.getUserName());
        }
        newComment.setCommentFromUser(commentfromuser);
        newComment.setCommentToUser(previousReplyToUser);
        newComment.setCommentID(commentID);
        // Appended to the comment list of the post last stored by setClassCircleInfo.
        mClassCircleInfo.getCommentList().add(newComment);
        mAdapter.notifyDataSetChanged();
    }

    private void notifyRefreshLocalData(int type, ClassCircleInfo classCircleInfo) {
        LocalRereshInfo localRereshInfo = new LocalRereshInfo();
        // Marked as a local refresh and tagged with this activity's name, so this screen's handler
        // only rebinds rows instead of reloading.
        localRereshInfo.setLocalRereshItem(true);
        localRereshInfo.setmType(type);
        localRereshInfo.setClassCircleInfo(classCircleInfo);
        localRereshInfo.setPosition(this.mParentPosition);
        localRereshInfo.setCurrentAcitivityName(getLocalClassName());
        ClassCommentEven even = new ClassCommentEven();
        even.setLocalRereshInfo(localRereshInfo);
        even.setMsgWhat(ClassCommentEven.MSG_REFRESH);
        EventBus.getDefault().post(even);
    }


    @Override
    public void praise(int position) {
        // The index is kept so the praise response updates the same row.
        this.mParentPosition = position;
        ClassCircleInfo mClassCircleInfo = classCircleInfoList.get(position);
        String favourStatus = mClassCircleInfo.getFavourStatus();
        // Status "1" unlikes and "0" likes; any other value sends nothing.
        if ("1".equals(favourStatus)) { // 取消点赞
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(),
                    mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
        } else if ("0".equals(favourStatus)) { //点赞
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(),
                    mUserInfo.getuRole(), "2");
        }
    }

    @Override
    public void collect(int position) {
        this.mParentPosition = position;
        ClassCircleInfo mClassCircleInfo = classCircleInfoList.get(position);
        String collectionStatus = mClassCircleInfo.getCollectionStatus();
        // Same pattern as praise: "1" removes the favourite, "0" adds it, any other value does
        // nothing.
        if ("1".equals(collectionStatus)) { // 取消收藏
            classMomentsLogic.cancelCollection(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(),
                    mUserInfo.getuRole(), "2");
        } else if ("0".equals(collectionStatus)) { //收藏
            classMomentsLogic.addCollection(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(),
                    mUserInfo.getuRole(), "2");
        }
    }

    @Override
    public void transparent(int position) { //转发
        this.mParentPosition = position;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
        setClassCircleInfo(classCircleInfo);
        // The forward is counted on the server before the share dialog opens, whether or not the
        // user goes on to share.
        communalLogic.statisticsForward("2", "", classCircleInfo.getClassCircleID());
        ShareDialog dialog = new ShareDialog(this);
        dialog.setType("2");
        dialog.setClassCircleInfo(classCircleInfo);
        // The dialog is stretched to the screen width and pinned to the bottom edge.
        dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    public void comment(int position) { // 评论
        this.mParentPosition = position;

        // Top-level comment mode; the previous draft is cleared and the hint is reset from any
        // earlier reply.
        commentType = 1;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
        classCircleInfo.getClassCircleType();
        setClassCircleInfo(classCircleInfo);
        box.getEditTextBox().getText().clear();
        box.setEditTextHint(getResources().getString(R.string.comment_message));
        fl_reply_box.setVisibility(View.VISIBLE);
        box.showKeyboard(this);
    }

    @Override
    public void onDeleteConfirm() {
        CommentInfo commentInfo;
        if (deleteType == DELETE_COMMENT_TYPE) { //删除评论
            // Reads the comment from the positions recorded by the click that opened the dialog.
            commentInfo = classCircleInfoList.get(mParentPosition).getCommentList().get(mChildPosition);
            UserInfo user = MyDroid.getsInstance().getUserInfo();
            UserInfo commentFromUser = commentInfo.getCommentFromUser();
            if (user == null || commentFromUser == null) {
                return;
            }

            // Only the comment's author may delete it; anyone else gets a message instead of a
            // request.
            if (user.getUserID().equals(commentFromUser.getUserID())) {
                classMomentsLogic.deleteComment(user.getUserID(), commentInfo.getCommentID(), user.getuRole());
            } else {
                showToast(getString(R.string.delete_comment_error));
            }
        } else if (DELETE_MOMENTS_TYPE == deleteType) {  //删除说说
            ClassCircleInfo classcircle = classCircleInfoList.get(mParentPosition);
            UserInfo classcircleUser = classcircle.getPublishUser();
            UserInfo user = MyDroid.getsInstance().getUserInfo();
            if (classcircleUser == null || user == null) {
                return;
            }

            String userid = user.getUserID();
            String publishid = classcircleUser.getUserID();
            if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(publishid)) {
                return;
            }
            // The author deletes the post; any other user hides it, and both responses remove it
            // from this list.
            if (userid.equals(publishid)) { //删除说说
                classMomentsLogic.deleteClassCircle(user.getUserID(), user.getuRole(), classcircle.getClassCircleID());
            } else {//屏蔽说说
                classMomentsLogic.shieldClassCircle(user.getUserID(), user.getuRole(), classcircle.getClassCircleID());
            }
        }

    }

    @Override
    public void onDeleteCancel() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the reply box is open, Back closes it instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && fl_reply_box.getVisibility() == View.VISIBLE) {
            hideSoft();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void hideSoft() {
        if (box != null) {
            box.hideKeyboard(this);
            box.hideLayout();
        }
        // The overlay is hidden even when box is null.
        fl_reply_box.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // A video in full-screen mode leaves full screen first, and only a second Back closes the
        // activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the logic objects, the EventBus subscription and any playing video when the
        // screen is destroyed.
        logicHelper.unregistAll();
        EventBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback while the activity is in the background; onResume resumes it.
        GSYVideoManager.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_circle;
    }
}
