/*
 * Shows the class-moments feed for the current class and lets the user post, like, collect, share,
 * comment on, reply to, delete or hide moments, switch class and change the class cover image.
 * Requests go out through ClassMomentsLogic, CenterLogic and CommunalLogic, and their results come
 * back as Messages into onResponse, partly by way of the EventBus handler. The user-action
 * callbacks store the index of the touched moment (mParentPosition) and of the touched comment
 * (mChildPosition) before they send a request, and onResponse reads those same fields to update
 * the local list. mClassCircleList is shared with ClassMomentsAdapter and is changed in place,
 * with a notifyDataSetChanged after each change. EventBus ClassCommentEven events then either
 * rebind one item or reload page 1.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.activity;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.FileUtils;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.util.RxUtils;
import com.android.baseline.util.XRecyclerViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.cemera.util.FileUtil;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.CommunalLogic;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.model.AllVideoInfo;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.LocalRereshInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.ToobarRightInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.adapter.ClassMomentsAdapter;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowAddView;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.AddressBookCacheUtil;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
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

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Besides being the screen, the activity acts as the adapter's item-click listener, as its
 * CircleCallBack for praise, collect, forward and comment, and as the DeleteDialog callback, so
 * all list interaction ends up in the methods below.
 */
public class ClassMomentsActivity extends BasicActivity implements View.OnClickListener, ClassMomentsAdapter.OnItemClickListener, CircleCallBack, DeleteDialog.OnDeleteCallBack {

    //透明转发
    private static final int REQUEST_CODE_FOR_TRANSPARENT = 1;
    //发布说说
    private static final int REQUEST_CODE_FOR_PUBLISH = 2;
    //删除评论
    private static final int DELETE_COMMENT_TYPE = 0;
    //删除说说
    private static final int DELETE_MOMENTS_TYPE = 1;
    //相机选择请求码
    private static final int REQUEST_CODE_FOR_CAMERA = 3;
    //权限管理请求码
    private static final int REQUEST_CODE_FOR_PERMISSION = 4;
    //自定义相机请求码
    private static final int REQUEST_CODE_FOR_CUSTOM_CAMERA = 5;
    //班级圈详情页请求码
    private static final int REQUEST_CODE_FOR_DETAIL = 7;

    /**
     * Holds classMomentsLogic and centerLogic so that onDestroy can unregister both in one call.
     */
    private LogicHelper logicHelper;
    private ListView mListView;
    private ListView addlistView;

    //底部发布说说layout
    private View mCameraView;
    /**
     * Built anew on every showCameraDialog call, but always wraps the single mCameraView inflated
     * in initView.
     */
    private PopupWindowCtrlView mCameraPopupWindow;

    private TextView mTvWord;
    private TextView tipTextView;
    private AVLoadingIndicatorView loadingIndicatorView;
    private LinearLayoutManager linearLayoutManager;

    private XRecyclerView mRecyclerView;
    private ClassMomentsAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Its results arrive in onResponse under ids such as classCircleNews, addComment,
     * deleteComment and praiseToServer.
     */
    private ClassMomentsLogic classMomentsLogic;
    private CommunalLogic communalLogic;
    private CenterLogic centerLogic;

    /**
     * Class switcher. It is only built when the class list is non-empty, so code that uses it
     * checks for null.
     */
    private PopupWindowCtrlView mPopupWindow;
    /**
     * Toolbar dropdown. It is created lazily on the first showAddDialog call and reused after
     * that.
     */
    private PopupWindowAddView mAddPopupWindow;

    //弹出view父布局
    private View mParentView;
    //添加弹出view父布局
    private View mRightTopView;

    /**
     * The list behind the adapter. It is only ever cleared, appended to or pruned and is never
     * reassigned, so the adapter and this activity always look at the same list. Every change is
     * followed by notifyDataSetChanged.
     */
    private List<ClassCircleInfo> mClassCircleList = new ArrayList<>();
    /**
     * The moment last chosen by onItemClick, transparent or comment. addNewComment appends the new
     * comment to this object directly rather than looking it up by position.
     */
    private ClassCircleInfo mClassCircleInfo;
    private UserInfo mUserInfo;

    private View viewRoot;
    private View bg_alpha_view;

    /**
     * Index in mClassCircleList of the moment last acted on. The delete, collect and view-count
     * paths read it again when the server answers, so it must still point at the same moment at
     * that time.
     */
    private int mParentPosition;
    /**
     * Index of the comment inside that moment's comment list. It is set by onItemClick and by the
     * context menu, and used by getCommentUserInfo, onDeleteConfirm and the deleteComment
     * response.
     */
    private int mChildPosition;
    /**
     * Keeps the object itself rather than an index, so the like or unlike result updates this
     * exact moment even if list positions have changed in the meantime.
     */
    private ClassCircleInfo mPraiseCircleInfo;

    /**
     * True while the screen is in landscape, as set in onConfigurationChanged. It stops the scroll
     * listener from releasing the video and makes Back leave full screen first.
     */
    private boolean mFull;

    private List<ClassInfo> mClassList = new ArrayList<>();
    private ClassInfo mCurrentClassInfo;

    private List<ToobarRightInfo> mToobarRightInfo = new ArrayList<>();
    private boolean isDestroyed;

    private CustomDialog customDialog;
    private String mCoverUrl;
    private View mViewWord;
    /**
     * Chooses between the two uses of the album/camera flow. True means the image becomes the
     * class cover; false means the images go to a new post.
     */
    private boolean isChangePic = false;
    /**
     * Time in milliseconds of the last item click that was accepted. onItemClick uses it for a 300
     * ms debounce.
     */
    private long mClickTime = 0;

    /**
     * Overlay that holds the chat keyboard. A tap on its background closes both the overlay and
     * the soft keyboard.
     */
    private FrameLayout fl_reply_box;
    private KJChatKeyboard box;

    //被回复评论的原始数据
    private CommentInfo originalCommentInfo = null;

    /**
     * Comment list of the moment currently being commented on or replied to.
     */
    private List<CommentInfo> commentInfoList;

    private CommentInfo commentInfo = null;

    //删除的类型
    private int deleteType;

    /**
     * Author of the comment at mChildPosition, filled in by getCommentUserInfo. A reply is
     * addressed to this user.
     */
    private UserInfo fromUser = null;
    /**
     * 1-based page number. Each request asks for 10 items.
     */
    private int pageNo = 1;

    private int commentType = 1; //评论类型：1 评论，2 回复
    //显示封面
    private ImageView mIvHeadView;

    /**
     * The upload helper's client is set up here, before any cover upload in saveImg can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_moments_layout);
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();

    }

    /**
     * The order matters: initView creates the popup views, bg_alpha_view and box that the later
     * steps use. initData's request returns asynchronously, so mAdapter, which initRecyclerView
     * creates, already exists when the result arrives.
     */
    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        initView();
        initData();
        initRefreshView();
        initRecyclerView();
        setListener();
        initMessageInputToolBox();
        showCover();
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

