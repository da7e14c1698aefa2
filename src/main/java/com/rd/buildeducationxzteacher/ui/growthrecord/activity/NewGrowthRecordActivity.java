/*
 * Shows a paged feed of growth-record entries for the current child and lets the teacher publish
 * new entries, comment, reply, like, share and change the child's cover picture. onResume calls
 * initData, which reads the user and child from MyDroid and asks GrowthRecordLogic for page 1.
 * That reply and the replies to every other request come back through onResponse, which branches
 * on the message's R.id value. Adapter callbacks save the tapped row in mParentPosition and
 * mChildPosition, and later replies such as deleteComment read those fields, so they must be set
 * before the request goes out. After a successful change the activity posts GrowthEven 999 tagged
 * with its own class name, and onDataEven refreshes only for events coming from other screens.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.UIInterface;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.FileUtils;
import com.android.baseline.util.GlideUtil;
import com.android.baseline.util.IntentUtil;
import com.android.baseline.widget.MScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.GrowthEven;
import com.rd.buildeducationxzteacher.cemera.util.FileUtil;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.GrowthRecordAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ChangeCoverDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * One instance takes many roles: click handler, receiver of server messages from both logic
 * objects, adapter row and state listener, scroll listener and delete-dialog callback. The adapter
 * and the delete dialog are handed this instance directly, so every one of their events lands in
 * the methods below.
 */
public class NewGrowthRecordActivity extends BasicActivity implements View.OnClickListener, UIInterface, CircleCallBack, MScrollView.OnScrollListener, DeleteDialog.OnDeleteCallBack, GrowthRecordAdapter.OnItemClickListener {

    /**
     * The publish menu popup is created on the first tap of the title's right button and reused
     * after that. Its content view is inflated only once, in initView.
     */
    private PopupWindowCtrlView mPublishPopupWindow;
    private View mPublishView;
    /**
     * Placeholder view that onResponse makes visible only when the list is still empty after a
     * page has been applied.
     */
    View empty_view_ll;

    /**
     * Both logic objects take this activity as their UI interface, and their replies arrive in
     * onResponse.
     */
    private GrowthRecordLogic growthRecordLogic;
    private UserInfo mUserInfo;
    private ClassMomentsLogic classMomentsLogic;

    /**
     * Reloaded from MyDroid on every onResume and possibly null. When it is null, initData sends
     * no list request and does not set the title.
     */
    private ChildInfo mCurrentChildInfo;


    private int topHeight;

    /**
     * onActivityResult chooses its branch purely by these codes, so screens that share a code get
     * the same handling. For example, the word-and-record editor and the record detail screen both
     * return with 1 and both trigger a refresh from page 1.
     */
    private final int REQUEST_CODE_FOR_ADD_WORD = 1;
    private final int REQUEST_CODE_FOR_HEIGHT = 3;
    private final int REQUEST_CODE_FOR_WEIGHT = 4;
    private final int REQUEST_CODE_FOR_SPECIAL = 5;
    private final int REQUEST_CODE_FOR_FILE_STORE = 6;
    private final int REQUEST_CODE_FOR_TRANSPARENT = 7;
    private final int REQUEST_CODE_FOR_CAMERA = 8;
    private final int REQUEST_CHANGE_COVER_ALBUM = 9;
    private final int REQUEST_CHANGE_COVER_CAMERA = 10;

    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout growth_view;
    private RecyclerView mRecyclerView;

    /**
     * The adapter holds this exact list object. It must be changed in place (clear, addAll,
     * remove) and never reassigned, or the adapter would keep drawing the old list.
     */
    private List<GrouthRecordInfo> mGrouthRecordInfoList = new ArrayList<>();
    private GrowthRecordAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Pages are numbered from 1. onLoadMoreData raises this value before sending the request, and
     * onResponse lowers it again if the load fails.
     */
    private int pageNo = 1;//页码
    /**
     * An empty value means no dossier filter is applied. A file-store result sets it, and every
     * GrowthEven 999 clears it.
     */
    private String mCurrentSelectedDossierId;//当前所选中的成长档案id

    /**
     * A new popup object is built on each showCameraDialog call, and this field always points to
     * the latest one.
     */
    private PopupWindowCtrlView mCameraPopupWindow;
    private View mCameraView;

    /**
     * Holds true while the screen is in landscape. It stops the scroll check from releasing the
     * playing video and lets back leave full-screen playback first.
     */
    private boolean mFull;

    /**
     * Index into the comment list of the row at mParentPosition. Only onItemClick sets it, and the
     * delete paths read it.
     */
    private int mChildPosition = 0;
    /**
     * Chooses which addComment arguments sendReplyAndComment sends: 1 sends no reply target, 2
     * sends mFromUser's id and role.
     */
    private int commentType = 1;//1：评论，2：回复

    private CommentInfo mCommentInfo;//评论信息
    /**
     * Set from the tapped comment's author. It keeps its earlier value when the tapped row has no
     * comment list.
     */
    private UserInfo mFromUser;


