/*
 * Shows one class-circle post in detail and lets the user like, favourite, share, comment on,
 * reply to, delete or hide it. The post arrives as the "classCircleInfo" intent extra and becomes
 * the only entry of mClassCircleList, which ClassMomentsAdapter draws. The adapter's click
 * callbacks record mParentPosition and mChildPosition and then call ClassMomentsLogic. Server
 * replies come back as Message objects over EventBus into onResponse, which updates the in-memory
 * post, redraws it and posts a ClassCommentEven so the previous screen reloads. The same screen
 * also runs the camera and album flow, which either opens the publish screen or uploads a new
 * class cover.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.VideoPhotoMergeActivity;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.cemera.util.FileUtil;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.model.AllVideoInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.MediaBase;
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
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.umeng.socialize.UMShareAPI;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers this screen with the router under the given path, so it can be opened by path as well
 * as by class.
 */
@SuppressLint("Registered")
@Route(path = "/ui/classmoments/commentdetail")
public class NewClassMomentsDetailActivity extends BasicActivity implements View.OnClickListener, ClassMomentsAdapter.OnItemClickListener, CircleCallBack, DeleteDialog.OnDeleteCallBack {

    /**
     * Root layout that the input box receives through setDecorView, so the box can place itself
     * against the window.
     */
    private View viewRoot;
    /*************************************
     * 视图控件
     ************************************************/
    private KJChatKeyboard box;
    private XRecyclerView mRecyclerView;
    private PopupWindowCtrlView mPopupWindow;
    /**
     * The post currently acted on. onResponse changes its status fields and comment list, and
     * refreshData rebuilds the list from it, so it must be the object the adapter shows.
     */
    private ClassCircleInfo mClassCircleInfo;//动态实体类
    private List<ChildInfo> mChildList = new ArrayList<>();

    private CustomDialog customDialog;

    private AVLoadingIndicatorView loadingIndicatorView;

    // 动态接口
    private ClassMomentsLogic classMomentsLogic;

    // 相机布局
    private View mCameraView;
    private View mParentView;
    private ListView mListView;
    private TextView mTvWord;
    private View mViewWord;
    /**
     * Created anew on every showCameraDialog call. The album, camera, cancel and background
     * handlers in onClick dismiss it, so they expect the popup to have been shown first.
     */
    private PopupWindowCtrlView mCameraPopupWindow;

    // head头像
    private ImageView mIvHeadView;

    private boolean isDestroyed;
    private View mHeadView;
    private UserInfo mUserInfo;

    /*************************************
     * 事件常量
     ************************************************/
    private final int REQUEST_CODE_FOR_TRANSPARENT = 1;//转发
    private final int REQUEST_CODE_FOR_PUBLISH = 2;//发布
    private final int REQUEST_CODE_FOR_CAMERA = 3;//拍照
    private final int REQUEST_CODE_FOR_DETAIL = 5;//详情
    private final int REQUEST_CODE_FOR_CUSTOM_CAMERA = 6;//录视频

    /**
     * Values of deleteType. showDeleteDialog stores one of them and onDeleteConfirm branches on
     * it.
     */
    private final int DELETE_COMMENT_TYPE = 0;
    private final int DELETE_MOMENTS_TYPE = 1;
    /**
     * Backing list shared with the adapter, so any change here must be followed by
     * notifyDataSetChanged. In normal use it holds only the detailed post.
     */
    private List<ClassCircleInfo> mClassCircleList = new ArrayList<>();
    private ClassMomentsAdapter mAdapter; //适配器
    private LogicHelper logicHelper;
    /**
     * Local path of the chosen cover image, handed to saveImg for upload.
     */
    private String mCoverUrl;//用于修改班级背景

    /**
     * Written only by setParentPosition.
     */
    private boolean isOriginal = false;//是否是原帖
    /**
     * True while the camera popup is open for a cover change. It makes the camera option use the
     * system camera and sends album results to saveImg instead of the publish screen.
     */
    private boolean isChangePic = false;//是否只是更换背景图
    /**
     * Positions set by the adapter callbacks. The reply handlers in onResponse read whatever
     * values are current when the reply arrives.
     */
    private int mParentPosition;//父位置
    private int mChildPosition;//子位置
    /**
     * Both are reset to 0 half a second after a first-page load.
     */
    private int offset;//标题栏偏移量
    private int mAlpha;//渐变级别
    /**
     * Time of the last accepted item click, used for the 300 ms debounce in onItemClick.
     */
    private long mClickTime = 0L;//上次点击时间
    private int deleteType;

    /***************************************************************************************************
     * 评论
     ****************************************************************************************************/

    private FrameLayout fl_reply_box;
    private TextView tipTextView;
    /**
     * These three are filled by getCommentUserInfo from the tapped comment. fromUser is the target
     * of a reply.
     */
    private CommentInfo originalCommentInfo = null;//原始评论实体
    private CommentInfo commentInfo = null;//新评论实体
    private UserInfo fromUser = null;//被回复者
    /**
     * Page of the last post request. It is 1 for a fresh load, and a failed later page steps it
     * back by one.
     */
    private int pageNo = 1;//页码
    /**
     * Set to 1 by comment() and to 2 by a tap on a commenter's name. send() reads it to decide
     * whether the reply target goes to the server.
     */
    private int commentType = 1;//评论类型(1、添加评论；2、回复评论)