    private void initView() {

        setTitleBar(true, "", false);

        viewRoot = findViewById(R.id.viewRoot);
        bg_alpha_view = findViewById(R.id.bg_alpha_view);
        // The bottom sheet for album, camera, text and cancel. All its clicks go to onClick.
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_moments_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mTvWord = mCameraView.findViewById(R.id.tv_word);
        mViewWord = mCameraView.findViewById(R.id.tv_word_line);
        mTvWord.setOnClickListener(this);
        mParentView = LayoutInflater.from(ClassMomentsActivity.this).inflate(R.layout.popupwindow_home_layout, null, false);
        mRightTopView = LayoutInflater.from(ClassMomentsActivity.this).inflate(R.layout.popupwindow_add_layout, null, false);
        // The same id, lv_add, is looked up in two different inflated layouts. addlistView is the
        // toolbar dropdown and mListView is the class switcher.
        addlistView = mRightTopView.findViewById(R.id.lv_add);

        mListView = (ListView) mParentView.findViewById(R.id.lv_add);

        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.add_icon, 0);

        mIvHeadView = (ImageView) findViewById(R.id.school_head_1);

        //回复框
        fl_reply_box = (FrameLayout) findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });

        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setShouldDoMinus(false);
    }

    /**
     * Registers with EventBus first, because logic results arrive through
     * onEventMainThread(Message). Then it creates the logic objects, reads the user and class
     * lists from MyDroid and starts loading page 1.
     */
    public void initData() {
        EventBus.getDefault().register(this);

        logicHelper = new LogicHelper();
        classMomentsLogic = new ClassMomentsLogic(this, this);
        centerLogic = new CenterLogic(this, this);
        // Registered through the base activity's registLogic rather than logicHelper, so
        // logicHelper.unregistAll in onDestroy does not cover it.
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, this));
        logicHelper.registLogic(classMomentsLogic);
        logicHelper.registLogic(centerLogic);

        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mClassList = MyDroid.getsInstance().getClassesList();
        mCurrentClassInfo = MyDroid.getsInstance().getCurrentClassInfo();
        // With no classes, mPopupWindow stays null and the title stays plain.
        if (mClassList != null && mClassList.size() > 0) {
            mPopupWindow = new PopupWindowCtrlView(ClassMomentsActivity.this, mParentView, mClassList);
            mPopupWindow.setImgVisible(false);

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    bg_alpha_view.setVisibility(View.GONE);
                }
            });
            if (mCurrentClassInfo != null) {
                mPopupWindow.setName(mCurrentClassInfo.getClassName());
                titleTxt.setText(mCurrentClassInfo.getClassName());
            }

            // With one class the title is neither clickable nor marked with an arrow. With two or
            // more, a down arrow is shown and a click opens the switcher through onClick's
            // title_txt case.
            if (mClassList.size() <= 1) {
                titleTxt.setClickable(false);
                titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                titleTxt.setClickable(true);
                titleTxt.setOnClickListener(this);
                titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
                titleTxt.setCompoundDrawablePadding(APKUtil.dip2px(this, 5));
            }
        }

        // The menu is built before the first request so the toolbar is ready. The blocking
        // progress shown here is hidden in the classCircleNews case of onResponse.
        initClassJurisdiction();
        showProgress(getString(R.string.loading_text), true);
        getDataFromServer(false);
    }

    /**
     * Rebuilds the toolbar dropdown entries for the current class. Role "0" gets only the entry
     * with id "1". Every other role, and a null class, also gets the entry with id "2". The list
     * is cleared and refilled rather than replaced, so the instance already given to
     * PopupWindowAddView is the one that changes.
     */
    public void initClassJurisdiction() {
        mToobarRightInfo.clear();

        //判断班级身份
        if (mCurrentClassInfo != null && (!TextUtils.isEmpty(mCurrentClassInfo.getClassRole())) && "0".equals(mCurrentClassInfo.getClassRole())) {
            //老师
            ToobarRightInfo toobarRightInfo = new ToobarRightInfo();
            toobarRightInfo.setName(getResources().getString(R.string.send_class_moments));
            toobarRightInfo.setRes(R.mipmap.class_circle_release);
            toobarRightInfo.setId("1");
            mToobarRightInfo.add(toobarRightInfo);

        } else {
            //管理员

            ToobarRightInfo toobarRightInfo = new ToobarRightInfo();
            toobarRightInfo.setName(getResources().getString(R.string.send_class_moments));
            toobarRightInfo.setRes(R.mipmap.class_circle_release);
            toobarRightInfo.setId("1");
            mToobarRightInfo.add(toobarRightInfo);

            ToobarRightInfo toobarRightInfo2 = new ToobarRightInfo();
            toobarRightInfo2.setName(getResources().getString(R.string.manage_permission));
            toobarRightInfo2.setRes(R.mipmap.iv_authority_icon);
            toobarRightInfo2.setId("2");
            mToobarRightInfo.add(toobarRightInfo2);
        }

        // The add button is hidden when the current class's talkStatus is "1" and shown in every
        // other case, including when there is no class.
        if (mCurrentClassInfo != null && !TextUtils.isEmpty(mCurrentClassInfo.getTalkStatus()) && "1".equals(mCurrentClassInfo.getTalkStatus())) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 输入框
     */
    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText text) {
                // Nothing is sent while the feed is empty, because mParentPosition would index an
                // empty list.
                if (mClassCircleList == null || mClassCircleList.size() == 0) {
                    return;
                }
                UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
                // mParentPosition was set by comment() or onItemClick. getCommentUserInfo runs
                // even for a plain comment and refreshes fromUser from mChildPosition.
                ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
                commentInfoList = classCircleInfo.getCommentList();
                getCommentUserInfo(mChildPosition, commentInfoList);


                // The text and the target user are saved because the server replies only with a
                // new comment ID. addNewComment rebuilds the local comment from these two fields
                // when the addComment result arrives.
                previousContent = content;
                if (1 == commentType) {
                    // For a plain comment the target is an empty UserInfo, not null, and the
                    // request passes empty strings for the target's ID and role.
                    previousReplyToUser = new UserInfo();
                    //评论
                    classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), "2", classCircleInfo.getClassCircleID(), content, "", "");
                } else if (2 == commentType) {
                    //回复
                    previousReplyToUser = fromUser;

                    // A reply sends the ID and role of the comment author that getCommentUserInfo
                    // found.
                    classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), "2", classCircleInfo.getClassCircleID(), content, fromUser.getUserID(), fromUser.getuRole());
                }

                box.hideKeyboard(ClassMomentsActivity.this);
                fl_reply_box.setVisibility(View.GONE);

                // The new comment is not in the list yet at this point; it shows up only after the
                // addComment response calls addNewComment.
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
                // The emoji value is appended at the end of the text, whatever the cursor
                // position.
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(box.getEditTextBox());
            }

        });

        List<String> reslist = new ArrayList<>();
        File file = new File("");
        if (file.isDirectory()) {
            File files[] = file.listFiles(); // 将所有文件存入list中
            for (File file1 : files) {
                if (!file1.isHidden()) {
                    reslist.add(file1.getAbsolutePath());  //初始表情
                }
            }
        }

        box.setFaceData(reslist);
    }

    /**
     * Pull-down reloads page 1 and pull-up loads the next page. Both paths pass fromRefresh as
     * true.
     */
    private void initRefreshView() {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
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

    /**
     * Resetting pageNo to 1 makes onResponse clear the list before it adds the new results.
     */
    public void onRefreshData() {
        pageNo = 1;
        getDataFromServer(true);
    }

    /**
     * The page number goes up before the request. If the request fails, onResponse lowers it
     * again, so the next pull asks for the same page.
     */
    public void onLoadMoreData() {
        //获取下一页数据
        pageNo++;
        getDataFromServer(true);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // XRecyclerView's own pull-refresh and load-more are turned off below, because
        // SmartRefreshLayout does both.
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        XRecyclerViewUtil.setRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.requestFocus();

        // The adapter gets the same list instance that onResponse fills. The activity is both its
        // item listener and its CircleCallBack.
        mAdapter = new ClassMomentsAdapter(this, mClassCircleList);
        mAdapter.setItemCliclkListener(this);
        mAdapter.setStateskListener(this);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    private void setListener() {

        // Stops video playback once the playing row scrolls out of view. Example: visible rows 3
        // to 7 and play position 9; since 9 is greater than 7 and the screen is not full, every
        // video is released and the list is rebound.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem;
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                int playPosition = GSYVideoManager.instance().getPlayPosition();
                // A negative play position means no video is active, so nothing is checked.
                if (playPosition >= 0) {
                    //曾经播放的是否位于显示列表，不可见是否需要暂停
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if ((position < firstVisibleItem || position > lastVisibleItem)) {
                        if (!mFull) {
                            //需要暂停，跳出全屏
                            GSYVideoManager.releaseAllVideos();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        // A class role of "0" goes straight to the publish screen. Every other role gets the
        // dropdown built by initClassJurisdiction.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentClassInfo != null && mCurrentClassInfo.getClassRole().equals("0")) {
                    //老师
                    isChangePic = false;
                    Intent intent = new Intent(ClassMomentsActivity.this, PublishMomentActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
                } else {
                    showAddDialog();
                }
            }
        });

        // Acts on the chosen entry by its id: "1" publishes, "2" opens permission management and
        // "3" starts a cover change. After any choice it posts UserInfoChangEven(1002) and closes
        // the dropdown.
        addlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToobarRightInfo toobarRightInfo = mToobarRightInfo.get(position);
                if ("1".equals(toobarRightInfo.getId())) {
                    //发布动态
                    isChangePic = false;
                    Intent intent = new Intent(ClassMomentsActivity.this, PublishMomentActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
                } else if ("2".equals(toobarRightInfo.getId())) {
                    //权限管理
                    isChangePic = false;
                    Intent intent = new Intent(ClassMomentsActivity.this, PermissionManageActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_FOR_PERMISSION);
                } else if ("3".equals(toobarRightInfo.getId())) {
                    //修改背景图
                    isChangePic = true;
                    mViewWord.setVisibility(View.GONE);
                    mTvWord.setVisibility(View.GONE);
                    showCameraDialog(true);
                }
                EventBus.getDefault().post(new UserInfoChangEven(1002));
                if (mAddPopupWindow != null && mAddPopupWindow.isShowing()) {
                    mAddPopupWindow.dismiss();
                }

            }
        });


        mListView.setDivider(getResources().getDrawable(R.drawable.divider_default));
        // Switching class stores the choice in MyDroid, rebuilds the dropdown entries, updates the
        // title and the cover, then reloads. When the class has a uRoleID the reload waits for the
        // switchRole result; otherwise it starts right away.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassInfo classInfo = mClassList.get(position);
                if (classInfo != null) {
                        mCurrentClassInfo = classInfo;
                        initClassJurisdiction();
                        MyDroid.getsInstance().setCurrentClassInfo(classInfo);
                        //刷新ui
                        titleTxt.setText(mCurrentClassInfo.getClassName());
                        mCoverUrl = mCurrentClassInfo.getCoverImgAddress();
                        showCover();
                    if (mCurrentClassInfo != null) {
                        showProgress(getResources().getString(R.string.loading_text));
                        if (!TextUtils.isEmpty(mCurrentClassInfo.getuRoleID())) {
                            // The switchRole result in onResponse posts UserInfoChangEven(1002)
                            // and calls onRefreshData.
                            centerLogic.switchRole(MyDroid.getsInstance().getUserInfo().getUserID(), mCurrentClassInfo.getuRoleID());
                        } else {
                            EventBus.getDefault().post(new UserInfoChangEven(1002));
                            onRefreshData();
                        }
                    }
                }
                // The switcher is closed whether or not a class was chosen.
                dismissPopupWindow();
            }
        });

    }

    /**
     * Reads the current class from MyDroid again on every call, so a class switch is picked up. No
     * request is sent without both a user and a class. The page size "10" matches the end-of-data
     * check in onResponse.
     */
    private void getDataFromServer(boolean fromRefresh) {
        mCurrentClassInfo = MyDroid.getsInstance().getCurrentClassInfo();
        if (mUserInfo != null) {
            if (mCurrentClassInfo != null) {
                String classID = mCurrentClassInfo.getClassID();
                classMomentsLogic.classCircleNews(mUserInfo.getUserID(), mUserInfo.getuRole(),
                        classID, pageNo + "", "10", fromRefresh);
            }
        }
    }

    /**
     * Three outcomes. If the current class has a cover address, that image is loaded. If the class
     * has an ID but no cover, the default image is shown first and then the cached class list is
     * searched for a cover. With no class or no class ID, home_banner is shown.
     */
    private void showCover() {
        if (MyDroid.getsInstance().getCurrentClassInfo() != null) {
            ClassInfo currClass = MyDroid.getsInstance().getCurrentClassInfo();
                if(currClass!=null&&!TextUtils.isEmpty(currClass.getClassID())){
                    if (!TextUtils.isEmpty(currClass.getCoverImgAddress())) {
                        GlideUtil.glideLoader(this, currClass.getCoverImgAddress(), R.mipmap.home_banner, R.mipmap.home_banner, mIvHeadView);
                    } else {
                        mIvHeadView.setImageResource (R.mipmap.banner);

                        // The cached list is loaded asynchronously. If no cached class matches,
                        // coverImgAddress stays the empty string and the placeholder resources
                        // passed to glideLoader are used.
                        AddressBookCacheUtil.getClassInfoListCache(this, new RxUtils.OnBaseRequestListener() {
                            @Override
                            public void onResultBack(Object object) {
                                String coverImgAddress = "";
                                if (object != null) {
                                    List<ClassInfo> classList = (List<ClassInfo>) object;
                                    if (classList != null && classList.size() > 0) {
                                        for (ClassInfo info : classList) {
                                            // Matches on class ID, and the first match wins.
                                            if (currClass.getClassID().equals(info.getClassID())) {
                                                coverImgAddress = info.getCoverImgAddress();
                                                break;
                                            }
                                        }
                                    }
                                }

                                GlideUtil.glideLoader(ClassMomentsActivity.this, coverImgAddress,
                                        R.mipmap.home_banner, R.mipmap.home_banner, mIvHeadView);
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                    }
                }else {
                    mIvHeadView.setImageResource (R.mipmap.home_banner);
                }
        }else {
            mIvHeadView.setImageResource (R.mipmap.home_banner);
        }
    }

    /**
     * 添加班级圈动态浏览量接口
     *
     * @param classCircleId 动态id
     */
    private void addClassCircleLookNum(String classCircleId) {
        classMomentsLogic.addPageView(classCircleId);
        ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
        String lookNum = classCircleInfo.getLookNum() == null ? "0" : classCircleInfo.getLookNum();
        int newLookNum = Integer.parseInt(lookNum) + 1;
        classCircleInfo.setLookNum(newLookNum + "");
        // The event is tagged with this activity's name, so this activity rebinds the list itself
        // instead of reloading it.
        notifyRefreshLocalData(7, classCircleInfo);
    }

    /*添加评论*/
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
     * 广播通知刷新数据
     */
    private void notifyRefreshData() {
        ClassCommentEven classCommentEven = new ClassCommentEven();
        classCommentEven.setMsgWhat(ClassCommentEven.MSG_REFRESH);
        EventBus.getDefault().post(classCommentEven);
    }

    /**
     * 广播通知刷新单个动态item数据
     *
     * @param type            刷新类型
     * @param classCircleInfo 班级圈动态实体类
     */
    private void notifyRefreshLocalData(int type, ClassCircleInfo classCircleInfo) {
        LocalRereshInfo localRereshInfo = new LocalRereshInfo();
        localRereshInfo.setLocalRereshItem(true);
        localRereshInfo.setmType(type);
        localRereshInfo.setClassCircleInfo(classCircleInfo);
        localRereshInfo.setPosition(mParentPosition);
        localRereshInfo.setCurrentAcitivityName(getLocalClassName());

        ClassCommentEven classCommentEven = new ClassCommentEven();
        classCommentEven.setLocalRereshInfo(localRereshInfo);
        classCommentEven.setMsgWhat(ClassCommentEven.MSG_REFRESH);
        EventBus.getDefault().post(classCommentEven);
    }

    /**
     * The x offset of screen width minus 185dp places the 175dp-wide popup 10dp from the right
     * edge. Example: on a 360dp screen the offset is 175dp, so the popup spans 175dp to 350dp. The
     * window is dimmed while it is open, and the dismiss listener undoes that.
     */
    public void showAddDialog() {
        if (mAddPopupWindow == null) {
            mAddPopupWindow = new PopupWindowAddView(ClassMomentsActivity.this, mRightTopView, mToobarRightInfo);
            mAddPopupWindow.setOutsideTouchable(true);
            mAddPopupWindow.setWidth(MyUtil.dip2px(ClassMomentsActivity.this, 175));
            mAddPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    APKUtil.removeWindowAlpha(ClassMomentsActivity.this);
                }
            });
        }
        if (mAddPopupWindow.isShowing())
            mAddPopupWindow.dismiss();
        mAddPopupWindow.showAsDropDown(toolbar, MyUtil.getScreenWidth(ClassMomentsActivity.this) - MyUtil.dip2px(ClassMomentsActivity.this, 185), 0);
        APKUtil.setWindowAlpha(ClassMomentsActivity.this);
    }

    /**
     * Selection Images
     */
    public void selectImage() {
        hideSoftKeyBoard();
        final Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    /**
     * Opens the custom camera for a new post. The result returns as REQUEST_CODE_FOR_CUSTOM_CAMERA
     * with a MediaBase extra.
     */
    public void goCameraActivity() {
        hideSoftKeyBoard();
        Intent intent = new Intent(ClassMomentsActivity.this, CustomCameraActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_CUSTOM_CAMERA);
    }

    /**
     * 刷新班级圈动态删除list
     */
    private void deleteDynamic() {
        Iterator<ClassCircleInfo> it = mClassCircleList.iterator();
        ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
        while (it.hasNext()) {
            if (classCircleInfo.getClassCircleID().equals(it.next().getClassCircleID())) {
                it.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Lets code outside the click callbacks choose which moment the later actions and responses
     * use.
     */
    public void setParentPosition(int parentPosition, boolean isOriginal) {
        mParentPosition = parentPosition;
        this.isOriginal = isOriginal;
    }

    /*老师回复评论 and 切换回复*/
    private String previousContent = "";
    private UserInfo previousReplyToUser;

    /**
     * Reads the comment at mChildPosition and records its author in the fromUser field; the
     * parameter hides the field of the same name. An empty or null list, or an index out of range
     * (its exception is caught and printed), leaves fromUser and originalCommentInfo at their
     * earlier values.
     */
    private void getCommentUserInfo(int mChildPosition, List<CommentInfo> commentList) {
        try {
            if (commentList != null && commentList.size() > 0) {
                originalCommentInfo = commentList.get(mChildPosition);
                commentInfo = new CommentInfo();
                UserInfo fromUser = originalCommentInfo.getCommentFromUser();
                this.fromUser = fromUser;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出的删除dialog
     *
     * @param position 删除的标识
     */
    public void showDeleteDialog(int position) {
        deleteType = position;
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.show();
    }

    public ClassCircleInfo getClassCircleInfo() {
        return mClassCircleInfo;
    }

    public void setClassCircleInfo(ClassCircleInfo mClassCircleInfo) {
        this.mClassCircleInfo = mClassCircleInfo;
    }

    /**
     * A RESULT_OK from this screen triggers a full reload in onActivityResult.
     */
    public void goTransparentActivity(Serializable serializable) {
        Intent intent = new Intent(this, TransparentActivity.class);
        intent.putExtra("classCircleInfo", serializable);
        startActivityForResult(intent, REQUEST_CODE_FOR_TRANSPARENT);
    }

    /**
     * Shows the bottom sheet with a push-up animation. In cover mode the text-only option and its
     * divider are hidden; this method never shows them again.
     */
    public void showCameraDialog(boolean isChangePic) {
        this.isChangePic = isChangePic;
        if (isChangePic) {
            mTvWord.setVisibility(View.GONE);
            mViewWord.setVisibility(View.GONE);
        }
        // A new PopupWindowCtrlView is created on every call around the same view, so only the
        // latest one is stored in mCameraPopupWindow.
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, -1, -1, true);
        mCameraView.startAnimation(AnimationUtils.loadAnimation(ClassMomentsActivity.this, R.anim.push_bottom_in));
        mCameraPopupWindow.showAtLocation((View) mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    /**
     * Captures a cover photo with the system camera into images/default_image.jpg on external
     * storage. The old file is deleted first, so the exists() check in onActivityResult only finds
     * a new capture.
     */
    private void startCamera() {
        File outputImage = new File(Environment.getExternalStorageDirectory(), "images");
        if (!outputImage.exists()) {
            outputImage.mkdirs();
        }
        File file = new File(outputImage, "default_image.jpg");
        file.delete();

        // The authority string has to match a FileProvider declared for this app, or getUriForFile
        // throws.
        Uri imageUri = FileProvider.getUriForFile(ClassMomentsActivity.this, "com.rd.buildeducationxzteacher.fileprovider", file);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The camera app needs write access to the content URI. From Lollipop the flag alone
        // grants it; from Jelly Bean the URI must also travel as ClipData; on older versions each
        // matching activity's package is granted access explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.setClipData(ClipData.newUri(this.getContentResolver(), "A photo", imageUri));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            List<ResolveInfo> resInfoList = getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        startActivityForResult(intent, REQUEST_CODE_FOR_CAMERA);
    }

    /**
     * Like the one-argument version, but puts the given text into the dialog's message.
     */
    public void showDeleteDialog(int position, String delId) {
        deleteType = position;
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setMsgContent(delId);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.show();
    }

    /**
     * 返回对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        if (isDestroyed || isFinishing()) {
            return;
        }
        onResponse(msg);
    }

    /**
     * 广播接收对象,包括删除评论、刷新动态等多种判定
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven classCommentEven) {
        if (isDestroyed || isFinishing()) {
            return;
        }
        // Removes, from every moment, the first comment whose ID equals the deleted ID, then
        // rebinds the list.
        if (classCommentEven.getMsgWhat() == ClassCommentEven.MSG_DELETE_COMMENT) {
            //删除评论
            String deleteId = classCommentEven.getCommentId();
            if (mClassCircleList != null && mClassCircleList.size() > 0) {
                for (int i = 0; i < mClassCircleList.size(); i++) {
                    ClassCircleInfo classCircleInfo = mClassCircleList.get(i);
                    List<CommentInfo> commentList = classCircleInfo.getCommentList();

                    if (commentList != null && commentList.size() > 0) {
                        for (int j = 0; j < commentList.size(); j++) {
                            CommentInfo commentInfo = commentList.get(j);
                            String commentID = commentInfo.getCommentID();
                            if (commentID.equals(deleteId)) {
                                commentList.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (classCommentEven.getMsgWhat() == ClassCommentEven.MSG_REFRESH) {
            // The event is for this activity's own item update. EventBus delivers the posted
            // object itself, so setting mType changes the very item this activity put in the
            // event.
            if (classCommentEven.getLocalRereshInfo() != null && getLocalClassName().equals(classCommentEven.getLocalRereshInfo().getCurrentAcitivityName())) {
                //局部动态更新
                int positon = classCommentEven.getLocalRereshInfo().getPosition();
                ClassCircleInfo classCircleInfo = classCommentEven.getLocalRereshInfo().getClassCircleInfo();
                classCircleInfo.setmType(classCommentEven.getLocalRereshInfo().getmType());
                // Items whose mediaType is "1" are not rebound here.
                if (!"1".equals(classCircleInfo.getMediaType())) {
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                //刷新所有数据
                onRefreshData();
            }
        }

    }

    /**
     * Every case hides the progress indicator. Success is judged by MethodUtil.checkResponse.
     */
    @Override
    public void onResponse(Message msg) {
        switch (msg.what) {
            case R.id.classCircleNews:
                hideProgress();
                // Both refresh and load-more are finished at once, since the result does not
                // record which of them started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    List<ClassCircleInfo> newsList = (List<ClassCircleInfo>) result.getData();
                    // Page 1 replaces the list and turns load-more back on. Later pages append.
                    if (pageNo == 1) {
                        mClassCircleList.clear();
                        smartRefreshLayout.setNoMoreData(false);
                        smartRefreshLayout.setEnableLoadMore(true);
                    }
                    mClassCircleList.addAll(newsList);
                    // The check uses the total list size, not the page size. Example: page 1
                    // returns 7 items, 7 is under 10, so load-more is turned off. Page 2 returning
                    // 4 after 10 gives 14, so it stays on.
                    if(mClassCircleList.size() < 10){
                        smartRefreshLayout.setNoMoreData(true);
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    // An empty page also ends paging, even when the list already holds 10 or more
                    // items.
                    if(newsList.size() == 0){
                        smartRefreshLayout.setNoMoreData(true);
                        smartRefreshLayout.setEnableLoadMore(false);
                    }else {
                        smartRefreshLayout.finishLoadMore();
                    }

                } else {
                    // A failed page request lowers pageNo again so the next pull asks for the same
                    // page. Page 1 never goes below 1.
                    if (pageNo > 1) {
                        pageNo -= 1;
                    }
                }
                break;
            case R.id.deleteClassCircle:
                hideProgress();
                if (MethodUtil.getInstance(ClassMomentsActivity.this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    Toast.makeText(ClassMomentsActivity.this, result.getDesc(), Toast.LENGTH_SHORT).show();
                    // The moment is removed locally first, and then the broadcast also makes this
                    // activity reload page 1.
                    deleteDynamic();
                    notifyRefreshData();
                }
                break;
            case R.id.deleteComment:
                hideProgress();
                if (MethodUtil.getInstance(ClassMomentsActivity.this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    // mParentPosition and mChildPosition must still point at the comment that was
                    // confirmed in onDeleteConfirm.
                    ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
                    List<CommentInfo> commentInfoList = classCircleInfo.getCommentList();
                    CommentInfo commentInfo = commentInfoList.get(mChildPosition);
                    // Only the selected comment at mChildPosition is removed.
                    Iterator<CommentInfo> it = commentInfoList.iterator();
                    while (it.hasNext()) {
                        if (commentInfo == it.next()) {
                            it.remove();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    notifyRefreshData();
                }
                break;
            case R.id.addComment:
                hideProgress();
                if (MethodUtil.getInstance(ClassMomentsActivity.this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    // The new ID is read from the result data. Without an ID, nothing is added
                    // locally.
                    String commentID = APKUtil.getValueByJsonObject(result.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentID)) {
                        addNewComment(commentID);
                    }
                }
                break;
            case R.id.shieldClassCircle:
                hideProgress();
                if (MethodUtil.getInstance(ClassMomentsActivity.this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    Toast.makeText(ClassMomentsActivity.this, result.getDesc(), Toast.LENGTH_SHORT).show();
                    // A hidden moment is taken off the list in the same way as a deleted one.
                    deleteDynamic();
                    notifyRefreshData();
                }
                break;
            case R.id.addCollection:
                //收藏
                hideProgress();
                if (MethodUtil.getInstance(ClassMomentsActivity.this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    Toast.makeText(ClassMomentsActivity.this, result.getDesc(), Toast.LENGTH_SHORT).show();
                    // Updates the moment at mParentPosition, which collect() set, and then asks
                    // this activity to rebind it.
                    ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
                    classCircleInfo.setCollectionStatus("1");
                    notifyRefreshLocalData(3, classCircleInfo);
                }
                break;
            case R.id.cancelCollection:
                //取消收藏
                hideProgress();
                if (MethodUtil.getInstance(ClassMomentsActivity.this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    Toast.makeText(ClassMomentsActivity.this, result.getDesc(), Toast.LENGTH_SHORT).show();
                    ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
                    classCircleInfo.setCollectionStatus("0");
                    notifyRefreshLocalData(4, classCircleInfo);
                }
                break;
            case R.id.addPageView:
                hideProgress();
                break;
            case R.id.praiseToServer:
                //点赞
                hideProgress();
                if (MethodUtil.getInstance(ClassMomentsActivity.this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    Toast.makeText(ClassMomentsActivity.this, result.getDesc(), Toast.LENGTH_SHORT).show();
                    // Adds the current user to the like list if that list exists, and raises the
                    // count by one. Example: "3" becomes "4". The favourNum string must parse as
                    // an int.
                    ClassCircleInfo classCircleInfo = mPraiseCircleInfo;
                    classCircleInfo.setFavourStatus("1");
                    if (classCircleInfo.getFavourUserList() != null) {
                        classCircleInfo.getFavourUserList().add(mUserInfo);
                    }
                    int favourNum = Integer.parseInt(classCircleInfo.getFavourNum());
                    classCircleInfo.setFavourNum((favourNum + 1) + "");
                    notifyRefreshLocalData(1, classCircleInfo);
                }
                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (MethodUtil.getInstance(ClassMomentsActivity.this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    Toast.makeText(ClassMomentsActivity.this, result.getDesc(), Toast.LENGTH_SHORT).show();
                    // Removes the first like whose user ID matches the current user, then lowers
                    // the count by one.
                    ClassCircleInfo classCircleInfo = mPraiseCircleInfo;
                    classCircleInfo.setFavourStatus("0");
                    if (classCircleInfo.getFavourUserList() != null) {
                        for (int i = 0; i < classCircleInfo.getFavourUserList().size(); i++) {
                            if (classCircleInfo.getFavourUserList().get(i).getUserID().equals(mUserInfo.getUserID())) {
                                classCircleInfo.getFavourUserList().remove(i);
                                break;
                            }
                        }
                    }
                    int favourNum = Integer.parseInt(classCircleInfo.getFavourNum());
                    classCircleInfo.setFavourNum((favourNum - 1) + "");
                    notifyRefreshLocalData(1, classCircleInfo);
                }
                break;
            case R.id.changeClassCircleCoverImage:
                hideProgress();
                if (MethodUtil.getInstance(ClassMomentsActivity.this).checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(ClassMomentsActivity.this, result.getDesc());
                    // The result data is the new cover address. It is saved on the current class
                    // in MyDroid and in the address-book cache, so showCover finds it on later
                    // visits.
                    String str = StringUtils.toString(result.getData());
                    if (!TextUtils.isEmpty(str)) {
                        ClassInfo c = MyDroid.getsInstance().getCurrentClassInfo();
                        c.setCoverImgAddress(str);
                        MyDroid.getsInstance().setCurrentClassInfo(c);
                        AddressBookCacheUtil.saveClassInfo(this, MyDroid.getsInstance().getCurrentClassInfo());
                    }
                }
                break;
            case R.id.switchRole:
                hideProgress();
                // Once the role switch succeeds, the change is announced and page 1 is reloaded
                // for the new class.
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    EventBus.getDefault().post(new UserInfoChangEven(1002));
                    onRefreshData();

                }
                break;


            default:
                break;
        }
    }

    private boolean isOriginal = false;

    /**
     * The position taken from the RecyclerViewContextMenuInfo becomes mChildPosition. A negative
     * position inflates no menu. menuInfo must be of that type, or the cast fails.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        mChildPosition = ((RecyclerViewImplementsContextMenu.RecyclerViewContextMenuInfo) menuInfo).position;
        if (mChildPosition < 0) {
            return;
        }
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_letter_picture, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The delete entry opens the confirm dialog for the comment at mChildPosition.
        switch (item.getItemId()) {
            case R.id.action_delete:
                showDeleteDialog(DELETE_COMMENT_TYPE);
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            // Opens the publish screen in text-only mode (mediaType 2). Fast repeat clicks are
            // ignored.
            case R.id.tv_word:
                if (MyUtil.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(ClassMomentsActivity.this, PublishMomentsActivity.class);
                intent.putExtra("mediaType", 2);
                startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
                if (mCameraPopupWindow != null) {
                    mCameraPopupWindow.dismiss();
                }
                break;
            case R.id.title_txt:
                // The switcher only opens with two or more classes. Its highlighted name is taken
                // from the current title text.
                if (mClassList != null && mClassList.size() > 1) {
                    if (mPopupWindow != null) {
                        mPopupWindow.setName(titleTxt.getText().toString());
                        mPopupWindow.setBgHalfView(bg_alpha_view);
                        mPopupWindow.show(toolbar);
                    }
                }
                break;
            case R.id.ll_camera_parent_layout:
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_album:
                if (isChangePic) {
                    // MAX_PHOTO_COUNT is a shared static. A cover change allows 1 picture and a
                    // new post allows 9; onActivityResult sets it back to 9.
                    Constants.MAX_PHOTO_COUNT = 1;
                } else {
                    Constants.MAX_PHOTO_COUNT = 9;
                }
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera:
                // A cover change uses the system camera through startCamera. A new post uses the
                // custom camera.
                if (isChangePic) {
                    startCamera();
                } else {
                    goCameraActivity();
                }
                mCameraPopupWindow.dismiss();

                break;
            case R.id.tv_cancel:
                mCameraPopupWindow.dismiss();
                break;
            // The keyboard is hidden from a posted Runnable, so it runs after the current click
            // has been handled.
            case R.id.fl_parent_layout:
                //隐藏软键盘
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyBoard();
                    }
                });

                break;
        }
    }


    private Handler mHandler = new Handler();

    /**
     * 其它功能点击管理
     *
     * @param view
     * @param clickView
     * @param parentPosition
     * @param childPosition
     */
    @Override
    public void onItemClick(View view, View clickView, int parentPosition, int childPosition) {
        mParentPosition = parentPosition;
        mChildPosition = childPosition;

        long currentTime = System.currentTimeMillis();
        long delayTime = 300;
        boolean isShortClick = false; //是否为快速点击
        if (currentTime - mClickTime < delayTime) {
            isShortClick = true;
        } else {
            mClickTime = currentTime;
        }
        if (isShortClick) { //若为快速点击同一item详情不做响应
            return;
        }

        if (view == null) {
            return;
        }
        // The row's moment becomes mClassCircleInfo, so a comment added later goes to this moment.
        ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
        setClassCircleInfo(classCircleInfo);
        UserInfo userInfo = classCircleInfo.getPublishUser();
        if (classCircleInfo == null) {
            return;
        }
        String classCircleType = classCircleInfo.getClassCircleType();
        classCircleInfo.getClassCircleSrouceImgList();
        switch (view.getId()) {

            // Tapping the image only counts a view.
            case R.id.iv_item:
                addClassCircleLookNum(classCircleInfo.getClassCircleID());
                break;
            // Opens the publisher's card. Their uRole must parse as an int.
            case R.id.iv_user_icon:
                //老师，学生，家长三者的跳转显示名片
                if (userInfo != null) {
                    ActivityHelper.startUserCardActivity(userInfo.getUserID(),
                            Integer.parseInt(userInfo.getuRole()));
                }

                break;
            // Expands or collapses the text, and does the same for the forwarded original when
            // there is one.
            case R.id.ll_see_more:
                if(null != clickView){
                    if (!classCircleInfo.isSeeMore()) {
                        classCircleInfo.setSeeMore(true);
                        if(classCircleInfo.getTranspond() != null && classCircleInfo.getTranspond().getClassCircle() != null){
                            classCircleInfo.getTranspond().getClassCircle().setSeeMore(true);
                        }
                    } else {
                        classCircleInfo.setSeeMore(false);
                        if(classCircleInfo.getTranspond() != null && classCircleInfo.getTranspond().getClassCircle() != null){
                            classCircleInfo.getTranspond().getClassCircle().setSeeMore(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.tv_delete:
                showDeleteDialog(DELETE_MOMENTS_TYPE);
                break;
            // Switches the keyboard to reply mode for the comment at mChildPosition and puts the
            // author's name in the hint.
            case R.id.tv_from_user:
                commentType = 2;
                fl_reply_box.setVisibility(View.VISIBLE);
                box.showKeyboard(this);
                //获取原数据

                commentInfoList = classCircleInfo.getCommentList();
                getCommentUserInfo(mChildPosition, commentInfoList);
                if(fromUser != null){
                    box.setEditTextHint(getResources().getString(R.string.return_message) + fromUser.getUserName());
                }

                break;
            // Counts a view and opens the media dialog with this single video, given both as a URL
            // list and as an AllVideoInfo list.
            case R.id.iv_play:
                //视频播放
                addClassCircleLookNum(classCircleInfo.getClassCircleID());
                VideoInfo videoInfo = classCircleInfo.getVideo();
                String videoUrl = videoInfo.getVideoUrl();
                ArrayList<String> imgList = new ArrayList<String>();
                imgList.add(videoUrl);
                ArrayList<AllVideoInfo> strList = new ArrayList<>();
                AllVideoInfo allVideoInfo = new AllVideoInfo();
                allVideoInfo.setMediaType("1"); //视频
                allVideoInfo.setVideoInfo(videoInfo);
                strList.add(allVideoInfo);
                ImageShowDialog imageShowDialog = new ImageShowDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_url", imgList);
                bundle.putSerializable("video_url", strList);
                imageShowDialog.setArguments(bundle);
                imageShowDialog.show(getSupportFragmentManager(), "imageDialog");
                break;
            case R.id.topic_item:
                //查看详情
                addClassCircleLookNum(classCircleInfo.getClassCircleID());
                // In the detail page the delete button is enabled for role "0" only on the user's
                // own post, for role "1" on any post, and for other roles on none.
                String showDelete = "";
                UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
                ClassInfo mCurrentClass = MyDroid.getsInstance().getCurrentClassInfo();
                if (mCurrentClass != null) {
                    if (mCurrentClass.getClassRole().equals("0")) {
                        if (mUserInfo != null && classCircleInfo != null && userInfo != null) {
                            if (mUserInfo.getUserID() != null && mUserInfo.getUserID().equals(userInfo.getUserID())) {
                                showDelete = "showDelete"; //显示删除按钮
                            }
                        }
                    } else if (mCurrentClass.getClassRole().equals("1")) {
                        showDelete = "showDelete"; //显示删除按钮
                    }
                }

                ActivityHelper.startClassMomentsH5Detail(classCircleInfo,showDelete);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
            // Restores the picker limit that a cover change lowered to 1.
            Constants.MAX_PHOTO_COUNT = 9;
        }
        if (resultCode == RESULT_OK) {
            // Results from forwarding, publishing, detail and permission screens each reload page
            // 1.
            if (requestCode == REQUEST_CODE_FOR_TRANSPARENT) {
                onRefreshData();
            } else if (requestCode == REQUEST_CODE_FOR_PUBLISH) {
                onRefreshData();
            } else if (requestCode == REQUEST_CODE_FOR_DETAIL) {
                //从班级圈详情返回的Activity
                onRefreshData();
            } else if (requestCode == REQUEST_CODE_FOR_CAMERA) {
                // The captured image is read back from the file given as the capture output, or
                // from the "data" extra when the camera returned a Bitmap instead, then compressed
                // and uploaded as the cover.
                File captured = new File(new File(Environment.getExternalStorageDirectory(), "images"), "default_image.jpg");
                if (captured.exists()) {
                    mCoverUrl = captured.getAbsolutePath();
                    compressFileRequest(mCoverUrl);
                } else if (data != null) {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    // The thumbnail Bitmap from the data extra is saved to a file before it is
                    // compressed.
                    mCoverUrl = FileUtil.saveBitmap("photo", bitmap);
                    compressFileRequest(mCoverUrl);
                }
            } else if (requestCode == REQUEST_CODE_FOR_PERMISSION) {
                onRefreshData();
            } else if (requestCode == REQUEST_CODE_FOR_CUSTOM_CAMERA) {
                // Both branches pass the media's image URL. mediaType is 0 for a photo and 1 for
                // anything else, and the publish screen is opened with that path.
                if (data != null) {
                    MediaBase mediaBase = (MediaBase) data.getSerializableExtra("MediaBase");
                    if (mediaBase != null) {
                        List<String> pathList = new ArrayList<>();
                        if (Constants.Type.PHOTO == mediaBase.getType()) {
                            pathList.add(mediaBase.getImageUrl());
                        } else {
                            pathList.add(mediaBase.getImageUrl());
                        }
                        Intent intent = new Intent(this, PublishMomentsActivity.class);
                        intent.putExtra("pathList", (Serializable) pathList);
                        intent.putExtra("mediaType", Constants.Type.PHOTO == mediaBase.getType() ? 0 : 1);
                        startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
                    }
                }
            } else if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {
                if (data != null) {
                    // The picker returns a list of MediaBase under "selectPhoto".
                    List<MediaBase> mediaBases = (List<MediaBase>) data.getSerializableExtra("selectPhoto");
                    resultBackPictures(mediaBases);
                }
            }
        }
    }

    /**
     * Turns the first URI picked through Matisse into a MediaBase. A photo passes straight
     * through. A video is rejected with a delayed toast when it is larger than the user's limit in
     * megabytes. Example: a limit of 20 gives 20 × 1024 × 1024 = 20971520 bytes. A limit or size
     * of 0 skips the check.
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) return;
        List<Uri> result = Matisse.obtainResult(data);
        if (result != null && result.size() > 0) {
            Uri uri = result.get(0);
            if (data != null && uri != null) {
                MediaBase mMediaBase = MediaBaseByUriUtil.getMeiaBaseByUri(this, uri);
                if (mMediaBase != null) {
                    if ((mMediaBase.getType() != null) && mMediaBase.getType().equals(Constants.Type.PHOTO)) {
                        //图片
                        List<MediaBase> mediaBaseList = new ArrayList<>();
                        mediaBaseList.add(mMediaBase);
                        resultBackPictures(mediaBaseList);
                    } else {
                        if ((mMediaBase.getSize() > 0)
                                && mUserInfo != null
                                && mUserInfo.getMaxAttachSize() > 0
                                && mMediaBase.getSize() > (mUserInfo.getMaxAttachSize() * 1024 * 1024)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(String.format(getString(R.string.media_size_message), mUserInfo.getMaxAttachSize() + ""));
                                }
                            }, 500);

                        } else {
                            //视频
                            List<MediaBase> mediaBaseList = new ArrayList<>();
                            mediaBaseList.add(mMediaBase);
                            resultBackPictures(mediaBaseList);
                        }
                    }
                } else {
                    // A URI that cannot be turned into a MediaBase gets a toast after 500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast("不支持此文件");
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Compresses the cover image into the cache directory with Luban. On success the compressed
     * file is shown at once and then uploaded. On error the progress is hidden and the user is
     * asked to try again.
     */
    private void compressFileRequest(String path) {
        showProgress(getResources().getString(R.string.loading_text), true);
        Luban.with(this)
                .load(path)
                .setTargetDir(FileUtils.getCachePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        Glide.with(ClassMomentsActivity.this)
                                .load(file)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mIvHeadView);
                        saveImg(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        ToastCommom.createToastConfig().show(ClassMomentsActivity.this, "图片压缩失败，请重新尝试");
                    }
                }).launch();
    }

    /**
     * Uploads the image with the shared upload helper. On success it sends the returned path to
     * changeClassCircleCoverImage, whose result is handled in onResponse. The listener is set
     * before uploadFile starts, so the callback is already in place when the upload finishes.
     */
    private void saveImg(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            showProgress(getString(R.string.loading_text));
            AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                @Override
                public void onUploadFileSuccess(String filePath) {
                    if (MyDroid.getsInstance().getCurrentClassInfo() != null) {
                        classMomentsLogic.changeClassCircleCoverImage(mUserInfo.getUserID(), mUserInfo.getuRole(),
                                MyDroid.getsInstance().getCurrentClassInfo().getClassID(), filePath);
                    }
                }

                @Override
                public void onUploadFileFailed(String error) {
                    hideProgressDialog();
                    showToast(error);
                }
            });
            String path = "xiaozhou/classCircle/classCircle";
            // The object key is built from the local path by MyDroid.processImgObjectKey.
            String objectKey = MyDroid.processImgObjectKey(imgPath);
            AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(objectKey, imgPath, path);
        }
    }

    /**
     * In cover mode only the first path is used, and it is shown before upload. Otherwise every
     * path goes to the publish screen, with the mediaType taken from the first item.
     */
    private void resultBackPictures(List<MediaBase> mediaBases) {
        if (mediaBases != null && mediaBases.size() > 0) {
            List<String> pathList = new ArrayList<>();
            for (MediaBase mediaBase : mediaBases) {
                if (Constants.Type.PHOTO == mediaBase.getType()) {
                    pathList.add(mediaBase.getImageUrl());
                } else {
                    pathList.add(mediaBase.getImageUrl());
                }
            }
            if (isChangePic) {
                mCoverUrl = pathList.get(0);
                showProgress(getResources().getString(R.string.loading_text), true);
                Glide.with(this)
                        .load(mCoverUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(mIvHeadView);
                saveImg(mCoverUrl);
            } else {
                Intent intent = new Intent(this, PublishMomentsActivity.class);
                intent.putExtra("pathList", (Serializable) pathList);
                intent.putExtra("mediaType", Constants.Type.PHOTO == mediaBases.get(0).getType() ? 0 : 1);
                startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
            }
        }
    }

    /**
     * A favourStatus of "1" sends an unlike and "0" sends a like; any other value sends nothing.
     * The moment is also kept in mPraiseCircleInfo for the result.
     */
    @Override
    public void praise(int position) {
        mParentPosition = position;
        ClassCircleInfo classCircleInfo = mClassCircleList.get(position);
        mPraiseCircleInfo = classCircleInfo;
        String type = classCircleInfo.getFavourStatus();
        if ("1".equals(type)) {
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
        } else if ("0".equals(type)) {
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
        }

    }

    /**
     * Like praise, but for the collection state. The result is applied through mParentPosition.
     */
    @Override
    public void collect(int position) {
        mParentPosition = position;
        ClassCircleInfo classCircleInfo = mClassCircleList.get(position);
        String type = classCircleInfo.getCollectionStatus();
        if ("1".equals(type)) {
            classMomentsLogic.cancelCollection(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
        } else if ("0".equals(type)) {
            classMomentsLogic.addCollection(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
        }
    }

    /**
     * Records the forward with statisticsForward, then opens the share dialog at full screen
     * width, anchored to the bottom.
     */
    @Override
    public void transparent(int position) {
        mParentPosition = position;
        ClassCircleInfo classCircleInfo = mClassCircleList.get(position);
        setClassCircleInfo(classCircleInfo);
        communalLogic.statisticsForward("2", "", classCircleInfo.getClassCircleID());
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setType("2");
        shareDialog.setClassCircleInfo(classCircleInfo);
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(ClassMomentsActivity.this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    /**
     * A muted user only gets a toast. Otherwise the keyboard opens in comment mode, with the input
     * cleared and the comment hint shown.
     */
    @Override
    public void comment(int position) {
        if (MyDroid.getsInstance().isMuted()) {
            Toast.makeText(this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
            return;
        }
        mParentPosition = position;
        commentType = 1;
        ClassCircleInfo classCircleInfo = mClassCircleList.get(position);
        String classCircleType = classCircleInfo.getClassCircleType();
        setClassCircleInfo(classCircleInfo);
        box.getEditTextBox().getText().clear();
        box.setEditTextHint(getResources().getString(R.string.comment_message));
        fl_reply_box.setVisibility(View.VISIBLE);
        box.showKeyboard(this);
    }

    @Override
    public void onDeleteCancel() {

    }

    /**
     * A comment is deleted only when its author is the current user; otherwise the user is told it
     * cannot be deleted. For a moment, class role "1" deletes any post, and other roles delete
     * their own posts and hide other people's. An empty user or publisher ID sends nothing.
     */
    @Override
    public void onDeleteConfirm() {
        UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
        if (deleteType == DELETE_COMMENT_TYPE) {
            ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
            List<CommentInfo> commentList = classCircleInfo.getCommentList();
            CommentInfo currentCommentInfo = commentList.get(mChildPosition);
            UserInfo userInfo = currentCommentInfo.getCommentFromUser();
            if (mUserInfo != null && userInfo != null) {
                if (mUserInfo.getUserID().equals(userInfo.getUserID())) {
                    classMomentsLogic.deleteComment(mUserInfo.getUserID(), currentCommentInfo.getCommentID(), mUserInfo.getuRole());
                } else {
                    showToast(getString(R.string.delete_comment_error));
                }
            }
        } else if (DELETE_MOMENTS_TYPE == deleteType) {
            ClassCircleInfo classCircleInfo = mClassCircleList.get(mParentPosition);
            UserInfo userInfo = classCircleInfo.getPublishUser();
            if (userInfo != null && mUserInfo != null) {
                String userID = mUserInfo.getUserID();
                String publishID = userInfo.getUserID();
                if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(publishID)) {
                    if ("1".equals(MyDroid.getsInstance().getCurrentClassInfo().getClassRole())) {
                        classMomentsLogic.deleteClassCircle(mUserInfo.getUserID(), mUserInfo.getuRole(), classCircleInfo.getClassCircleID());
                    } else {
                        if (userID.equals(publishID)) {
                            classMomentsLogic.deleteClassCircle(mUserInfo.getUserID(), mUserInfo.getuRole(), classCircleInfo.getClassCircleID());
                        } else {
                            classMomentsLogic.shieldClassCircle(mUserInfo.getUserID(), mUserInfo.getuRole(), classCircleInfo.getClassCircleID());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back first leaves full-screen video instead of closing the activity.
        if (mFull) {
            GSYVideoManager.backFromWindowFull(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //横屏即视为全屏
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Video playback follows the activity's resume and pause.
        GSYVideoManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the logic objects and the EventBus subscriber, and releases all video
        // players, so no result or event reaches the destroyed activity.
        logicHelper.unregistAll();
        EventBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
    }
}