    private ImageView mIvHeadView;
    /**
     * Local path of the picture chosen for the cover. onResponse stores it as the child's cover
     * address once the server accepts the change.
     */
    private String mCoverUrl;

    /**
     * Each branch first hides the progress indicator and acts only when checkResponse accepts the
     * message. A rejected message only stops the indicators, plus the page rollback for list
     * loads.
     */
    @Override
    public void onResponse(Message message) {
        InfoResult infoResult;
        switch (message.what) {
            case R.id.grouthRecordHomeInforList:
                hideProgress();

                // Both indicators are stopped whichever gesture started the request, since one
                // reply type serves both pull-to-refresh and load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();

                if (checkResponse(message)) {
                    infoResult = (InfoResult) message.obj;
                    // The payload is cast to a list without a check and may be null. Both null and
                    // empty are handled below.
                    List<GrouthRecordInfo> grouthRecordInfoList = (List<GrouthRecordInfo>) infoResult.getData();
                    if (1 == pageNo) {//第一页
                        mGrouthRecordInfoList.clear();
                        // The page size sent is 10. A first page of 7 records therefore marks the
                        // end and turns off load-more, while a full page of 10 leaves it on.
                        if (grouthRecordInfoList == null || grouthRecordInfoList.size() < 10) {
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    } else {//加载更多
                        // On later pages only a null or empty result ends paging. A short but
                        // non-empty page of, say, 4 still allows another load-more.
                        if (grouthRecordInfoList != null && grouthRecordInfoList.size() != 0) {
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                    // Records are appended after the clear for page 1, or after the existing rows
                    // for later pages, so earlier pages stay on screen.
                    if (grouthRecordInfoList != null && grouthRecordInfoList.size() > 0) {
                        mGrouthRecordInfoList.addAll(grouthRecordInfoList);
                    }
                    mAdapter.notifyDataSetChanged();
                    if (mGrouthRecordInfoList.size() == 0) {
                        empty_view_ll.setVisibility(View.VISIBLE);
                    } else {
                        empty_view_ll.setVisibility(View.GONE);
                    }
                } else {
                    // This undoes the increment from onLoadMoreData. For example, a failed page 3
                    // sets pageNo back to 2, so the next load-more asks for page 3 again. Page 1
                    // is left unchanged.
                    if (pageNo > 1) {//加载更多，
                        pageNo = pageNo - 1;
                        if (pageNo < 0) {
                            pageNo = 0;
                        }
                    }
                }
                break;
            case R.id.grouthChangeChildCoverImage:
                hideProgress();
                if (checkResponse(message)) {
                    // Only the in-memory child is updated. The header image already shows the
                    // compressed file set in compressFileRequest.
                    mCurrentChildInfo.setCoverImgAddress(mCoverUrl);
                }
                break;
            case R.id.addComment:
                hideProgress();
                if (checkResponse(message)) {
                    infoResult = (InfoResult) message.obj;
                    // The new comment's id is read from the reply data. Without an id the row is
                    // not updated locally, but the toast and the event are still sent.
                    String commentID = APKUtil.getValueByJsonObject(infoResult.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentID)) {
                        addNewComment(commentID);
                    }
                    Toast.makeText(NewGrowthRecordActivity.this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();

                    // Tagging the event with this activity's class name lets onDataEven here skip
                    // its own refresh, while other GrowthEven subscribers still react.
                    GrowthEven even = new GrowthEven(999);
                    even.setCurrentAcitivityName(getLocalClassName());
                    EventBus.getDefault().post(even);
                }
                break;
            case R.id.deleteComment:
                hideProgress();
                if (checkResponse(message)) {
                    infoResult = (InfoResult) message.obj;
                    Toast.makeText(NewGrowthRecordActivity.this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();

                    // Finds the comment through the positions saved by the last onItemClick, which
                    // opened the delete flow.
                    List<CommentInfo> list = mGrouthRecordInfoList.get(mParentPosition).getCommentList();
                    CommentInfo commentInfo = list.get(mChildPosition);

                    // Compares references with ==, so only the exact object found at
                    // mChildPosition is removed, even if another comment has equal content.
                    for (Iterator<CommentInfo> iterator = list.iterator(); iterator.hasNext(); ) {
                        CommentInfo next = iterator.next();
                        if (next == commentInfo) {
                            iterator.remove();
                        }
                    }

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    GrowthEven even = new GrowthEven(999);
                    even.setCurrentAcitivityName(getLocalClassName());
                    EventBus.getDefault().post(even);
                }
                break;
            // Like, unlike and collection replies change no local row. They only show the server's
            // message and broadcast the change event.
            case R.id.praiseToServer:
                hideProgress();
                if (checkResponse(message)) {
                    infoResult = (InfoResult) message.obj;
                    Toast.makeText(NewGrowthRecordActivity.this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    GrowthEven even = new GrowthEven(999);
                    even.setCurrentAcitivityName(getLocalClassName());
                    EventBus.getDefault().post(even);
                }
                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (checkResponse(message)) {
                    infoResult = (InfoResult) message.obj;
                    Toast.makeText(NewGrowthRecordActivity.this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    GrowthEven even = new GrowthEven(999);
                    even.setCurrentAcitivityName(getLocalClassName());
                    EventBus.getDefault().post(even);
                }
                break;
            case R.id.addCollection:
                hideProgress();
                if (checkResponse(message)) {
                    infoResult = (InfoResult) message.obj;
                    Toast.makeText(NewGrowthRecordActivity.this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    GrowthEven even = new GrowthEven(999);
                    even.setCurrentAcitivityName(getLocalClassName());
                    EventBus.getDefault().post(even);
                }
                break;
            case R.id.cancelCollection:
                hideProgress();
                if (checkResponse(message)) {
                    infoResult = (InfoResult) message.obj;
                    Toast.makeText(NewGrowthRecordActivity.this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    GrowthEven even = new GrowthEven(999);
                    even.setCurrentAcitivityName(getLocalClassName());
                    EventBus.getDefault().post(even);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Collection callback from the adapter; it sends nothing.
     */
    @Override
    public void collect(int position) {

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_growth_record_layout);
        // The OSS helper is initialised here so that saveImg can upload a cover later in the
        // screen's life.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
    }

    /**
     * Called by the base activity after the layout is set. The EventBus registration here is
     * matched by the unregister in onDestroy. initView must run before setListener, because
     * setListener attaches to mIvHeadView, which initView looks up. initRefreshView needs
     * smartRefreshLayout, which is also found in initView.
     */
    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();

        EventBus.getDefault().register(this);

        LogicHelper lh = new LogicHelper();
        growthRecordLogic = new GrowthRecordLogic(this, this);
        classMomentsLogic = new ClassMomentsLogic(this, this);
        lh.registLogic(growthRecordLogic);
        lh.registLogic(classMomentsLogic);

        initView();
        setListener();
        initRefreshView();
    }

    private void initRefreshView() {
        // Pull-down reloads from page 1, and pull-up asks for the next page. Both go through
        // getDataFromServer.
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

    /*下拉刷新*/
    public void onRefreshData() {
        // getDataFromServer stores the page number it receives back into this field, so the reset
        // and the request always agree.
        pageNo = 1;

        getDataFromServer(mUserInfo, mCurrentChildInfo, pageNo, true);
    }

    /*加载更多*/
    public void onLoadMoreData() {
        // Raised before the request so that onResponse can tell a later page from page 1.
        ++pageNo;

        getDataFromServer(mUserInfo, mCurrentChildInfo, pageNo, true);
    }


    private void setListener() {
        // titleTxt and rightBtn are inherited from BasicActivity and set up by setTitleBar in
        // initView.
        titleTxt.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        findViewById(R.id.rl_record).setOnClickListener(this);
        findViewById(R.id.rl_album).setOnClickListener(this);
        findViewById(R.id.rl_height_weight).setOnClickListener(this);
        findViewById(R.id.rl_special_moment).setOnClickListener(this);
        findViewById(R.id.rl_store_file).setOnClickListener(this);
        mIvHeadView.setOnClickListener(this);

        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        if ("1".equals(userInfo.getDossierAuthority())) {
            findViewById(R.id.rl_store_file).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_store_file).setVisibility(View.GONE);
        }
    }

    /**
     * The "word" option and its divider in the camera popup. showCameraDialog hides them on
     * request.
     */
    private TextView mTvWord;
    private View mViewWord;
    /**
     * Overlay around the input box. It is visible exactly while a comment or reply is being typed,
     * and isKeyboardVisible relies on that.
     */
    private FrameLayout fl_reply_box;


    private void initView() {

        // The title starts empty. initData fills in the child's name once a child is known.
        setTitleBar(true, "", true);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.add_icon, 0);


        topHeight = APKUtil.dip2px(this, 164);


        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        growth_view = (RelativeLayout) findViewById(R.id.growth_view);
        empty_view_ll = findViewById(R.id.empty_view_ll);
        empty_view_ll.setVisibility(View.GONE);

        // Inflated without a parent. It only appears when wrapped in the popup in
        // showPublishLayout, and its item clicks go to onClick like the camera popup's items
        // below.
        mPublishView = LayoutInflater.from(this).inflate(R.layout.popup_grow_record_layout, null, false);

        mPublishView.findViewById(R.id.rl_camera_parent_layout).setOnClickListener(this);
        mPublishView.findViewById(R.id.ll_first_record).setOnClickListener(this);
        mPublishView.findViewById(R.id.ll_second_height_weight).setOnClickListener(this);
        mPublishView.findViewById(R.id.ll_third_album).setOnClickListener(this);
        mPublishView.findViewById(R.id.ll_forth_special_momenst).setOnClickListener(this);


        mIvHeadView = findViewById(R.id.school_head_1);
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_moments_camera_layout, null, false);
        mTvWord = mCameraView.findViewById(R.id.tv_word);
        mViewWord = mCameraView.findViewById(R.id.tv_word_line);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_word).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        fl_reply_box = (FrameLayout) findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        // Tapping outside the input area closes the keyboard and hides the overlay.
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });

        // The input box must exist before initMessageInputToolBox attaches its listener.
        // setDecorView gives it the root layout it works against.
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        initMessageInputToolBox();
        box.setDecorView(growth_view);

        initRecycler();

    }

    /**
     * Vertical list whose adapter receives the shared record list, this activity as both row-click
     * and state listener, and the class name used when the adapter tags events.
     */
    private void initRecycler() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = findViewById(R.id.recycler_content);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.clearFocus();
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new GrowthRecordAdapter(this, mGrouthRecordInfoList, getLocalClassName());
        mAdapter.setItemCliclkListener(this);
        mAdapter.setStateskListener(this);

        mRecyclerView.setAdapter(mAdapter);

    }


    /**
     * Callers set commentType, and for replies mFromUser, before calling this, because the send
     * button uses those fields.
     */
    public void showKeyboard(String hintText) {
        box.setEditTextHint(hintText);
        fl_reply_box.setVisibility(View.VISIBLE);
        box.showKeyboard(this);
    }

    /**
     * Visibility is judged by the overlay frame rather than the soft keyboard itself, so it stays
     * true until hideSoft or a scroll hides the frame.
     */
    public boolean isKeyboardVisible() {
        return (fl_reply_box.getVisibility() == View.VISIBLE) ? true : false;
    }

    public void hideSoft() {
        // Checks box for null so that callers such as onKeyDown can use this even if the input box
        // has not been set up.
        if (box != null){
            box.hideSoft();
            fl_reply_box.setVisibility(View.GONE);
        }
    }

    private KJChatKeyboard box;

    /**
     * Send goes to sendReplyAndComment. Emoji are appended as text, and backspace is delegated to
     * DisplayRules. Face and function picks are ignored.
     */
    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText editText) {
                sendReplyAndComment(content);


            }

            @Override
            public void selectedEmoji(Emojicon emojicon) {
                box.getEditTextBox().append(emojicon.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(box.getEditTextBox());
            }

            @Override
            public void selectedFace(Faceicon faceicon) {
            }

            @Override
            public void selectedFunction(int index) {
            }

        });

        List<String> customViewList = new ArrayList<>();
        // Face entries come from the non-hidden files of a directory. When the path is not a
        // directory, the input box receives an empty list.
        File temp = new File("");
        if (temp.isDirectory()) {
            File[] tempFile = temp.listFiles();
            for (File file : tempFile) {
                if (!file.isHidden()) {
                    customViewList.add(file.getAbsolutePath());

                }
            }
        }
        box.setFaceData(customViewList);
    }