    /**
     * Dispatches each logic reply by msg.what, the id of the request. Every branch first hides the
     * progress indicator, and checkResponse decides whether the reply counts as success.
     */
    @Override
    public void onResponse(Message msg) {
        switch (msg.what) {
            // refreshData runs even when the request failed, so the post is redrawn and the
            // previous page is notified either way.
            case R.id.addCollection://添加收藏
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                    // The local favourite status is set only when checkResponse succeeds. The post
                    // is then redrawn and the previous page is told to refresh either way.
                    mClassCircleInfo.setCollectionStatus("1");
                }
                refreshData();
                break;
            case R.id.cancelCollection://取消收藏
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                    mClassCircleInfo.setCollectionStatus("0");
                }
                refreshData();
                break;
            // setFavourStatus must come before doLocalUpdatePraise, because that method reads the
            // status to choose between adding and removing the current user.
            case R.id.praiseToServer://添加点赞
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                    mClassCircleInfo.setFavourStatus("1");
                    doLocalUpdatePraise();
                }
                refreshData();
                break;
            case R.id.cancelPraiseToServer://取消点赞
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                    mClassCircleInfo.setFavourStatus("0");
                    doLocalUpdatePraise();
                }
                refreshData();
                break;
            // Paged post load. refreshComplete runs before the response check, so the pull spinner
            // stops even on failure.
            case R.id.classCircleNews://获取班级动态
                hideProgress();
                mRecyclerView.refreshComplete();
                mRecyclerView.requestFocus();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {

                    InfoResult infoResult = (InfoResult) msg.obj;
                    List<ClassCircleInfo> classCircleInfoList = (List<ClassCircleInfo>) infoResult.getData();
                    // Page 1 replaces the list and collapses the first post. Later pages are
                    // appended.
                    if (pageNo == 1) {
                        mClassCircleList.clear();
                        mClassCircleList.addAll(classCircleInfoList);
                        if (mClassCircleList != null && mClassCircleList.size() > 0) {
                            mClassCircleList.get(0).setSeeMore(false);
                        }
                        // Posted on the shared main-thread handler, so the reset takes effect half
                        // a second after the list refresh.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                offset = 0;
                                mAlpha = 0;
                            }
                        }, 500);

                    } else {
                        mClassCircleList.addAll(classCircleInfoList);
                    }
                    mAdapter.notifyDataSetChanged();
                    /*根据分页显示数据*/
                    if (classCircleInfoList.size() == 0) {
                        //数据全部加载完毕
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        /**
                         * 设置数据加载状态格式为正常状态
                         */
                        mRecyclerView.loadMoreComplete();
                    }
                } else {
                    // On a failed later page the page number is stepped back, so the next
                    // load-more asks for the same page again. For example, a failed page 3 leaves
                    // pageNo at 2. Page 1 never goes below 1.
                    if (pageNo > 1) {
                        pageNo = pageNo - 1;
                    }
                }
                break;
            // On success the post is dropped from the local list. The previous page is notified
            // and this screen closes whether or not the delete succeeded.
            case R.id.deleteClassCircle:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                    deleteDynamic();
                }
                notifyRefreshData();
                finish();
                break;
            // Shielding hides someone else's post and follows the same path as deleting: local
            // removal on success, then notify and close in every case.
            case R.id.shieldClassCircle:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, infoResult.getDesc());
                    deleteDynamic();
                }
                notifyRefreshData();
                finish();
                break;
            // The server returns the new comment's id inside its data JSON. The comment is added
            // locally only when that id is non-empty, using the text and reply target that send()
            // kept.
            case R.id.addComment://发表评论
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult _InfoResult = (InfoResult) msg.obj;
                    String data = APKUtil.getValueByJsonObject(_InfoResult.getData(), "commentID");
                    if (!TextUtils.isEmpty(data)) {
                        addNewComment(data);
                    }
                    Toast.makeText(this, _InfoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    // Here the refresh event is built through its constructor rather than through
                    // notifyRefreshData, and refreshData is not called, so the locally appended
                    // comment stays in the list.
                    EventBus.getDefault().post(new ClassCommentEven(ClassCommentEven.MSG_REFRESH));
                }
                break;
            case R.id.deleteComment:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {

                    InfoResult _infoResult = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(this, _infoResult.getDesc());
                    // The comment at mChildPosition is the match key. Only that comment is
                    // removed from this post.
                    ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
                    List<CommentInfo> _commentInfoList = classCircleInfo.getCommentList();
                    CommentInfo commentInfo = _commentInfoList.get(mChildPosition);
                    // Compares by reference, so only the exact object at mChildPosition is
                    // removed, even when other comments have the same content.
                    Iterator<CommentInfo> iterator = _commentInfoList.iterator();
                    while (iterator.hasNext()) {
                        String content = commentInfo.getCommentContent();
                        CommentInfo infoItem = iterator.next();
                        String contentItem = infoItem.getCommentContent();
                        if (infoItem == commentInfo) {
                            iterator.remove();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                refreshData();
                break;
            default:
                break;
        }
    }

    /**
     * 执行本地点赞实现
     */
    private void doLocalUpdatePraise() {
        String userId = MyDroid.getsInstance().getUserInfo().getUserID();
        List<UserInfo> userInfoList = mClassCircleInfo.getFavourUserList();
        if ("0".equals(mClassCircleInfo.getFavourStatus())) {//执行取消点赞实现
            if (null != userInfoList && userInfoList.size() > 0) {
                // Removes every entry with the current user's id. i-- re-checks the element that
                // moved into the freed slot. For example, [A, me, me, B] becomes [A, B], because
                // the second "me" shifts to index 1 and is checked again.
                for (int i = 0; i < userInfoList.size(); i++) {
                    String UerId = userInfoList.get(i).getUserID();
                    if (UerId.equals(userId)) {
                        userInfoList.remove(i);
                        i--;
                    }
                }
            }
        } else {//执行点赞实现
            // Counts entries with the current user's id. The user is added only when the count is
            // 0, so a repeated like never adds a duplicate.
            int count = 0;
            if (null != userInfoList && userInfoList.size() > 0) {
                for (int i = 0; i < userInfoList.size(); i++) {
                    String UerId = userInfoList.get(i).getUserID();
                    if (UerId.equals(userId)) {
                        count = count + 1;
                    }
                }
            }
            if (count == 0) {
                // A missing list is created and attached to the post, so later reads of the post
                // see the new liker.
                if (null == userInfoList) {
                    userInfoList = new ArrayList<>();
                    mClassCircleInfo.setFavourUserList(userInfoList);
                }
                userInfoList.add(MyDroid.getsInstance().getUserInfo());
            }
        }
    }


    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    private Handler mHandler = new Handler();

    /**
     * 获取刷新数据
     */
    private void refreshData() {
        mClassCircleList.clear();
        mClassCircleList.add(mClassCircleInfo);
        mAdapter.notifyDataSetChanged();
        notifyRefreshData();
    }

    /**
     * 告知前一个页面刷新数据
     */
    private void notifyRefreshData() {
        ClassCommentEven classCommentEven = new ClassCommentEven();
        classCommentEven.setMsgWhat(ClassCommentEven.MSG_REFRESH);
        EventBus.getDefault().post(classCommentEven);
    }

    /**
     * 删除动态
     */
    private void deleteDynamic() {
        Iterator<ClassCircleInfo> iterator = mClassCircleList.iterator();
        ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
        String id = classCircleInfo.getClassCircleID();
        while (iterator.hasNext()) {
            ClassCircleInfo itemInfo = iterator.next();
            String idItem = itemInfo.getClassCircleID();
            if (id.equals(idItem)) {
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * The order matters. The list must hold the post before initRecyclerView builds the adapter,
     * initView must find the input box before initMessageInputToolBox configures it, and initData
     * creates the logic object that the click handlers use. The upload helper is initialised last
     * so that saveImg can upload.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_moments_layout_detail);
        setTitleBar(true, "详情", false);
        Intent intent = getIntent();
        mClassCircleInfo = (ClassCircleInfo) intent.getSerializableExtra("classCircleInfo");
        mClassCircleList.clear();
        mClassCircleList.add(mClassCircleInfo);
        if (mClassCircleList != null && mClassCircleList.size() > 0) {
            mClassCircleList.get(0).setSeeMore(false);
        }
        initView();
        initRecyclerView();
        setListener();
        initMessageInputToolBox();
        initData();
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
    }


    /**
     * 隐藏软键盘
     */
    private void hideSoft() {
        if (box != null) {
            box.hideSoft();
        }
        fl_reply_box.setVisibility(View.GONE);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        viewRoot = findViewById(R.id.viewRoot);
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_moments_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_word).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mTvWord = (TextView) mCameraView.findViewById(R.id.tv_word);
        mViewWord = mCameraView.findViewById(R.id.tv_word_line);
        /*************************************
         * 初始化顶部view
         ************************************************/
        mHeadView = LayoutInflater.from(this).inflate(R.layout.include_class_moment_head_layout, null, false);

        /*************************************
         * 初始化底部view
         ************************************************/
        mParentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_home_layout, null, false);
        /*************************************
         * 初始化头部控件
         ************************************************/
        mListView = (ListView) mParentView.findViewById(R.id.lv_grade);
        mIvHeadView = (ImageView) mHeadView.findViewById(R.id.school_head_1);
        fl_reply_box = findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        box = findViewById(R.id.chat_msg_input_box);
        // The input box gets the root view so it can lay itself out against the whole screen.
        box.setDecorView(viewRoot);
    }

    /***
     * 添加监听器
     */
    private void setListener() {

    }


    /**
     * Registers this activity with EventBus and creates the logic object. onDestroy undoes both,
     * through unregister and unregistAll.
     */
    public void initData() {
        EventBus.getDefault().register(this);
        logicHelper = new LogicHelper();
        classMomentsLogic = new ClassMomentsLogic(this, this);
        logicHelper.registLogic(classMomentsLogic);
        mUserInfo = MyDroid.getsInstance().getUserInfo();
    }


    /**
     * 初始化recycler
     */
    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ClassMomentsAdapter(this, mClassCircleList);
        // Hides the adapter's more button on this screen, and passes the activity name so the
        // adapter can tell which screen hosts it.
        mAdapter.setShowMoreBtn(false);
        mAdapter.setItemCliclkListener(this);
        mAdapter.setStateskListener(this);
        mAdapter.setCurrentAcitivityName(getLocalClassName());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Text of the last sent comment. It is kept until the server returns the comment id, when
     * addNewComment uses it.
     */
    private String previousContent="";

    /**
     * Opens the combined media picker in photo mode. The selection limit comes from
     * Constants.MAX_PHOTO_COUNT, which onClick sets just before the call.
     */
    public void selectImage() {
        Intent intent = new Intent(this, VideoPhotoMergeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    /**
     * Opens the in-app camera, which can return a photo or a video as a MediaBase in the result.
     */
    public void goCameraActivity() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_CUSTOM_CAMERA);
    }

    /**
     * 隐藏popupwindow
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Lets callers set the acted-on post position and whether it is the original post.
     */
    public void setParentPosition(int position, boolean isOriginal) {
        mParentPosition = position;
        this.isOriginal = isOriginal;
    }


    /**
     * Recipient stored on the next locally added comment. It is an empty UserInfo for a top-level
     * comment and the replied-to user for a reply.
     */
    private UserInfo previousReplyToUser = null;

    /**
     * Wires the chat input box. send() posts a comment or a reply for the post at mParentPosition,
     * and the emoji callbacks edit the text field.
     */
    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText mEditText) {
                previousContent = content;
                if (mClassCircleList.size() != 0 && mClassCircleList != null) {
                    UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                    ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
                    // Reloads the reply target from mChildPosition on every send, so a reply goes
                    // to the comment that was tapped last. An empty comment list leaves the
                    // previous fromUser in place.
                    commentInfoList = classCircleInfo.getCommentList();
                    getCommentUserInfo(mChildPosition, commentInfoList);
                    if (1 == commentType) {//评论
                        previousReplyToUser = new UserInfo();
                        // A top-level comment sends empty reply-to id and role.
                        classMomentsLogic.addComment(
                                userInfo.getUserID(),
                                userInfo.getuRole(),
                                "2",
                                classCircleInfo.getClassCircleID(),
                                content,
                                "",
                                "");
                    } else if (2 == commentType) {//回复
                        // A reply needs fromUser to be set, which happens through the name tap in
                        // onItemClick.
                        previousReplyToUser = fromUser;
                        classMomentsLogic.addComment(
                                userInfo.getUserID(),
                                userInfo.getuRole(),
                                "2",
                                classCircleInfo.getClassCircleID(),
                                content,
                                fromUser.getUserID(),
                                fromUser.getuRole());
                    }
                    // The keyboard and overlay close at once, before the server replies. The
                    // comment appears only when the addComment reply arrives.
                    box.hideKeyboard(NewClassMomentsDetailActivity.this);
                    fl_reply_box.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void selectedFunction(int index) {
            }

            @Override
            public void selectedFace(Faceicon fica) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // append adds the emoji at the end of the text, not at the cursor.
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // Deletes backwards through DisplayRules, so an emoji made of several characters
                // is removed as a unit.
                DisplayRules.backspace(box.getEditTextBox());
            }
        });

        // Collects the paths of the non-hidden files in a directory as face data. If the path is
        // not a directory, the list stays empty.
        List<String> faceList = new ArrayList<String>();
        // 以下虚拟构建，表情数据
        String name = "";
        File filedir = new File(name);
        if (filedir.isDirectory()) {
            File[] filedirlist = filedir.listFiles();
            for (File file_P : filedirlist) {
                if (!file_P.isHidden()) {
                    faceList.add(file_P.getAbsolutePath());
                }
            }
        }
        // 表情数据填充
        box.setFaceData(faceList);
    }

    /**
     * Comment list of the current post, filled in send() and in onItemClick. Several methods
     * declare a local variable with the same name that hides this field.
     */
    private List<CommentInfo> commentInfoList;


    /**
     * childPosition must be a valid index into the list. A null or empty list leaves
     * originalCommentInfo and fromUser unchanged.
     */
    private void getCommentUserInfo(int childPosition, List<CommentInfo> commentInfoList) {
        if (commentInfoList != null && commentInfoList.size() > 0) {
            originalCommentInfo = commentInfoList.get(childPosition);//获取原始评论实体
            commentInfo = new CommentInfo();
            fromUser = originalCommentInfo.getCommentFromUser();
        }
    }


    public ClassCircleInfo getClassCircleInfo() {
        return mClassCircleInfo;
    }

    /**
     * The reply, delete and status handlers all act on the post set here.
     */
    public void setClassCircleInfo(ClassCircleInfo classCircleInfo) {
        mClassCircleInfo = classCircleInfo;
    }

    /**
     * 跳转到转发页面
     */
    public void goTransparentActivity() {
        Intent intent = new Intent(this, TransparentActivity.class);
        intent.putExtra("classCircleInfo", mClassCircleInfo);
        startActivityForResult(intent, REQUEST_CODE_FOR_TRANSPARENT);
    }

    /**
     * 显示拍照弹框
     *
     * @param flag true:班级封面 false 说说
     */
    public void showCameraDialog(boolean flag) {
        isChangePic = flag;
        if (isChangePic) {
            // 改变背景
            mTvWord.setVisibility(View.GONE);
            mViewWord.setVisibility(View.GONE);
        }
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, -1, -1, true);
        mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mCameraPopupWindow.showAtLocation((View) mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    /**
     * Takes a cover photo with the system camera. The target file sits in an images folder in
     * external storage, is created if absent and is overwritten each time. Access goes through the
     * app's FileProvider.
     */
    private void startCamera() {
        // 创建Intent，用于启动手机的照相机
        // 创建文件夹，用于存放拍照后的图片
        File path = new File(Environment.getExternalStorageDirectory(), "images");
        if (!path.exists()) {
            path.mkdirs();
        }
        // 创建File对象，用于存储拍照后的图片
        File file = new File(path, "default_image.jpg");
        Uri imageUri = FileProvider.getUriForFile(this, "com.rd.buildeducationxzteacher.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Grants write access to the camera app according to the platform level. Older systems
        // grant it per package to every activity that can handle the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ClipData clip = ClipData.newUri(getContentResolver(), "A photo", imageUri);
            intent.setClipData(clip);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        // onActivityResult reads the photo from the result's "data" extra as a Bitmap.
        startActivityForResult(intent, REQUEST_CODE_FOR_CAMERA);
    }

    /**
     * 显示删除弹框
     *
     * @param type
     * @param msg
     */
    public void showDeleteDialog(int type, String msg) {
        /*区分删除评论或者动态*/
        deleteType = type;
        /*显示dialog*/
        DeleteDialog dialog = new DeleteDialog(this);
        dialog.setMsgContent(msg);
        dialog.setOnDeleteCallBack(this);
        dialog.show();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        if (!isDestroyed && !isFinishing()) {
            onResponse(msg);
        }
    }
    /**
     * 处理评论事件
     *
     * @param even
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        if (isDestroyed || isFinishing()) {
            return;
        }

        int msgWhat = even.getMsgWhat();
        switch (msgWhat) {
            case ClassCommentEven.MSG_DELETE_COMMENT:
                String id = even.getCommentId();
                if (mClassCircleList != null && mClassCircleList.size() > 0) {
                    for (int i = 0; i < mClassCircleList.size(); i++) {
                        ClassCircleInfo info = mClassCircleList.get(i);
                        List<CommentInfo> commentInfoList = info.getCommentList();
                        if (commentInfoList != null && commentInfoList.size() > 0) {
                            for (int j = 0; j < commentInfoList.size(); j++) {
                                CommentInfo commentInfo = commentInfoList.get(j);
                                if (commentInfo.getCommentID().equals(id)) {
                                    commentInfoList.remove(j);
                                    // This break leaves only the inner loop, so the search goes on
                                    // through the remaining posts.
                                    break;
                                }
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases the logic objects and stops event delivery, balancing initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        logicHelper.unregistAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the camera popup options and the back button. The other taps in the list go through
     * onItemClick and the CircleCallBack methods.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.school_write_img:
                // 写说说 换班级背景
                if (MyDroid.getsInstance().getCurrentClassInfo() != null && MyDroid.getsInstance().getCurrentClassInfo().getTalkStatus() != null
                        && "1".equals(MyDroid.getsInstance().getCurrentClassInfo().getTalkStatus())) {
                    // 禁言
                    Toast.makeText(this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                } else {
                    isChangePic = false;
                    showCameraDialog(false);
                }
                break;
            case R.id.tv_album:
                // 相册
                if (isChangePic) {
                    Constants.MAX_PHOTO_COUNT = 1;
                } else {
                    Constants.MAX_PHOTO_COUNT = 9;
                }
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera:
                // 系统拍照
                if (isChangePic) {
                    startCamera();
                } else {
                    goCameraActivity();
                }
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_word:
                // 写说说 班级背景不支持
                Intent intent2 = new Intent(this, PublishMomentsActivity.class);
                startActivityForResult(intent2, REQUEST_CODE_FOR_PUBLISH);
                if (mCameraPopupWindow != null) {
                    mCameraPopupWindow.dismiss();
                }
                break;
            case R.id.tv_cancel:
                // 取消
                mCameraPopupWindow.dismiss();
                break;
            case R.id.ll_camera_parent_layout:
                mCameraPopupWindow.dismiss();
                break;
            // Finishes the activity from the back icon.
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Adds the just-posted comment locally without a reload. The author copy carries only the user
     * id and name. The comment goes into mClassCircleInfo's own comment list, which is the object
     * the adapter shows.
     */
    private void addNewComment(String commentID) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentContent(previousContent);
        UserInfo userInfo = new UserInfo();
        if (mUserInfo != null) {
            userInfo.setUserID(mUserInfo.getUserID());
            userInfo.setUserName(mUserInfo.getUserName());
        }
        commentInfo.setCommentFromUser(userInfo);
        commentInfo.setCommentToUser(previousReplyToUser);
        commentInfo.setCommentID(commentID);
        mClassCircleInfo.getCommentList().add(commentInfo);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Both positions are stored before the debounce, so even a dropped click changes them. A
     * dropped click does not update mClickTime. For example, clicks at 1000, 1200 and 1310 ms: the
     * second is dropped (200 < 300) and the third passes (310).
     */
    @Override
    public void onItemClick(View view, View view2, int parentPosition, int childPosition) {
        mParentPosition = parentPosition;
        mChildPosition = childPosition;
        if (System.currentTimeMillis() - mClickTime < 300) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        if (view == null) {
            return;
        }
        ClassCircleInfo classCircleInfo = mClassCircleList.get(parentPosition);
        // Makes the tapped post current, so the reply and status handlers act on it.
        setClassCircleInfo(classCircleInfo);
        String type = "";
        List<String> imgUrlList = null;
        UserInfo userInfo = classCircleInfo.getPublishUser();
        if (classCircleInfo != null) {
            type = classCircleInfo.getClassCircleType();
            imgUrlList = classCircleInfo.getClassCircleImgList();
        }
        switch (view.getId()) {
            // A tap on a commenter's name starts a reply to that comment and shows the commenter's
            // name in the hint.
            case R.id.tv_from_user:
                commentType = 2;
                fl_reply_box.setVisibility(View.VISIBLE);
                box.showKeyboard(this);
                commentInfoList = classCircleInfo.getCommentList();
                getCommentUserInfo(childPosition, commentInfoList);
                if (fromUser != null) {
                    box.setEditTextHint(getResources().getString(R.string.return_message)+fromUser.getUserName());
                }
                break;
            // Toggles the expanded state of the post text and redraws.
            case R.id.ll_see_more:
                if (view2 != null) {
                    boolean isChecked = classCircleInfo.isSeeMore();
                    if (isChecked == false) {
                        classCircleInfo.setSeeMore(true);

                    } else {
                        classCircleInfo.setSeeMore(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            // Asks for confirmation before deleting or hiding the whole post. onDeleteConfirm then
            // decides which of the two happens.
            case R.id.tv_delete:
                showDeleteDialog(DELETE_MOMENTS_TYPE, "");
                break;
            // Only posts of type "1" open a target. The forwarded item's newsType chooses it: "2"
            // opens the H5 detail, "4" or "7" the record detail, "20" the comment detail, and "0"
            // or "1" nothing.
            case R.id.topic_item:
                if (String.valueOf(1).equals(type)) {
                    TranspondInfo transpondInfo = classCircleInfo.getTranspond();
                    String newsType = transpondInfo.getNewsType();
                    if ("0".equals(newsType)) {
                        // 不处理
                    } else if ("1".equals(newsType)) {
                        // 不处理
                    } else if ("2".equals(newsType)) {
                        // H5
                        ActivityHelper.startClassMomentsH5Detail(classCircleInfo, "showDelete");
                    } else if ("4".equals(newsType) || "7".equals(newsType)) {
                        // 动态
                        Intent intent = new Intent(this, WordAndRecordDetailActivity.class);
                        intent.putExtra("mGrouthRecordInfo", transpondInfo.getGrouthRecord());
                        startActivityForResult(intent, REQUEST_CODE_FOR_DETAIL);
                    } else if ("20".equals(newsType)) {
                        // 评论
                        ActivityHelper.startCommentDetailActivity(classCircleInfo);
                    }
                }
                break;
            case R.id.iv_user_icon:
                /*打开个人名片*/
                if (userInfo != null) {
                    // The role must be numeric, otherwise parseInt throws NumberFormatException.
                    ActivityHelper.startUserCardActivity(userInfo.getUserID(), Integer.parseInt(userInfo.getuRole()));
                }
                break;
            case R.id.iv_item:
                // Opens the image preview at the tapped image's index.
                PicturePreviewActivity.actionStart(this, imgUrlList, childPosition);
                break;
            // Wraps the post's single video in the URL and video lists that ImageShowDialog reads
            // from its arguments. Media type "1" marks the entry as a video.
            case R.id.iv_play:
                VideoInfo videoInfo = classCircleInfo.getVideo();
                String playUrl = videoInfo.getVideoUrl();
                ArrayList<String> photoList = new ArrayList<String>();
                photoList.add(playUrl);
                ArrayList<AllVideoInfo> videoList = new ArrayList<AllVideoInfo>();
                AllVideoInfo info = new AllVideoInfo();
                info.setMediaType("1");
                info.setVideoInfo(videoInfo);
                videoList.add(info);
                /*弹出图片查看视图*/
                ImageShowDialog dialog = new ImageShowDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_url", photoList);
                bundle.putSerializable("video_url", videoList);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "imageDialog");
                break;
            default:
                break;
        }
    }

    /**
     * A picker event with code 1 carries selected media and is handled like an album result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven even) {
        int msgWhat = even.getMsgWhat();
        if (msgWhat == 1) {
            resultBackPictures(even.getInfo());
        }
    }


    /**
     * Results go to the share SDK first, then to this screen's own handling by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The limit is restored before the result code is checked, so a cancelled pick also resets
        // it.
        if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
            // Restores the picker limit that a cover change lowered to 1.
            Constants.MAX_PHOTO_COUNT = 9;
        }
        if (resultCode == RESULT_OK) {
            // These screens need no follow-up here.
            if (requestCode == REQUEST_CODE_FOR_TRANSPARENT || requestCode == REQUEST_CODE_FOR_PUBLISH
                    || requestCode == REQUEST_CODE_FOR_DETAIL) {
                // 不处理
            } else if (requestCode == REQUEST_CODE_FOR_CUSTOM_CAMERA) {
                // In-app camera result. Photo and video both pass getImageUrl to the publish
                // screen, and mediaType is 0 for a photo and 1 otherwise.
                if (data != null) {
                    MediaBase mediaBase = (MediaBase) data.getSerializableExtra("MediaBase");
                    if (mediaBase != null) {
                        List<String> imageList = new ArrayList<>();
                        if (Constants.Type.PHOTO == mediaBase.getType()) {
                            imageList.add(mediaBase.getImageUrl());
                        } else {
                            imageList.add(mediaBase.getImageUrl());
                        }
                        Intent intent = new Intent(this, PublishMomentsActivity.class);
                        intent.putExtra("pathList", (Serializable) imageList);
                        intent.putExtra("mediaType", Constants.Type.PHOTO == mediaBase.getType() ? 0 : 1);
                        startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
                    }
                }
            } else if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
                // 相册
                if (data != null) {
                    // The picker returns its selection as a serializable list of MediaBase under
                    // "selectPhoto".
                    List<MediaBase> list = (List<MediaBase>) data.getSerializableExtra("selectPhoto");
                    resultBackPictures(list);
                }
            } else if (requestCode == REQUEST_CODE_FOR_CAMERA) {
                // 系统拍照
                if (data != null) {
                    // The system camera's thumbnail bitmap is saved to a file and then uploaded as
                    // the new class cover.
                    Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                    mCoverUrl = FileUtil.saveBitmap("photo", bitmap);
                    saveImg(mCoverUrl);
                }
            }
        }
    }

    /**
     * Turns the first item of a Matisse selection into a MediaBase. Photos pass without a check.
     * Other media larger than the user's limit are refused with a toast shown 500 ms later.
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        List<Uri> mSelectedList = Matisse.obtainResult(data);
        if (mSelectedList != null && mSelectedList.size() > 0) {
            Uri mUrl = mSelectedList.get(0);
            if (data != null && null != mUrl) {
                final MediaBase mediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(this, mUrl);
                if (null != mediaBase) {
                    // 获取文件，判断文件格式
                    if (mediaBase.getType() != null && mediaBase.getType().equals(Constants.Type.PHOTO)) {
                        // 图片
                    } else {
                        // The limit is in megabytes. For example, a limit of 20 gives 20 * 1024 *
                        // 1024 = 20,971,520 bytes, so a 25,000,000-byte video is refused. A size
                        // or limit of 0 skips the check.
                        if (mediaBase.getSize() > 0 && null != mUserInfo && mUserInfo.getMaxAttachSize() > 0 && (mediaBase.getSize() > mUserInfo.getMaxAttachSize() * 1024 * 1024)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //提示文件太大，无法上传
                                    showToast(String.format(getString(R.string.media_size_message), mUserInfo.getMaxAttachSize() + ""));
                                }
                            }, 500);
                            return;
                        }

                    }
                    List<MediaBase> mList = new ArrayList<>();
                    mList.add(mediaBase);
                    resultBackPictures(mList);
                } else {
                    // A URI that cannot be read as media gets a delayed toast instead.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //不支持此文件
                            showToast("不支持此文件");
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Turns picked media into path strings. In cover mode only the first path is uploaded.
     * Otherwise all paths go to the publish screen, and the first item's type sets the media type.
     * A null or empty list does nothing.
     */
    private void resultBackPictures(List<MediaBase> imageList) {
        if (imageList != null && imageList.size() > 0) {
            List<String> _imageList = new ArrayList<>();
            for (MediaBase mediaBase : imageList) {
                if (Constants.Type.PHOTO == mediaBase.getType()) {
                    _imageList.add(mediaBase.getImageUrl());
                } else {
                    _imageList.add(mediaBase.getImageUrl());
                }
            }
            if (isChangePic) {
                mCoverUrl = _imageList.get(0);
                saveImg(mCoverUrl);
            } else {
                Intent intent = new Intent(this, PublishMomentsActivity.class);
                intent.putExtra("pathList", (Serializable) _imageList);
                intent.putExtra("mediaType", Constants.Type.PHOTO == imageList.get(0).getType() ? 0 : 1);
                startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
            }
        }
    }

    /**
     * 上传背景图片到阿里云 ，成功之后调后台接口
     *
     * @param filePath
     */
    private void saveImg(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            showProgress(getString(R.string.loading_text));
            AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                @Override
                public void onUploadFileSuccess(String filePath) {
                    classMomentsLogic.changeClassCircleCoverImage(
                            mUserInfo.getUserID(),
                            mUserInfo.getuRole(),
                            MyDroid.getsInstance().getCurrentClassInfo().getClassID(),
                            filePath);
                }

                @Override
                public void onUploadFileFailed(String message) {
                    hideProgressDialog();
                    showToast(message);
                }
            });
            // The object key is derived from the local path through MyDroid.processImgObjectKey.
            AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(filePath), filePath, "xiaozhou/classCircle/classCircle");
        }
    }

    /****************************************************************************************************
     * CircleCallBack接口回调
     ****************************************************************************************************/
    @Override
    public void praise(int position) {
        mParentPosition = position;
        ClassCircleInfo classCircleInfo = mClassCircleList.get(position);
        String value = classCircleInfo.getFavourStatus();
        if ("1".equals(value)) {
            //如果已经点赞，执行取消点赞网络请求
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
        } else if ("0".equals(value)) {
            //如果没有点赞，执行点赞网络请求
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
        }

    }

    @Override
    public void collect(int position) {
        mParentPosition = position;
        ClassCircleInfo classCircleInfo = mClassCircleList.get(position);
        String value = classCircleInfo.getCollectionStatus();
        if ("1".equals(value)) {
            //如果已经收藏，执行取消收藏网络请求
            classMomentsLogic.cancelCollection(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
        } else if ("0".equals(value)) {
            //如果没有收藏，执行收藏网络请求
            classMomentsLogic.addCollection(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
        }
    }

    @Override
    public void transparent(int position) {
        mParentPosition = position;
        ClassCircleInfo classCircleInfo = mClassCircleList.get(position);
        setClassCircleInfo(classCircleInfo);
        boolean mType = false ;
        ShareDialog shareDialog = new ShareDialog(this, "", "", "");
        shareDialog.setType("4");
        shareDialog.setClassCircleInfo(classCircleInfo);
        if (MyDroid.getsInstance().getCurrentClassInfo() != null && MyDroid.getsInstance().getCurrentClassInfo().getTalkStatus() != null
                && "1".equals(MyDroid.getsInstance().getCurrentClassInfo().getTalkStatus())) {
            // 禁言
            mType = true;
            shareDialog = new ShareDialog(this, "", "", "", mType);
        }
        WindowManager.LayoutParams params = shareDialog.getWindow().getAttributes();
        params.width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void comment(int position) {
        mParentPosition = position;
        commentType = 1;
        ClassCircleInfo classCircleInfo = mClassCircleList.get(position);
        classCircleInfo.getClassCircleType();
        setClassCircleInfo(classCircleInfo);
        box.setEditTextHint(getResources().getString(R.string.comment_message));
        fl_reply_box.setVisibility(View.VISIBLE);
        box.showKeyboard(this);
    }

    @Override
    public void onDeleteConfirm() {
        /*删除评论或者动态*/
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        if (DELETE_COMMENT_TYPE == deleteType) {
            ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
            List<CommentInfo> commentInfoList = classCircleInfo.getCommentList();
            CommentInfo commentInfo = commentInfoList.get(mChildPosition);
            UserInfo commentFormUserInfo = commentInfo.getCommentFromUser();
            if (null != userInfo && null != commentFormUserInfo) {
                String userId = userInfo.getUserID();
                String commentUserId = commentFormUserInfo.getUserID();
                if (userId.equals(commentUserId)) {
                    /*如果自己发表的评论，执行删除网络请求*/
                    classMomentsLogic.deleteComment(userInfo.getUserID(), commentInfo.getCommentID(), userInfo.getuRole());
                } else {
                    /*如果不是自己发表的评论，则暂不支持执行删除操作*/
                    showToast(getString(R.string.delete_comment_error));
                }
            }
        } else if (DELETE_MOMENTS_TYPE == deleteType) {
            ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
            UserInfo fromUserInfo = classCircleInfo.getPublishUser();
            if (null != fromUserInfo && null != userInfo) {
                String userId = userInfo.getUserID();
                String fromUserId = fromUserInfo.getUserID();
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(fromUserId)) {
                    return;
                }
                if ("1".equals(MyDroid.getsInstance().getCurrentClassInfo().getClassRole())) {
                    /*老师删除动态*/
                    classMomentsLogic.deleteClassCircle(userInfo.getUserID(), userInfo.getuRole(), classCircleInfo.getClassCircleID());
                } else {
                    if (userId.equals(fromUserId)) {
                        /*如果自己发表的动态，执行删除网络请求*/
                        classMomentsLogic.deleteClassCircle(userInfo.getUserID(), userInfo.getuRole(), classCircleInfo.getClassCircleID());
                    } else {
                        /*非自己发表的动态，执行屏蔽网络请求*/
                        classMomentsLogic.shieldClassCircle(userInfo.getUserID(), userInfo.getuRole(), classCircleInfo.getClassCircleID());
                    }
                }
            }
        }
    }

    @Override
    public void onDeleteCancel() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fl_reply_box.getVisibility() == View.VISIBLE) {
            hideSoftKeyBoard();
            if (box != null) {
                box.hideLayout();
            }
            fl_reply_box.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