    /**
     * Runs on every onResume, so the list reloads from page 1 whenever the screen returns to the
     * front. This first load passes false for isCache, while refresh and load-more pass true.
     */
    public void initData() {
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mCurrentChildInfo = MyDroid.getsInstance().getCurrentChildInfo();
        if (mCurrentChildInfo != null) {
            titleTxt.setText(mCurrentChildInfo.getChildName());
            showProgress(getString(R.string.loading_text), true);
            getDataFromServer(mUserInfo, mCurrentChildInfo, 1, false);
        }
        showCover();
    }

    /**
     * home_banner is used both as placeholder and as error image. Nothing is loaded while no child
     * is known.
     */
    private void showCover() {
        if (mCurrentChildInfo != null) {
            GlideUtil.glideLoader(this, mCurrentChildInfo.getCoverImgAddress(), R.mipmap.home_banner, R.mipmap.home_banner, mIvHeadView);
        }
    }

    /**
     * @param pageNo        页码
     */
    public void getDataFromServer(UserInfo userInfo, @Nullable ChildInfo childInfoBean, int pageNo, boolean isCache) {
        this.pageNo = pageNo;
        String dossierId;
        if (!TextUtils.isEmpty(mCurrentSelectedDossierId)) {
            dossierId = mCurrentSelectedDossierId;
        } else {
            dossierId = "";
        }
        if (childInfoBean == null) {
            growthRecordLogic.grouthRecordHomeInforList(userInfo, "", dossierId, "" + pageNo, "10", isCache);
        } else {
            growthRecordLogic.grouthRecordHomeInforList(userInfo, childInfoBean.getChildID(), dossierId, "" + pageNo, "10", isCache);
        }

    }

    /**
     * Any exception while showing the popup is printed and swallowed, so the menu simply does not
     * appear. The dismiss listener is set again on every show.
     */
    private void showPublishLayout() {
        try {
            if (mPublishPopupWindow == null) {
                mPublishPopupWindow = new PopupWindowCtrlView(this, mPublishView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            }
            mPublishView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
            mPublishPopupWindow.showAtLocation((View) mPublishView.findViewById(R.id.rl_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mPublishPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPublishPopupWindow.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * @param isShowWord 为true时隐藏发送文字的按钮
     */
    public void showCameraDialog(boolean isShowWord) {
        // Nothing here makes the word option visible again, so after one call with true it stays
        // hidden for later calls as well.
        if (isShowWord) {
            mTvWord.setVisibility(View.GONE);
            mViewWord.setVisibility(View.GONE);
        }
        // A fresh popup object replaces the previous reference on every call. The tv_cancel and
        // parent-layout clicks dismiss whichever one is current.
        mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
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
     * The result comes back under REQUEST_CODE_FOR_CAMERA, where onActivityResult compresses and
     * uploads the photo as the new cover.
     */
    private void startCamera() {
        Intent cameraIntent = new Intent(this, CustomCameraActivity.class);
        cameraIntent.putExtra("stateType", 1);
        startActivityForResult(cameraIntent, REQUEST_CODE_FOR_CAMERA);
    }

    /**
     * The album opens in photo mode and returns under REQUEST_CHANGE_COVER_ALBUM. That is where
     * MAX_PHOTO_COUNT is set back to 9, whatever the result code.
     */
    public void selectImage() {
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CHANGE_COVER_ALBUM);
    }


    /**
     * Despite its name, this closes the publish popup rather than mCameraPopupWindow. It does
     * nothing if the publish popup has never been built.
     */
    private void dismissCameraWindow() {
        if (mPublishPopupWindow != null) {
            mPublishPopupWindow.dismiss();
        }
    }

    /**
     * Handles the title bar, the shortcut row, the cover image and the items of both popups. Every
     * non-null view gets a bundle that carries the current child, and only some branches add a
     * dossier id or a tag.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("childInfo", mCurrentChildInfo);

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.title_right_btn:
                showPublishLayout();
                break;
            case R.id.rl_record:
                // The selected dossier id travels with the record, height and special-moment
                // shortcuts, but not with the album or file-store ones.
                bundle.putString("dossierId", mCurrentSelectedDossierId);
                IntentUtil.startActivityForResult(this, WordAndRecordActivity.class, REQUEST_CODE_FOR_ADD_WORD, bundle);
                break;

            case R.id.rl_album://相册
                IntentUtil.startActivityForResult(this, AlbumActivity.class, Constants.REQUEST_CODE_FOR_ALBUM, bundle);
                break;
            case R.id.rl_height_weight://身高体重
                bundle.putString("dossierId", mCurrentSelectedDossierId);
                IntentUtil.startActivityForResult(this, HeightAndWeightActivity.class, REQUEST_CODE_FOR_HEIGHT, bundle);
                break;
            case R.id.rl_special_moment://特殊时刻
                bundle.putString("dossierId", mCurrentSelectedDossierId);
                IntentUtil.startActivityForResult(this, SpecialMomentActivity.class, REQUEST_CODE_FOR_SPECIAL, bundle);
                break;
            case R.id.rl_store_file://文档
                IntentUtil.startActivityForResult(this, FileStoreActivity.class, REQUEST_CODE_FOR_FILE_STORE, bundle);
                break;
            case R.id.school_head_1://封面
                new ChangeCoverDialog(this).show();
                break;


            case R.id.rl_camera_parent_layout:
                dismissCameraWindow();
                break;
            case R.id.ll_first_record://文字与录音
                // AddWordActivity is opened with tag 4 here and tag 5 for the album item. These
                // are the same numbers onItemClick compares newsType against.
                bundle.putInt("tag", 4);
                IntentUtil.startActivityForResult(this, AddWordActivity.class, REQUEST_CODE_FOR_ADD_WORD, bundle);
                dismissCameraWindow();
                break;
            case R.id.ll_second_height_weight://身高与体重
                IntentUtil.startActivityForResult(this, AddHeightDataActivity.class, REQUEST_CODE_FOR_WEIGHT, bundle);
                dismissCameraWindow();
                break;
            case R.id.ll_third_album://相册
                bundle.putInt("tag", 5);
                IntentUtil.startActivityForResult(this, AddWordActivity.class, Constants.REQUEST_CODE_FOR_ALBUM, bundle);
                dismissCameraWindow();
                break;
            case R.id.ll_forth_special_momenst://特殊时刻
                IntentUtil.startActivityForResult(this, AddSpecialMomentActivity.class, REQUEST_CODE_FOR_SPECIAL, bundle);
                dismissCameraWindow();
                break;
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_album:
                // The photo limit is a global. It is narrowed to 1 for picking a cover and set
                // back to 9 when the cover album returns.
                Constants.MAX_PHOTO_COUNT = 1;
                // The popup is dismissed after the new screen is started. This order is also used
                // for the camera item below.
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera:
                startCamera();
                mCameraPopupWindow.dismiss();

                break;
            default:
                break;
        }
    }

    /**
     * Index of the record row last touched. The comment, delete and praise paths all read it after
     * their callbacks return.
     */
    private int mParentPosition;//父列表评论所处的位置

    @Override
    public void onItemClick(View parentView, View childView, int parentPosition, int childPostion) {
        mParentPosition = parentPosition;
        mChildPosition = childPostion;

        if (parentView == null) {
            return;
        }
        if (box != null) {
            hideSoft();
        }
        GrouthRecordInfo grouthRecordInfo = mGrouthRecordInfoList.get(parentPosition);
        String newsType = grouthRecordInfo.getNewsType();
        switch (parentView.getId()) {
            // Opens a detail screen by newsType. Values other than "4", "5", "7" and "8" do
            // nothing, and so does a missing type.
            case R.id.rl_growth_record_item://列表点击
                if (!TextUtils.isEmpty(newsType)) {
                    if (newsType.equals(String.valueOf(4))) {//记录
                        Intent intent = new Intent(this, WordAndRecordDetailActivity.class);
                        intent.putExtra("mGrouthRecordInfo", grouthRecordInfo);
                        intent.putExtra("remarksDetail", "remarksDetail");
                        // fromAction, "showDelete", is sent as the intent action for types 4 and 7
                        // but not for type 8.
                        intent.setAction(StringUtils.toString(fromAction));
                        startActivityForResult(intent, REQUEST_CODE_FOR_ADD_WORD);
                    } else if (newsType.equals(String.valueOf(5))) {//照片
                        Intent intent = new Intent(this, PhotoDetailActivity.class);
                        intent.putExtra("mGrouthRecordInfo", grouthRecordInfo);
                        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
                    } else if (newsType.equals(String.valueOf(7))) {//特殊时刻
                        Intent intent = new Intent(this, WordAndRecordDetailActivity.class);
                        intent.putExtra("mGrouthRecordInfo", grouthRecordInfo);
                        intent.putExtra("remarksDetail", "special");
                        intent.setAction(StringUtils.toString(fromAction));
                        startActivityForResult(intent, REQUEST_CODE_FOR_SPECIAL);
                    } else if (newsType.equals(String.valueOf(8))) {//文档
                        Intent intent = new Intent(this, WordAndRecordDetailActivity.class);
                        intent.putExtra("mGrouthRecordInfo", grouthRecordInfo);
                        intent.putExtra("remarksDetail", "remarksDetail");
                        startActivityForResult(intent, REQUEST_CODE_FOR_ADD_WORD);
                    }
                }
                break;
            case R.id.ll_see_more://展开更多
                if (childView != null) {
                    // Toggles the expanded state stored on the record itself and redraws the whole
                    // list.
                    if (!grouthRecordInfo.isSeeMore()) {
                        grouthRecordInfo.setSeeMore(true);
                    } else {
                        grouthRecordInfo.setSeeMore(false);
                    }
                    mAdapter.notifyDataSetChanged();

                }
                break;

            case R.id.tv_from_user://点击某个评论
                // Reply mode is set even if no author is found. In that case the keyboard stays
                // closed, but a later send still uses mFromUser.
                commentType = 2;
                List<CommentInfo> list = grouthRecordInfo.getCommentList();
                if (list != null) {
                    mCommentInfo = list.get(childPostion);
                    mFromUser = mCommentInfo.getCommentFromUser();
                }
                if (mFromUser != null) {
                    showKeyboard(getResources().getString(R.string.return_message) + mFromUser.getUserName());
                }
                break;


        }
    }

    @Override
    public void onLongItemClick(View parentView, View childView, int parentPosition, int childPostion) {
        // registerForContextMenu only attaches the menu to the row; the menu is built through the
        // activity's context-menu callbacks on a later long press.
        switch (parentView.getId()) {
            case R.id.rl_growth_record_item:
                registerForContextMenu(parentView);
                break;

        }

    }

    @Override
    public void praise(int parentPosition) {//点赞，取消点赞
        this.mParentPosition = parentPosition;
        GrouthRecordInfo info = mGrouthRecordInfoList.get(mParentPosition);
        String favourStatus = info.getFavourStatus();
        String grouthId;
        if (info.getNewsType().equals("6")) {//收藏的档案
            grouthId = info.getBodyID();
        } else {
            grouthId = info.getGrouthID();
        }
        if ("0".equals(favourStatus)) {//取消点赞，未点赞
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), grouthId, mUserInfo.getuRole(), info.getNewsType());
        } else if ("1".equals(favourStatus)) {//已点赞
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), grouthId, mUserInfo.getuRole(), info.getNewsType());
        }
    }

    @Override
    public void transparent(int parentPosition) {//分享
        this.mParentPosition = parentPosition;
        ShareDialog shareDialog = new ShareDialog(this, "", "", "");
        shareDialog.setGrouthRecordInfo(mGrouthRecordInfoList.get(parentPosition));
        shareDialog.setType("3");
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);

        shareDialog.show();
    }

    @Override
    public void comment(int parentPosition) {//评论
        this.mParentPosition = parentPosition;

        commentType = 1;
        showKeyboard(getResources().getString(R.string.comment_message));
    }


    @Override
    public void onDeleteConfirm() {

        GrouthRecordInfo info = mGrouthRecordInfoList.get(mParentPosition);
        CommentInfo commentInfo = info.getCommentList().get(mChildPosition);

        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        UserInfo commentFromUser = commentInfo.getCommentFromUser();
        if (userInfo == null || commentFromUser == null) {
            return;
        }
        if (userInfo.getUserID().equals(commentFromUser.getUserID())) {
            classMomentsLogic.deleteComment(userInfo.getUserID(), commentInfo.getCommentID(), userInfo.getuRole());
        } else {
            showToast(getString(R.string.delete_comment_error));
        }
    }

    @Override
    public void onDeleteCancel() {

    }

    /**
     * Snapshot of the last sent comment. addNewComment reads it when the addComment reply arrives,
     * because mParentPosition may change in the meantime.
     */
    private String previousContent = "";
    private UserInfo previousReplyToUser = null;
    private int previousParentPosition;

    /**
     * Builds the local copy of the comment from the snapshot rather than the current fields. The
     * author's id and name come from mUserInfo, and a plain comment gets an empty UserInfo as its
     * target.
     */
    private void addNewComment(String id) {
        CommentInfo model = new CommentInfo();
        model.setCommentContent(previousContent);
        UserInfo fromUser = new UserInfo();
        if (mUserInfo != null) {
            fromUser.setUserID(mUserInfo.getUserID());
            fromUser.setUserName(mUserInfo.getUserName());
        }
        model.setCommentFromUser(fromUser);
        model.setCommentToUser(previousReplyToUser);
        model.setCommentID(id);

        mGrouthRecordInfoList.get(previousParentPosition).getCommentList().add(model);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * The snapshot is taken first so that the reply handler can rebuild the comment. Any exception
     * is printed and swallowed, and then hideSoft is skipped, which leaves the input box open.
     */
    public void sendReplyAndComment(String content) {
        try {
            previousContent = content;
            previousParentPosition = mParentPosition;

            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
            GrouthRecordInfo info = mGrouthRecordInfoList.get(mParentPosition);
            info.getCommentList();

            String grouthId;

            // Same id choice as in praise: body id for newsType "6", record id otherwise.
            if (info.getNewsType().equals("6")) {//收藏记录的档案
                grouthId = info.getBodyID();
            } else {
                grouthId = info.getGrouthID();
            }
            // A comment sends empty target fields, while a reply sends the tapped author's id and
            // role. Other commentType values send nothing, but the keyboard still closes.
            if (1 == commentType) {//评论
                previousReplyToUser = new UserInfo();
                classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), info.getNewsType(), grouthId, content, "", "");
            } else if (2 == commentType) {//回复
                previousReplyToUser = mFromUser;
                classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), info.getNewsType(), grouthId, content, mFromUser.getUserID(), mFromUser.getuRole());
            }
            hideSoft();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The share SDK is given every result first so that share callbacks complete. The cover
        // photo limit is restored even when the album was cancelled.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE_COVER_ALBUM) {
            Constants.MAX_PHOTO_COUNT = 9;
        }

        // Cancelled or failed results are ignored otherwise.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CODE_FOR_TRANSPARENT) {
                // A share result opens the class moments screen.
                startActivity(new Intent(this, ClassMomentsActivity.class));
            } else if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM ||
                    requestCode == REQUEST_CODE_FOR_ADD_WORD ||
                    requestCode == REQUEST_CODE_FOR_SPECIAL) {
                // Album, word and special-moment results reload the list from page 1 so that new
                // or edited entries appear.
                onRefreshData();
            } else if (requestCode == REQUEST_CODE_FOR_ADD_WORD ||
                    requestCode == REQUEST_CODE_FOR_HEIGHT) {
                // Height results also refresh the list from page 1.
                onRefreshData();
            } else if (requestCode == REQUEST_CHANGE_COVER_ALBUM) {
                if (data != null) {
                    // Only the first selected item is used, and only if its type is PHOTO. A null
                    // first item shows a toast after 500 ms instead.
                    List<MediaBase> selectData = (List<MediaBase>) data.getSerializableExtra("selectPhoto");

                    if (selectData != null && selectData.size() > 0) {
                        MediaBase mediaBas = selectData.get(0);
                        if (mediaBas != null) {
                            if (mediaBas.getType() != null && mediaBas.getType().equals(Constants.Type.PHOTO)) {
                                mCoverUrl = mediaBas.getImageUrl();
                                compressFileRequest(mCoverUrl);
                            }
                        } else {
                            // The Handler is created on the UI thread here, so the delayed toast
                            // runs on the main thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("不支持此文件");
                                }
                            }, 500);
                        }
                    }

                }

            } else if (requestCode == REQUEST_CODE_FOR_CAMERA) {

                if (data != null) {
                    // The camera screen returns the photo's file as a MediaBase extra.
                    mCoverUrl = ((MediaBase) data.getSerializableExtra("MediaBase")).getImageUrl();
                    // Compression, preview and upload then follow the same path as an album pick.
                    compressFileRequest(mCoverUrl);
                }
            } else if (requestCode == REQUEST_CODE_FOR_FILE_STORE) {
                if (data != null) {
                    // The new dossier filter applies to later list requests; no reload starts
                    // here. An empty id keeps the previous filter.
                    String dossierId = data.getStringExtra("dossierId");
                    if (!TextUtils.isEmpty(dossierId)) {
                        mCurrentSelectedDossierId = dossierId;
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(GrowthEven even) {
        if (even == null) {
            return;
        }
        switch (even.getMsgWhat()) {
            case 999://数据修改之后的回调
                mCurrentSelectedDossierId = "";
                if (TextUtils.isEmpty(even.getCurrentAcitivityName())) {
                    onRefreshData();
                } else if (!even.getCurrentAcitivityName().equals(getLocalClassName())) {
                    onRefreshData();
                }
                break;
        }
    }

    /**
     * 鲁班压缩
     *
     * @param filePath
     */
    private void compressFileRequest(String filePath) {
        // The progress indicator shown here is hidden on compression failure, or later by the
        // cover-change reply.
        showProgress(getResources().getString(R.string.loading_text));
        Luban.with(this).load(filePath)//传人要压缩的图片
                .setTargetDir(FileUtils.getCachePath())//      设置压缩后文件存储位置
                .ignoreBy(150)
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Shows the compressed file at once without disk caching, so a new picture
                        // at a reused path is not served from an older cache entry. The upload
                        // then starts.
                        Glide.with(NewGrowthRecordActivity.this).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).into(mIvHeadView);
                        saveImg(file.getAbsolutePath());

                    }

                    @Override
                    public void onError(Throwable e) {
                        //压缩失败回调
                        hideProgress();
                        showToast("图片压缩失败，请重新尝试");
                    }
                }).launch();
    }

    /*保存封面图*/
    private void saveImg(String url) {
        // An empty path does nothing, and the progress indicator from compressFileRequest stays as
        // it was.
        if (!TextUtils.isEmpty(url)) {//地址不为空
            showProgress(getString(R.string.loading_text));
            // The upload listener must be in place before uploadFile starts. On success the
            // uploaded result string is sent with "0" to grouthChangeChildCoverImage, whose reply
            // is handled in onResponse.
            AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                @Override
                public void onUploadFileSuccess(String s) {
                    growthRecordLogic.grouthChangeChildCoverImage(mUserInfo.getUserID(), mCurrentChildInfo.getChildID(), "0", s);
                }

                @Override
                public void onUploadFileFailed(String s) {
                    hideProgressDialog();
                    showToast(s);
                }
            });
            // The object key comes from MyDroid.processImgObjectKey and is uploaded under a fixed
            // folder prefix.
            String objectName = MyDroid.processImgObjectKey(url);
            AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(objectName, url, "xiaozhou/user/growUpArchives");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the reply overlay and consumes the event. It reaches the default
        // handling only when no comment is being typed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftKeyBoard();
            if (isKeyboardVisible()) {
                hideSoft();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScroll(int scrollY) {
        validateRecyclerScrollStatus();
    }

    /**
     * Passed as the intent action when opening record and special-moment details.
     */
    private String fromAction = "showDelete";

    private void validateRecyclerScrollStatus() {
        fl_reply_box.setVisibility(View.GONE);
        hideSoftKeyBoard();
        //正在播放的视频滑出可见范围时释放
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        if (GSYVideoManager.instance().getPlayPosition() >= 0) {
            int position = GSYVideoManager.instance().getPlayPosition();
            if (GSYVideoManager.instance().getPlayTag().equals("tag")) {
                if ((position < firstVisibleItem || position > lastVisibleItem)) {
                    if (!mFull) {
                        GSYVideoManager.releaseAllVideos();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /*显示删除弹窗*/
    public void showDeleteDialog() {
        // This activity is the callback, so confirming the dialog leads to onDeleteConfirm with
        // the saved positions.
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.show();
    }

    @Override
    public void onBackPressed() {
        // In landscape the full-screen player gets the first chance to handle back. Only when it
        // declines does the activity close.
        if (mFull && GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape is treated as full-screen video. This flag gates both the scroll release and
        // the back handling above.
        boolean isFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mFull = isFull;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Video playback pauses and resumes with the activity.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        // Reloading here makes every return to the screen fetch page 1 again with the current
        // child from MyDroid.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here matches the registration in afterSetContentView, and any video still
        // playing is released.
        EventBus.getDefault().unregister(this);

        GSYVideoManager.releaseAllVideos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        if (this.isFinishing()) {
            return;
        }
        switch (even.getMsgWhat()) {
            case ClassCommentEven.MSG_DELETE_COMMENT:
                String commentId = even.getCommentId();
                if (mGrouthRecordInfoList != null && mGrouthRecordInfoList.size() > 0) {
                    for (int i = 0; i < mGrouthRecordInfoList.size(); i++) {
                        List<CommentInfo> commentList = mGrouthRecordInfoList.get(i).getCommentList();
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
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

}
