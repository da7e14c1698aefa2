/*
 * Runs a teacher's school home screen. It shows a banner carousel, a four-column grid of shortcuts
 * and one scrolling feed: home news pages come first, and once those run short, class circle posts
 * for the current class are appended below them. refreshData and onRefresh reset the page counters
 * and send requests through the registered logic objects. Replies come back as Message events in
 * onDataEven, keyed by message.what, and fill mHomeListInfo, the list the feed adapter shares.
 * Callbacks for liking, saving, commenting and deleting first record mParentPosition or
 * mChildPosition and then send a request. The reply handler reads those same fields to patch the
 * local row, so the positions must still point at the same row when the reply arrives. EventBus is
 * registered in onViewCreated and unregistered in onDestroy, and video playback follows the
 * fragment lifecycle and the scroll position.
 */
package com.rd.buildeducationxzteacher.ui.main.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.model.VersionInfo;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.framework.ui.view.UpdateVersionDialogView;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.HeadRefreshView;
import com.android.baseline.widget.MScrollView;
import com.android.baseline.widget.MScrollViewUtil;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.VideoPhotoMergeActivity;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.PalmOfficeEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.CommunalLogic;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.AllVideoInfo;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.SchoolHeadInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.VideoInfo;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitActivity;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.ClassMomentsActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.PublishMomentActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.PublishMomentsActivity;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.classmoments.view.RecyclerViewImplementsContextMenu;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.SelectGrowthRecordActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ImageShowDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.main.activity.AuditAvtivity;
import com.rd.buildeducationxzteacher.ui.main.activity.ClassAttendanceActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MoreMenuActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.PalmOfficialWebsiteActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.WriteNoticeActivity;
import com.rd.buildeducationxzteacher.ui.main.adapter.SchoolAdapter;
import com.rd.buildeducationxzteacher.ui.main.adapter.SchoolHeadAdapter;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSchoolFragment extends MyBaseFragment implements View.OnClickListener,
        OnItemClickListener, SchoolAdapter.OnItemClassClickListener, SchoolAdapter.OnAdapterActionListener,
        CircleCallBack, DeleteDialog.OnDeleteCallBack,MScrollView.OnScrollListener,
        MScrollView.OnScrollRefreshListener {

    /**
     * Request codes sort results in onActivityResult: 2 runs a full refreshData, 5 runs onRefresh,
     * and 6 turns the captured media into a publish screen. The text-only publish entry in onClick
     * passes the literal 2, so its result is also handled as a publish.
     */
    private final int REQUEST_CODE_FOR_PUBLISH = 2;
    private final int REQUEST_CODE_FOR_DETAIL = 5;
    private final int REQUEST_CODE_FOR_CUSTOM_CAMERA = 6;
    /**
     * Class picker popup. It is rebuilt in initHeadChildName whenever the user has at least one
     * class, and it displays mParentView, whose list rows index into mClassList.
     */
    private PopupWindowCtrlView mPopupWindow;
    private PopupWindowCtrlView mTopPopupWindow;   //添加
    /**
     * Album, camera and text popup. showCameraDialog creates a new instance on every call, and the
     * click handlers for its buttons dismiss it.
     */
    private PopupWindowCtrlView mCameraPopupWindow;
    private View mCameraView;
    private View mParentView;
    private View mTopPopupView;
    private RecyclerView schoolRecycler;
    /**
     * Replaced by the user's class list in initHeadChildName. The picker's item listener indexes
     * into this list, so it must hold the same entries the popup shows.
     */
    private List<ClassInfo> mClassList = new ArrayList<>();
    private TextView mNameTextView;
    private LinearLayout mToolbar, nameView;
    private RecyclerView headRecycler;
    private LinearLayoutManager linearLayoutManager;
    private ImageView ivWrite;
    View empty_view_ll;
    private UpdateVersionDialogView updateVersionDialogView;//版本更新Dialog
    /**
     * Kept in step with the application's current class. refreshHomeInfoList and
     * getClassDataFromServer read the application value again before each request, so that value
     * decides which class is loaded.
     */
    private ClassInfo mCurrentClassInfo;
    private SchoolHeadAdapter mSchoolHeadAdapter;
    private SchoolAdapter mSchoolAdapter;
    /**
     * Backs the shortcut grid. refreshSchoolHead refills it in place because SchoolHeadAdapter
     * keeps this reference.
     */
    private List<SchoolHeadInfo> headList = new ArrayList<>();  //头部
    /**
     * Backing list of the feed adapter, shared by reference. Home news entries come first, then
     * class circle posts converted to HomeListInfo. Every adapter position, mParentPosition
     * included, is an index into this list.
     */
    private List<HomeListInfo> mHomeListInfo = new ArrayList<>();

    /**
     * Hidden state from the previous onHiddenChanged call. A reload happens only when this was
     * true, that is, when a hidden fragment is shown again.
     */
    private boolean hasHidden;
    private Banner banner;

    /**
     * Banner image addresses, paired index by index with listTimes, which holds one delay in
     * milliseconds per image.
     */
    private LinkedList<String> homeBannerList = new LinkedList<>();
    private LinkedList<Integer> listTimes = new LinkedList<Integer>();

    /**
     * Height of the top area, 164 dp converted to pixels for the current screen density.
     */
    private int topHeight;

    private HomeLogic homeLogic; //首页
    private CommunalLogic communalLogic;

    /**
     * One-based page counters for the two feed sources. pageIndex == 1 makes responseHomeInfoData
     * clear the list before adding the new page.
     */
    private int pageIndex = 1;// 服务器列表页数
    private int pageNoByClass = 1;// 服务器列表页数

    /**
     * Set once a home page comes back with fewer than 10 items. From then on onLoadMore pages
     * through class circle posts instead of home news.
     */
    private boolean isFullByHomeInfo = false;// 首页列表是否已加载完毕

    HeadRefreshView mHeadRefreshView;
    private MScrollView mScrollView;
    private MScrollViewUtil mScrollViewUtil;

    private View layoutFooter;

    private CenterLogic centerLogic;

    private UserInfo mUserInfo;

    /**
     * Item layouts handed to SchoolAdapter, in this order. transparent() treats adapter view types
     * 0 and 1 as home news entries and every other type as a class circle post.
     */
    private List<Integer> layoutids = new ArrayList<Integer>();

    private ClassMomentsLogic classMomentsLogic;

    /**
     * Time of the last accepted class circle click. Clicks less than 300 ms after it are dropped
     * in onItemClick.
     */
    private long mClickTime = 0; //between the double click

    /**
     * Feed index of the post last acted on and index of the comment inside it. The reply handlers
     * for like, save, comment, delete and shield read these when the server answers. deleteDynamic
     * sets the feed index to -1 after a removal.
     */
    private int mParentPosition, mChildPosition;

    /**
     * Stored in deleteType by showDeleteDialog so that onDeleteConfirm knows which kind of
     * deletion the user confirmed.
     */
    private final int DELETE_COMMENT_TYPE = 0; //delete comment
    private final int DELETE_MOMENTS_TYPE = 1; //delete moments
    private int deleteType;

    /**
     * Author of the comment being replied to. getCommentUserInfo sets it, and send() uses it as
     * the reply target when commentType is 2.
     */
    private UserInfo fromUser = null;

    /**
     * True while the device is in landscape. It stops validateRecyclerScrollStatus from releasing
     * the video and makes onBackPressed leave full screen instead of letting the press through.
     */
    private boolean mFull;

    //回复部分
    private CommentInfo originalCommentInfo = null;
    /**
     * previousContent and previousReplyToUser are saved when a comment is sent. addNewComment can
     * then build the local comment once the server returns its commentID.
     */
    private CommentInfo commentInfo = null;
    private int commentType = 1;//1 动态评论:2 回复评论
    private String previousContent = ""; //评论或者回复的上一句话的
    private UserInfo previousReplyToUser = null;
    private KJChatKeyboard box;
    private View fl_reply_box;
    private View viewBg;
    private View bg_alpha_view;
    private List<CommentInfo> commentInfoList;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public NewSchoolFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_school_layout_new, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any request goes out, because the replies arrive as EventBus events. The
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mToolbar = (LinearLayout) view.findViewById(R.id.ll_toolbar);
        setHasOptionsMenu(true);
        initView(view);
        // Must follow initView, which looks up the keyboard widget this method configures.
        this.initMessageInputToolBox();//初始化键盘弹起控件
    }

    /**
     * 初始化控件
     */
    @SuppressWarnings("unused")
    public void initView(View view) {
        mToolbar = (LinearLayout) view.findViewById(R.id.ll_toolbar);
        mImmersionBar.titleBar(mToolbar).init();

        bg_alpha_view = view.findViewById(R.id.bg_alpha_view);


        mHeadRefreshView = (HeadRefreshView) view.findViewById(R.id.mHeadRefreshView);
        // The refresh header starts at zero height. The scroll view, given it as its head view
        // below, controls it from there.
        mHeadRefreshView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        empty_view_ll = view.findViewById(R.id.empty_view_ll);
        empty_view_ll.setVisibility(View.GONE);
        mScrollView = (MScrollView) view.findViewById(R.id.mScrollView);
        schoolRecycler= (RecyclerView) view.findViewById(R.id.school_recycler);
        // The scroll view drives pull-to-refresh, which calls onRefresh, and reports every scroll
        // to onScroll, which also updates video and keyboard state.
        mScrollView.setHeadView(mHeadRefreshView);
        mScrollView.setmChildView(schoolRecycler);
        mScrollView.setOnScrollRefreshListener(this);
        mScrollView.setOnScrollListener(this);
        layoutFooter = getLayoutInflater().inflate(R.layout.em_listview_footer_view, null);

        layoutFooter.findViewById(R.id.loading_bar).setVisibility(View.GONE);

        // Each logic object is registered with the base fragment. Its server replies are handled
        // in onDataEven, keyed by message.what.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, getActivity()));

        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, getActivity()));

        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, getActivity()));

        fl_reply_box = view.findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);

        box = (KJChatKeyboard) view.findViewById(R.id.chat_msg_input_box);
        box.setDecorView(view);
        // A tap on the dimmed area around the input closes both the emoji or function panel and
        // the soft keyboard.
        view.findViewById(R.id.fl_reply_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                box.hideLayout();
                hideSoft();
            }
        });

        // The album, camera and text buttons of this popup all go to onClick.
        mCameraView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_class_moments_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_word).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        layoutids.add(R.layout.item_home_type_2);
        layoutids.add(R.layout.item_home_type_1);
        layoutids.add(R.layout.class_moments_original_item);
        layoutids.add(R.layout.class_moments_transparent_item);
        layoutids.add(R.layout.class_moments_original_video_item);

        // Gives the top area height in pixels, for example 164 dp times a density of 3 gives 492.
        this.topHeight = APKUtil.dip2px(getActivity(), 164);
        ivWrite = (ImageView) view.findViewById(R.id.iv_add);

        //设置banner默认图
        Resources resources = getActivity().getResources();
        String banner = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(R.mipmap.home_banner) + "/" + resources.getResourceTypeName(R.mipmap.home_banner) + "/" +
                resources.getResourceEntryName(R.mipmap.home_banner);
        homeBannerList.add(Uri.parse(banner).toString());
        listTimes.add(10000);
        // Only sets up the banner style and image loader. Nothing plays until setBannerData.
        setBannerView(view);

        viewBg = view.findViewById(R.id.view_home_bg);
        headRecycler = (RecyclerView) view.findViewById(R.id.rv_home_menu);

        // Content view of the class picker popup. initHeadChildName builds mPopupWindow around
        // this view and mClassList.
        mParentView = LayoutInflater.from(getMyActivity()).inflate(R.layout.popupwindow_home_layout, null, false);
        ListView lv_my_child = (ListView) mParentView.findViewById(R.id.lv_add);
        lv_my_child.setDivider(getMyActivity().getResources().getDrawable(R.drawable.divider_default));
        lv_my_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position refers to mClassList, so the list shown in the popup and this field
                // must hold the same entries.
                ClassInfo bean = mClassList.get(position);
                if (bean != null) {
                    mNameTextView.setText(bean.getClassName());
                    mCurrentClassInfo = bean;
                    // Stored globally so that initHeadChildName can select this same class again
                    // after the user info is reloaded.
                    if(!TextUtils.isEmpty(mCurrentClassInfo.getuRoleID())) {
                        MyDroid.swicthRoleId = mCurrentClassInfo.getuRoleID();
                    }
                    dismissPopupWindow();

                    MyDroid.getsInstance().setCurrentClassInfo(mCurrentClassInfo);
                    // A class that carries a role id first switches role on the server. The
                    // switchRole reply then clears the address book and calls refreshData. Without
                    // a role id the reload starts at once.
                    if (mCurrentClassInfo != null) {
                        if(!TextUtils.isEmpty(mCurrentClassInfo.getuRoleID())) {
                            showProgress(getResources().getString(R.string.loading_text));
                            centerLogic.switchRole(MyDroid.getsInstance().getUserInfo().getUserID(), mCurrentClassInfo.getuRoleID());
                        }else {
                            AddressBookActivity.clearData();
                            refreshData(true);
                        }
                    }
                }
            }
        });

        nameView = (LinearLayout) view.findViewById(R.id.ll_class);
        mNameTextView = (TextView) view.findViewById(R.id.tv_head_name);
        nameView.setOnClickListener(this);

        ivWrite.setOnClickListener(this);

        bg_alpha_view.setOnClickListener(this);

        mScrollViewUtil = new MScrollViewUtil();
        mScrollViewUtil.setScrollView(mScrollView);
        // Only load-more is handled here. Pull-to-refresh reaches onRefresh through the scroll
        // view listener set above.
        mScrollViewUtil.init(view, new MScrollViewUtil.OnRefreshListener() {

            @Override
            public void onLoadMoreData() {
                onLoadMore();
            }

            @Override
            public void onRefreshData() {

            }
        });

        // initData runs before initrecycler. On the first load, refreshSchoolHead therefore finds
        // no head adapter yet and only fills headList, and initrecycler then builds the adapter
        // over the filled list.
        initData();
        initrecycler();
        // refreshData has already built this menu once. Building it again makes a new view, and
        // showAddDialog detects the change and makes a new popup window for it.
        initTopPopupView();
    }

    /**
     * Builds the publish menu. Each entry is shown only when its authority flag is "1". The add
     * button is hidden when neither entry is visible. Any exception, such as missing user info, is
     * printed and the menu stays as it was.
     */
    private void initTopPopupView() {
        try {
            mTopPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_new_school_layout, null, false);
            LinearLayout ll_class_circle_release = (LinearLayout) mTopPopupView.findViewById(R.id.ll_class_circle_release);
            LinearLayout ll_notice_release = (LinearLayout) mTopPopupView.findViewById(R.id.ll_notice_release);
            if("1".equals(MyDroid.getsInstance().getUserInfo().getClassCycleAuthority())) {
                ll_class_circle_release.setVisibility(View.VISIBLE);
            }else{
                ll_class_circle_release.setVisibility(View.GONE);
            }

            if("1".equals(MyDroid.getsInstance().getUserInfo().getPushNotifyAuthority())){
                ll_notice_release.setVisibility(View.VISIBLE);
            }else{
                ll_notice_release.setVisibility(View.GONE);
            }

            if(ll_class_circle_release.getVisibility() == View.GONE && ll_notice_release.getVisibility() == View.GONE){
                ivWrite.setVisibility(View.GONE);
            }else{
                ivWrite.setVisibility(View.VISIBLE);
                ivWrite.setImageResource(R.mipmap.add_icon);
            }

            ll_class_circle_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A current class whose talk status is "1" blocks publishing with a muted
                    // message. The menu closes either way.
                    if (MyDroid.getsInstance().getCurrentClassInfo() != null && MyDroid.getsInstance().getCurrentClassInfo().getTalkStatus() != null
                            && "1".equals(MyDroid.getsInstance().getCurrentClassInfo().getTalkStatus())) {
                        Toast.makeText(getActivity(), getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getMyActivity(), PublishMomentActivity.class);
                        // A successful publish comes back through onActivityResult and triggers a
                        // full refreshData.
                        startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
                    }
                    if(mTopPopupWindow != null) mTopPopupWindow.dismiss();
                }
            });

            ll_notice_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WriteNoticeActivity.class);
                    startActivity(intent);
                    if(mTopPopupWindow != null) mTopPopupWindow.dismiss();
                }
            });

            mTopPopupView.findViewById(R.id.ll_home_window).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTopPopupWindow != null) mTopPopupWindow.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAddDialog() {
        // The popup window is created on first use and again whenever the popup view was rebuilt.
        if (mTopPopupWindow == null || mTopPopupWindow.getContentView() != mTopPopupView) {
            // A fresh window is made when none exists or when the view was rebuilt by
            // initTopPopupView. Otherwise the existing one is reused.
            mTopPopupWindow = new PopupWindowCtrlView(getActivity(), this.mTopPopupView, -1, -1, true);
        }
        mTopPopupView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
        // Shown over the whole activity window, anchored at the top right of the decor view.
        mTopPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.RIGHT|Gravity.TOP, 0, 0);
        mTopPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTopPopupWindow.dismiss();
            }
        });
    }

    /**
     * 设置轮播图
     * @param view
     */
    public void setBannerView(View view) {
        banner = (Banner) view.findViewById(R.id.homeBanner);
        banner.setBannerStyle(1).setIndicatorGravity(6)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(context).load(path).placeholder(R.mipmap.home_banner).error(R.mipmap.home_banner).into(imageView);
                    }
                });
    }

    /**
     * 刷新设置轮播图
     */
    public void setBannerData() {
        // homeBannerList and listTimes must be the same length. showBannerData keeps them in step
        // by adding one 10000 ms delay per image.
        banner.setImages(homeBannerList).setDelayTimes(listTimes).start();
        banner.startAutoPlay();
    }

    public void initData(){

        // The adapter gets mHomeListInfo itself, so notifyDataSetChanged calls here show changes
        // made to that list directly.
        mSchoolAdapter = new SchoolAdapter(getActivity(), mHomeListInfo, layoutids,getActivity().getLocalClassName());
        mSchoolAdapter.setItemCliclkListener(this);
        mSchoolAdapter.setItemClassCliclkListener(this);
        mSchoolAdapter.setStateskListener(this);
        mSchoolAdapter.setOnAdapterActionListener(this);
        schoolRecycler.setAdapter(mSchoolAdapter);
        refreshData(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hasHidden) {
            pageIndex = 1;// 服务器列表页数
            pageNoByClass = 1;// 服务器列表页数
            isFullByHomeInfo = false;// 首页列表是否已加载完毕
            isAdded();
            getDataFromServer(false, true);
        }
        hasHidden = hidden;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEven(MessageEven even) {
        // Reloads the feed from the first page without a progress dialog.
        switch (even.getMessage().what) {
            case 999:
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the logged-in user, picks the current class, sets the title and the picker arrow,
     * rebuilds the picker popup, resets both page counters and sends the banner and feed requests.
     * isGetData goes to getDataFromServer as its first argument, so refreshData(true) shows the
     * progress dialog.
     */
    private void initHeadChildName(boolean isGetBanner,boolean isGetData) {

        try {
            mUserInfo = MyDroid.getsInstance().getUserInfo();
            if (mUserInfo != null) {

                // System-level users get no toolbar and skip class selection completely, but the
                // banner and feed requests below still go out.
                if(MyDroid.getsInstance().isSystemLevelUser()){ //如果是系统用户,就不显示标题栏
                    mToolbar.setVisibility(View.GONE);
                }else {
                    mClassList = mUserInfo.getClassList();
                    if (mClassList != null &&  mClassList.size() > 0) {
                        // With a stored role id, the class with the same uRoleID becomes current
                        // in both places. The title is not set in this branch; refreshHomeInfoList
                        // sets it from the application's current class before the request.
                        if(!TextUtils.isEmpty(MyDroid.swicthRoleId)) {
                            for(int i = 0; i < mClassList.size(); i++) {
                                if(MyDroid.swicthRoleId.equals(mClassList.get(i).getuRoleID())) {
                                    mCurrentClassInfo = mClassList.get(i);
                                    MyDroid.getsInstance().setCurrentClassInfo(mCurrentClassInfo);
                                    break;
                                }
                            }
                        }else{
                            // Without a stored role id, the application's current class is used,
                            // or else the first class. The first-class fallback only sets this
                            // field and the title; the application value stays as it was.
                            mCurrentClassInfo = MyDroid.getsInstance().getCurrentClassInfo();
                            if(mCurrentClassInfo == null){
                                mCurrentClassInfo = mClassList.get(0);
                            }
                            if (mCurrentClassInfo != null) {
                                mNameTextView.setText(mCurrentClassInfo.getClassName());
                            }
                        }

                        mPopupWindow = new PopupWindowCtrlView(getMyActivity(), mParentView, mClassList);
                        mPopupWindow.setImgVisible(false);
                        mPopupWindow.setName(mNameTextView.getText().toString());
                    }

                    // The down arrow and clicks are enabled only with two or more classes.
                    // showSelectChild applies the same limit before opening the picker.
                    if (mClassList != null && mClassList.size() > 1) {
                        mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
                        mNameTextView.setEnabled(true);
                    } else {
                        mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mNameTextView.setEnabled(false);
                    }
                }
                // Both sources start again from page 1 before the requests. responseHomeInfoData
                // then clears the feed, and class circle paging begins again after the home news.
                pageIndex = 1;// 服务器列表页数
                pageNoByClass = 1;// 服务器列表页数
                isFullByHomeInfo = false;// 首页列表是否已加载完毕

                getBannerData(isGetBanner);//轮播图的数据请求
                getDataFromServer(isGetData,isGetBanner);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取轮播图信息
     */
    private void getBannerData(boolean isGetData) {
        try {
            UserInfo userInfo =MyDroid.getsInstance().getUserInfo();
            String schoolId = "";
            if (userInfo != null && userInfo.getSchool() != null) {
                schoolId = userInfo.getSchool().getSchoolID();
            }
            homeLogic.getHomeBannerInfor(userInfo.getUserID(), userInfo.getuRole(), schoolId,isGetData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从服务器获取动态数据
     */
    private void getDataFromServer(boolean isGetBanner,boolean isGetData) {
        if (isGetBanner) {
            showProgress(getString(R.string.loading_text));
        }
        empty_view_ll.setVisibility(View.GONE);

        refreshHomeInfoList(pageIndex,isGetData);// pageIndex 服务器页数从1开始
    }

    /**
     * 从服务器获取首页列表信息
     */
    private void refreshHomeInfoList(int pageindex,boolean isGetData) {
        String classid = "";

        mCurrentClassInfo = MyDroid.getsInstance().getCurrentClassInfo();
        if (mCurrentClassInfo != null) {
            classid = mCurrentClassInfo.getClassID();
            mNameTextView.setText(mCurrentClassInfo.getClassName());
        }

        homeLogic.getHomeInforList(classid,
                String.valueOf(pageindex), String.valueOf(10),
                isGetData);// 默认拉取10条数据

    }
    /**
     * 班级圈数据
     */
    private void getClassDataFromServer(boolean isGetBanner,boolean isGetData) {

        if (isGetBanner) {
            showProgress(getString(R.string.loading_text));
        }
        mCurrentClassInfo = MyDroid.getsInstance().getCurrentClassInfo();
        if (mUserInfo != null && mCurrentClassInfo != null) {
            String classId = mCurrentClassInfo.getClassID();
            classMomentsLogic.classCircleNews(mUserInfo.getUserID(), mUserInfo.getuRole(), classId, pageNoByClass + "", "10",isGetData);// 默认拉取10条数据
        }
    }

    /**
     * 初始化首页列表和顶部菜单
     */
    public void initrecycler() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        schoolRecycler.setLayoutManager(linearLayoutManager);

        // The shortcut grid uses four columns, so eight shortcuts fill two rows.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        headRecycler.setLayoutManager(manager);
        mSchoolHeadAdapter = new SchoolHeadAdapter(getActivity(), headList, R.layout.item_school_head_layout);
        mSchoolHeadAdapter.setItemCliclkListener(this);
        headRecycler.setAdapter(mSchoolHeadAdapter);
    }

    private void refreshSchoolHead() {
        // Replaces the contents of headList in place, because SchoolHeadAdapter holds that list.
        // Before initrecycler has run, the adapter is still null and only the list is filled.
        List<SchoolHeadInfo> sh = MyUtil.getSchoolHead(getMyActivity(),MyDroid.getsInstance().isSystemLevelUser(),true);
        headList.clear();
        headList.addAll(sh);
        if(mSchoolHeadAdapter != null) mSchoolHeadAdapter.notifyDataSetChanged();
    }


    /**
     * 服务器返回后进行判断刷新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message message) {

        if (getActivity().isFinishing()) {
            return;
        }

        String desc = "";
        switch (message.what) {
            // The banner reply leaves the progress dialog open. The feed replies, which belong to
            // the same refresh, close it.
            case R.id.homeBannerInfor:
                showBannerData(message);
                break;
            case R.id.getHomeInforList:
                hideProgress();
                responseHomeInfoData(message);
                break;
            case R.id.classCircleNews:
                hideProgress();
                responseClassData(message);
                break;
            case R.id.addPageView:
                hideProgress();
                break;

            case R.id.praiseToServer:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
                    InfoResult successInfo = (InfoResult) message.obj;
                    desc = successInfo.getDesc();
                    Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
                    // Changes the post at mParentPosition, which praise() recorded before sending
                    // the request.
                    notifyRefreshLocalDataPraise(1);
                }
                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
                    InfoResult successInfo = (InfoResult) message.obj;
                    desc = successInfo.getDesc();
                    ToastCommom.createToastConfig().show(getActivity(), desc);
                    notifyRefreshLocalDataPraiseCancel(2);
                }
                break;

            case R.id.addCollection:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
                    InfoResult successInfo = (InfoResult) message.obj;
                    desc = successInfo.getDesc();
                    ToastCommom.createToastConfig().show(getActivity(), desc);
                    notifyRefreshLocalDataCollection(3);
                }
                break;
            case R.id.cancelCollection:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
                    InfoResult successInfo = (InfoResult) message.obj;
                    desc = successInfo.getDesc();
                    ToastCommom.createToastConfig().show(getActivity(), desc);
                    notifyRefreshLocalDataCollectionCancel(4);
                }
                break;

            case R.id.checkVersion:
                if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
                    InfoResult versionInfoResult = (InfoResult)message.obj;
                    VersionInfo versionInfo = (VersionInfo)versionInfoResult.getData();
                    // The update dialog opens whenever the installed version name differs from the
                    // reported version string.
                    if (versionInfo != null
                            && versionInfo.getAppVersion() != null
                            && !APKUtil.getVerName(getActivity()).equals(versionInfo.getAppVersion())) {
                        updateVersion(versionInfo);
                    }
                }
                break;

            case R.id.switchRole:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
                    // After the server confirms the role switch, the cached address book is
                    // cleared and the screen reloaded. UserInfoChangEven 1003 is posted for other
                    // subscribers; onDataEven(UserInfoChangEven) here acts only on 1002.
                    AddressBookActivity.clearData();
                    refreshData(true);
                    EventBus.getDefault().post(new UserInfoChangEven(1003));
                }
                break;
            case R.id.addComment:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
                    hideSoft();
                    InfoResult successInfo = (InfoResult) message.obj;
                    desc = successInfo.getDesc();
                    ToastCommom.createToastConfig().show(getActivity(), desc);

                    // The local comment is added only when the reply carries a commentID, so it
                    // can be deleted later by that id.
                    String commentID = APKUtil.getValueByJsonObject(successInfo.getData(), "commentID");
                    if(!TextUtils.isEmpty(commentID)) {
                        addNewComment(commentID);
                    }

                }
                break;
            case R.id.deleteComment:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
                    InfoResult successInfo = (InfoResult) message.obj;
                    desc = successInfo.getDesc();

                    // The comment at mChildPosition, recorded by the context menu, is removed from
                    // the post at mParentPosition.
                    final ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(mSchoolAdapter.getItem(mParentPosition));
                    final List<CommentInfo> infoList = classCircleInfo.getCommentList();
                    final CommentInfo commentInfo = infoList.get(mChildPosition);
                    // Compares by reference, so only that exact comment object is removed even if
                    // another has the same content.
                    Iterator<CommentInfo> iterator = infoList.iterator();
                    while (iterator.hasNext()) {
                        CommentInfo commentInfo1 = iterator.next();
                        if(commentInfo1 == commentInfo) {
                            iterator.remove();
                        }
                    }
                    mSchoolAdapter.notifyDataSetChanged();
                }
                break;
            // Deleting and shielding end the same way locally: the post leaves the feed through
            // deleteDynamic.
            case R.id.deleteClassCircle:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
                    InfoResult successInfo = (InfoResult) message.obj;
                    desc = successInfo.getDesc();
                    ToastCommom.createToastConfig().show(getActivity(), desc);
                    deleteDynamic();
                }
                break;
            case R.id.shieldClassCircle:
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
                    InfoResult successInfo = (InfoResult) message.obj;
                    desc = successInfo.getDesc();
                    ToastCommom.createToastConfig().show(getActivity(), desc);
                    deleteDynamic();
                }
                break;

            default:
                break;
        }
    }

    private void updateVersion(VersionInfo info) {
        //检查版本更新，更新Dialog
        this.updateVersionDialogView = MyDroid.getsInstance().updateVersion(getActivity(), info);
    }

    /*
     * 删除动态后，移除在列表中的该动态
     */
    private void deleteDynamic() {
        try {
            if (mParentPosition >= 0 && mParentPosition < mHomeListInfo.size()) {
                mHomeListInfo.remove(mParentPosition);

                mSchoolAdapter.notifyDataSetChanged();
                mParentPosition = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            pageIndex = 1;// 服务器列表页数
            pageNoByClass = 1;// 服务器列表页数
            isFullByHomeInfo = false;// 首页列表是否已加载完毕
            getDataFromServer(false,true);
        }
    }

    /*
     * 评论成功后，添加到该动态的评论列表中
     */
    private void addNewComment(String commentID) {

        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentContent(this.previousContent);

        UserInfo commentFormInfo = new UserInfo();
        if(mUserInfo != null) {
            commentFormInfo.setUserID(mUserInfo.getUserID());
            commentFormInfo.setUserName(mUserInfo.getUserName());
        }
        commentInfo.setCommentFromUser(commentFormInfo);
        commentInfo.setCommentToUser(this.previousReplyToUser);
        commentInfo.setCommentID(commentID);

        if(mHomeListInfo.get(mParentPosition).getCommentList() != null) {
            mHomeListInfo.get(mParentPosition).getCommentList().add(commentInfo);
        }
        mSchoolAdapter.notifyItemChanged(mParentPosition);
    }

    /**
     * 点赞操作成功后,刷新界面
     */
    private void notifyRefreshLocalDataPraise(int msg) {

        HomeListInfo item = mSchoolAdapter.getItem(mParentPosition);
        item.setFavourStatus("1");
        if (item.getFavourUserList() != null) {
            item.getFavourUserList().add(mUserInfo);
        }
        int num = Integer.parseInt(item.getFavourNum());
        item.setFavourNum("" + (num + 1));
        mSchoolAdapter.notifyDataSetChanged();

    }

    /**
     * 取消点赞操作成功后,刷新界面
     */
    private void notifyRefreshLocalDataPraiseCancel(int msg) {

        HomeListInfo item = mHomeListInfo.get(mParentPosition);
        item.setFavourStatus("0");
        List<UserInfo> userInfoList = item.getFavourUserList();
        if (userInfoList != null) {
            for (int i = 0; i < userInfoList.size(); i++) {
                if (userInfoList.get(i).getUserID().equals(mUserInfo.getUserID())) {
                    userInfoList.remove(i);
                    break;
                }
            }
        }
        int num = Integer.parseInt(item.getFavourNum());
        item.setFavourNum("" + (num - 1));
        mSchoolAdapter.notifyDataSetChanged();

    }

    /**
     * 收藏操作成功后,刷新界面
     */
    private void notifyRefreshLocalDataCollection(int msg) {
        HomeListInfo item = mSchoolAdapter.getItem(mParentPosition);
        item.setCollectionStatus("1");
        mSchoolAdapter.notifyDataSetChanged();

    }

    /**
     * 取消收藏操作成功后,刷新界面
     */
    private void notifyRefreshLocalDataCollectionCancel(int msg) {
        HomeListInfo item = mSchoolAdapter.getItem(mParentPosition);
        item.setCollectionStatus("0");
        mSchoolAdapter.notifyDataSetChanged();

    }

    /**
     * 从服务器获取首页列表信息后处理刷新首页列表
     */
    public void responseHomeInfoData(Message message) {
        //停止刷新
        mScrollView.refreshComplete();
        mScrollViewUtil.resetLoadMore();
        if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
            InfoResult successInfo = (InfoResult) message.obj;
            List<HomeListInfo> homeInfoList = (List<HomeListInfo>)successInfo.getData();

            if (pageIndex == 1) {// 表示刷新
                mHomeListInfo.clear();
            } else {
                if (homeInfoList == null || homeInfoList.size() == 0) {
                    mScrollViewUtil.loadMoreFull();
                } else {
                    mScrollViewUtil.loadMoreComplete();
                }
            }

            if (homeInfoList != null
                    && homeInfoList.size() > 0) {
                mHomeListInfo.addAll(homeInfoList);
            }

            mSchoolAdapter.notifyDataSetChanged();
            if (mHomeListInfo.size() == 0) {
                empty_view_ll.setVisibility(View.VISIBLE);
            } else {
                empty_view_ll.setVisibility(View.GONE);
            }

            if (homeInfoList == null || homeInfoList.size() < 10) {
                isFullByHomeInfo = true;

                getClassDataFromServer(false,true);
            }

        } else if (pageIndex > 1) {
            pageIndex--;
        }

    }
    /**
     * 获取班级圈数据
     */
    public void responseClassData(Message message) {
        //停止刷新
        mScrollView.refreshComplete();
        mScrollViewUtil.resetLoadMore();
        if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
            InfoResult successInfo = (InfoResult) message.obj;
            List<ClassCircleInfo> classCircleInfoList = (List<ClassCircleInfo>)successInfo.getData();

            if(classCircleInfoList == null) return;

            List<HomeListInfo> homeListInfos = new ArrayList<>();

            for (int i = 0; i < classCircleInfoList.size(); i++) {
                homeListInfos.add(MethodUtil.getHomeListInfoModel(classCircleInfoList.get(i)));
            }


            // On the first class page, fewer than 10 posts means there is nothing more to load.
            // Later pages stop only when they come back empty.
            if (pageNoByClass == 1) {
                if(homeListInfos.size() < 10) {
                    mScrollViewUtil.loadMoreFull();
                }
            } else {
                if (homeListInfos.size() == 0) {
                    mScrollViewUtil.loadMoreFull();
                } else {
                    mScrollViewUtil.loadMoreComplete();
                }
            }

            if (homeListInfos.size() > 0) {
                mHomeListInfo.addAll(homeListInfos);
            }

            mSchoolAdapter.notifyDataSetChanged();
            if (mHomeListInfo.size() == 0) {
                empty_view_ll.setVisibility(View.VISIBLE);
            } else {
                empty_view_ll.setVisibility(View.GONE);
            }

        } else if (pageNoByClass > 1) {
            pageNoByClass--;
        }
    }

    /**
     * 设置轮播图数据
     */
    public void showBannerData(Message message) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(message)) {
            InfoResult bannerInfos = (InfoResult) message.obj;
            if(bannerInfos.getData() != null) {
                List<String> bannerList = (List<String>)bannerInfos.getData();
                if (bannerList != null && bannerList.size() > 0) {
                    listTimes.clear();
                    homeBannerList.clear();
                    homeBannerList.addAll(bannerList);
                    for (int i = 0; i < bannerList.size(); i++) {
                        listTimes.add(10000);
                    }
                    setBannerData();
                    getView().findViewById(R.id.iv_empty).setVisibility(View.GONE);
                }else{
                    getView().findViewById(R.id.iv_empty).setVisibility(View.VISIBLE);
                }
            }
        } else {
            setBannerData();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示删除对话框
     */
    public void showDeleteDialog(int mark) {

        this.deleteType = mark;

        DeleteDialog deleteDialog = new DeleteDialog(getActivity());
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.show();
    }

    /**
     * 显示带提示内容的删除对话框
     */
    public void showDeleteDialog(int mark, String messages) {

        this.deleteType = mark;

        DeleteDialog deleteDialog = new DeleteDialog(getActivity());
        deleteDialog.setMsgContent(messages);
        deleteDialog.setOnDeleteCallBack(this);
        deleteDialog.show();
    }

    @Override
    public void onDeleteCancel() {

    }

    @Override
    public void onDeleteConfirm() {

        switch (this.deleteType) {

            case DELETE_COMMENT_TYPE:
                break;

            case DELETE_MOMENTS_TYPE:

                ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(mSchoolAdapter.getItem(mParentPosition));
                UserInfo publishUser = classCircleInfo.getPublishUser();
                UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                if(publishUser == null || userInfo == null) {
                    return;
                }

                String userID1 = userInfo.getUserID();
                String userID2 = publishUser.getUserID();
                if (TextUtils.isEmpty(userID1) || TextUtils.isEmpty(userID2)) {
                    return;
                }

                if("1".equals(MyDroid.getsInstance().getCurrentClassInfo().getClassRole())) { //如果当前是园丁
                    classMomentsLogic.deleteClassCircle(userInfo.getUserID(), userInfo.getuRole(), classCircleInfo.getClassCircleID());
                }else{
                    if(userID1.equals(userID2)) {  //如果是自己的话
                        classMomentsLogic.deleteClassCircle(userInfo.getUserID(), userInfo.getuRole(), classCircleInfo.getClassCircleID());
                    }else {  //屏蔽别个的班级圈
                        classMomentsLogic.shieldClassCircle(userInfo.getUserID(), userInfo.getuRole(), classCircleInfo.getClassCircleID());
                    }
                }

                break;

            default:
                break;
        }
    }

    private void dismissPopupWindow() {
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    /**
     * Opens the picker only with two or more classes and a built popup. bg_alpha_view is passed so
     * it can dim the screen behind.
     */
    private void showSelectChild() {
        if(mClassList != null && mClassList.size() > 1) {
            if (mPopupWindow != null) {
                mPopupWindow.setName(mNameTextView.getText().toString());
                mPopupWindow.setBgHalfView(bg_alpha_view);
                mPopupWindow.show(mToolbar);
            }
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_class:
                showSelectChild();
                break;

            // These ids belong to mCameraView, which is only on screen after showCameraDialog has
            // created mCameraPopupWindow.
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_album:
                selectImage();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_camera:
                goCameraActivity();
                mCameraPopupWindow.dismiss();
                break;
            case R.id.tv_word:
                // mediaType 2 opens the publish screen for text only. Photo and video publishing
                // use 0 and 1 in onActivityResult.
                intent = new Intent(getMyActivity(), PublishMomentsActivity.class);
                intent.putExtra("mediaType", 2);
                startActivityForResult(intent, 2);
                if(mCameraPopupWindow != null) mCameraPopupWindow.dismiss();
                break;

            case R.id.iv_add:
                showAddDialog();
                break;
        }
    }

    /**
     * 首页列表及顶部菜单的点击事件
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.item_home:
                HomeListInfo homeListInfo = mSchoolAdapter.getItem(position);
                ActivityHelper.startNewsWebView(homeListInfo,homeListInfo.getNewsType());
                break;
            case R.id.item_school_head:
                jumpToActivity(mSchoolHeadAdapter.getItem(position).getHeadID());
                break;
            case R.id.iv_item:
                // mParentPosition must be set first, because addClassCircleLookNum reads it to
                // find the row whose view count it raises.
                this.mParentPosition = position;
                addClassCircleLookNum(mSchoolAdapter.getItem(position).getClassCircleID());
                break;

            case R.id.news_img:
                // Only the first news image is previewed, opened at index 0.
                List<String> imglist = new ArrayList<>();
                if (mSchoolAdapter.getItem(position).getNewsImgList() != null
                        && mSchoolAdapter.getItem(position).getNewsImgList().size() > 0) {
                    imglist.add(mSchoolAdapter.getItem(position).getNewsImgList().get(0));
                    PicturePreviewActivity.actionStart(getActivity(), imglist, 0);
                }
                break;

        }
    }

    /**
     * Maps a shortcut id string to a screen. Empty ids and unknown ids open nothing. Ids 6 to 8
     * depend on the class circle and audit authority flags. For example, id "7" with class circle
     * "1" and audit "0" opens MoreMenuActivity, while id "8" opens it only when both flags are
     * "1". The string given to addStatisticsClick is sent as the click type.
     */
    public void jumpToActivity(String id) {
        if (TextUtils.isEmpty(id)) return;
        if ("1".equals(id)) {//官网
            addStatisticsClick("3");
            Intent intent = new Intent(getActivity(), PalmOfficialWebsiteActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if ("2".equals(id)) {//签到
            addStatisticsClick("6");
            startActivity(new Intent(getMyActivity(), ClassAttendanceActivity.class));
        } else if ("3".equals(id)) {//成长档案
            addStatisticsClick("7");
            startActivity(new Intent(getMyActivity(), SelectGrowthRecordActivity.class));
        } else if ("4".equals(id)) {//缴费记录
            addStatisticsClick("8");
            ActivityHelper.startPaymentActivity();
        } else if ("5".equals(id)) {//习惯养成
            startActivity(new Intent(getMyActivity(), HabitActivity.class));
        } else if ("6".equals(id)) {

            if("1".equals(MyDroid.getsInstance().getUserInfo().getClassCycleAuthority())) {
                addStatisticsClick("4");
                startActivity(new Intent(getActivity(), ClassMomentsActivity.class));
            }else if("1".equals(MyDroid.getsInstance().getUserInfo().getAuditNotifyAuthority())){
                startActivity(new Intent(getActivity(), AuditAvtivity.class));
            }else {
                startActivity(new Intent(getMyActivity(), MoreMenuActivity.class));
            }
        } else if ("7".equals(id)) {
            if("1".equals(MyDroid.getsInstance().getUserInfo().getClassCycleAuthority())) {//班级圈权限
                if("1".equals(MyDroid.getsInstance().getUserInfo().getAuditNotifyAuthority())){ //审核权限开通
                    startActivity(new Intent(getActivity(), AuditAvtivity.class));
                }else{
                    startActivity(new Intent(getMyActivity(), MoreMenuActivity.class));
                }
            }else if("1".equals(MyDroid.getsInstance().getUserInfo().getAuditNotifyAuthority())){
                startActivity(new Intent(getMyActivity(), MoreMenuActivity.class));
            }
        } else if ("8".equals(id)){
            if("1".equals(MyDroid.getsInstance().getUserInfo().getClassCycleAuthority())
                    && "1".equals(MyDroid.getsInstance().getUserInfo().getAuditNotifyAuthority())) {
                startActivity(new Intent(getMyActivity(), MoreMenuActivity.class));
            }
        }
    }

    /**
     * Sends a click statistic with the current child's school id, or an empty id when there is no
     * child or no school.
     */
    private void addStatisticsClick(String type) {
        ChildInfo info = MyDroid.getsInstance().getCurrentChildInfo();
        String schooid = "";
        if (info != null) {
            if (info.getSchool() != null) {
                schooid = info.getSchool().getSchoolID();
            }
        }

        communalLogic.statisticsClick(type, schooid);
    }

    /*
     * 显示拍照PopupWindow
     */
    private void showCameraDialog() {
        // -1 for both sizes makes the popup fill its parent, which matches
        // ViewGroup.LayoutParams.MATCH_PARENT. It slides in and sits at the bottom centre.
        mCameraPopupWindow = new PopupWindowCtrlView(getActivity(), this.mCameraView, -1, -1, true);
        mCameraView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
        mCameraPopupWindow.showAtLocation((View) mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCameraPopupWindow.dismiss();
            }
        });
    }

    /**
     * Sets up the comment keyboard. send() reads the post at mParentPosition and the comment at
     * mChildPosition, so comment() or the reply click must have recorded both first.
     */
    private void initMessageInputToolBox() {

        box.setOnOperationListener(new OnOperationListener() {

            @Override
            public void send(String content, EditText editText) {
                UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(mHomeListInfo.get(mParentPosition));
                commentInfoList=classCircleInfo.getCommentList();
                getCommentUserInfo(mChildPosition,commentInfoList);
                // Saved now because the local comment is only added later, in addNewComment, when
                // the addComment reply carries a commentID.
                previousContent = content;
                // Type 1 comments on the post, with empty reply-to fields. Type 2 replies to
                // fromUser, the author resolved just above by getCommentUserInfo.
                if(1 == commentType) {

                    previousReplyToUser = new UserInfo();
                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "2",
                            classCircleInfo.getClassCircleID(), content, "", "");

                }else if(2 == commentType) {

                    previousReplyToUser = fromUser;

                    classMomentsLogic.addComment(userInfo.getUserID(), userInfo.getuRole(), "2",
                            classCircleInfo.getClassCircleID(), content, fromUser.getUserID(), fromUser.getuRole());

                }


                // The keyboard closes right after sending. The feed itself changes only when the
                // server reply adds the comment.
                box.hideKeyboard(getActivity());
                fl_reply_box.setVisibility(View.GONE);
                mSchoolAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectedFace(Faceicon content) {

            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // DisplayRules handles deletion in the text box. Emoji below are added as their
                // text value.
                DisplayRules.backspace(box.getEditTextBox());
            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedFunction(int index) {
            }
        });
        List<String> faceNameList = new ArrayList<String>();

        File file = new File("");
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File tempFile : files) {
                if (!tempFile.isHidden()) {
                    faceNameList.add(tempFile.getAbsolutePath());
                }
            }
        }
        box.setFaceData(faceNameList);
    }

    /*
     * 进入拍摄界面
     */
    public void goCameraActivity() {
        // The captured media comes back under REQUEST_CODE_FOR_CUSTOM_CAMERA, and onActivityResult
        // sends it on to the publish screen.
        Intent intent = new Intent(getMyActivity(),
                CustomCameraActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_CUSTOM_CAMERA);
    }

    public void selectImage() {
        // Lets the picker offer both photos and videos. The selection comes back under
        // REQUEST_CODE_FOR_ALBUM in onActivityResult.
        Intent intent = new Intent(getMyActivity(),
                VideoPhotoMergeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo",
                Constants.Type.PHOTO);
        bundle.putSerializable("video",
                Constants.Type.VIDEO);
        intent.putExtras(bundle);

        startActivityForResult(intent,
                Constants.REQUEST_CODE_FOR_ALBUM);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven even) {
        even.getInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven even) {
        even.getInfo();
    }

    /**
     * 首页刷新首页信息
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;// 服务器列表页数
        pageNoByClass = 1;// 服务器列表页数
        isFullByHomeInfo = false;// 首页列表是否已加载完毕
        getDataFromServer(false,true);
    }

    /**
     * 首页加载数据（分页)
     */
    public void onLoadMore() {
        if (!isFullByHomeInfo) {
            pageIndex++;
            getDataFromServer(false,true);
        } else {
            pageNoByClass++;
            getClassDataFromServer(false,true);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The position comes from the comment list's context menu info and is stored as the
        // comment index. A negative position shows no menu.
        int adapterPosition = ((RecyclerViewImplementsContextMenu.RecyclerViewContextMenuInfo)menuInfo).position;
        mChildPosition = adapterPosition;
        if (mChildPosition < 0) return;
        getActivity().getMenuInflater().inflate(R.menu.menu_letter_picture, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only opens the confirmation dialog. onDeleteConfirm sends no request for the comment
        // type.
        if(item.getItemId() == R.id.action_delete){
            showDeleteDialog(DELETE_COMMENT_TYPE);
        }

        return super.onContextItemSelected(item);
    }
    /**
     * Resolves the comment at position and stores it and its author as the reply target. An empty
     * list, or an out-of-range index caught below, leaves the previous fromUser in place.
     */
    private void  getCommentUserInfo(int position, List<CommentInfo> commentList) {
        try{
            if (commentList == null || commentList.size() <= 0) {
                return;
            }

            originalCommentInfo = commentList.get(position);
            commentInfo = new CommentInfo();
            fromUser = originalCommentInfo.getCommentFromUser();

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onItemClick(View view, View clickTargetView, int adapterPosition, int commentPos) {//点击班级圈的监听事件

        // Both positions are stored before the 300 ms check, so even a dropped click updates them.
        mParentPosition = adapterPosition;
        mChildPosition = commentPos;
        if(System.currentTimeMillis() - mClickTime < 300) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        if(view == null) {
            return;
        }

        HomeListInfo homeListInfo = mSchoolAdapter.getItem(adapterPosition);
        final ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);//获得相应的一条班级圈信息
        final UserInfo publishUser = homeListInfo.getPublishUser();
        VideoInfo videoInfo;

        int id = view.getId();
        switch (id) {
            // Counts a view, then opens the video in ImageShowDialog. The dialog gets the address
            // list and one AllVideoInfo whose media type is "1".
            case R.id.iv_play:

                addClassCircleLookNum(classCircleInfo.getClassCircleID());
                videoInfo = homeListInfo.getVideo();    //获取视频信息类

                String videoUrl = videoInfo.getVideoUrl();
                ArrayList<String> videoList = new ArrayList<>();
                videoList.add(videoUrl);

                ArrayList<AllVideoInfo> allVideoInfolist= new ArrayList<>();
                AllVideoInfo allVideoInfo= new AllVideoInfo();
                allVideoInfo.setMediaType("1");
                allVideoInfo.setVideoInfo(videoInfo);

                allVideoInfolist.add(allVideoInfo);

                ImageShowDialog mImageShowDialog = new ImageShowDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_url", videoList);
                bundle.putSerializable("video_url",allVideoInfolist);

                mImageShowDialog.setArguments(bundle);
                mImageShowDialog.show(getFragmentManager(), "imageDialog");
                break;

            case R.id.iv_item:
                addClassCircleLookNum(classCircleInfo.getClassCircleID());
                break;

            case R.id.iv_user_icon://点击图标跳转详情页

                if (publishUser != null) {
                    // The role string is parsed as an int, so a role that is not a number makes
                    // parseInt throw.
                    ActivityHelper.startUserCardActivity(publishUser.getUserID(),Integer.parseInt(publishUser.getuRole()));
                }
                break;
            case R.id.ll_see_more:
                //判断查看更多或查看完整，同时改变adapter数据
                if(clickTargetView != null) {
                    TextView tv = (TextView) clickTargetView;
                    if(tv.getText().toString().equals(getResources().getString(R.string.see_more))) {
                        tv.setText(getResources().getString(R.string.see_less));
                        mSchoolAdapter.setSeeMore(true);
                        mSchoolAdapter.notifyDataSetChanged();
                    }else if(tv.getText().toString().equals(getResources().getString(R.string.see_less))) {
                        tv.setText(getResources().getString(R.string.see_more));
                        mSchoolAdapter.setSeeMore(false);
                        mSchoolAdapter.notifyDataSetChanged();
                    }

                }

                break;
            case R.id.topic_item://跳转到话题详情页

                addClassCircleLookNum(classCircleInfo.getClassCircleID());

                String newsType = classCircleInfo.getNewsType();
                // News types "0" and "1" open as web news. Other posts open the H5 detail with
                // "showDelete" when the class role is "1", or when it is "0" and the current user
                // published the post.
                if ("0".equals(newsType) || "1".equals(newsType)) {
                    ActivityHelper.startNewsWebView(homeListInfo, homeListInfo.getNewsType(),"");
                } else {
                    String showDelete = "";
                    UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
                    ClassInfo classInfo = MyDroid.getsInstance().getCurrentClassInfo();
                    if (classInfo != null) {
                        if (classInfo.getClassRole().equals("0")) {
                            if (userInfo != null && classCircleInfo != null && publishUser != null && userInfo.getUserID() != null && userInfo.getUserID().equals(publishUser.getUserID())) {
                                showDelete = "showDelete";
                            }
                        } else if (classInfo.getClassRole().equals("1")) {
                            showDelete = "showDelete";
                        }
                    }
                    ActivityHelper.startClassMomentsH5Detail(classCircleInfo, showDelete);

                }
                break;

            case R.id.tv_delete:
                showDeleteDialog(DELETE_MOMENTS_TYPE);
                break;


            case R.id.tv_from_user:
                // Switches the keyboard to reply mode for the comment at mChildPosition and shows
                // the replied-to author's name in the hint.
                commentType = 2;
                fl_reply_box.setVisibility(View.VISIBLE);
                box.showKeyboardMain(box.getEditTextBox().getContext());
                //获得被回复信息的基本信息
                commentInfoList = classCircleInfo.getCommentList();
                getCommentUserInfo(mChildPosition, commentInfoList);
                if (fromUser != null) {
                    box.setEditTextHint(getResources().getString(R.string.return_message) + fromUser.getUserName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports a page view and adds one to the local count of the row at mParentPosition, counting
     * a null count as 0. For example, null becomes "1" and "7" becomes "8". The redraw is skipped
     * only when a class circle type is present and the media type is "1".
     */
    private void addClassCircleLookNum(String classCircleID) {
        classMomentsLogic.addPageView(classCircleID);
        HomeListInfo homeListInfo = mSchoolAdapter.getItem(mParentPosition);
        int num = homeListInfo.getLookNum() == null ? 0: Integer.parseInt(homeListInfo.getLookNum());
        homeListInfo.setLookNum(""+ (num + 1));
        if(homeListInfo.getClassCircleType() == null || (homeListInfo.getClassCircleType() != null && !"1".equals(homeListInfo.getMediaType())))
            mSchoolAdapter.notifyDataSetChanged();
    }
    /**
     * 班级圈点赞功能
     * @param adapterPosition
     */
    @Override
    public void praise(int adapterPosition) {
        this.mParentPosition = adapterPosition;
        HomeListInfo homeListInfo = mSchoolAdapter.getItem(adapterPosition);

        ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
        String favourStatus = classCircleInfo.getFavourStatus();


        if ("1".equals(favourStatus)) {
            classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(),homeListInfo.getNewsType());
        } else if ("0".equals(favourStatus)){
            classMomentsLogic.praiseToServer(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(),homeListInfo.getNewsType());
        }
    }

    /**
     * 班级圈收藏功能
     * @param adapterPosition
     */
    @Override
    public void collect(int adapterPosition) {
        this.mParentPosition = adapterPosition;
        HomeListInfo homeListInfo = mSchoolAdapter.getItem(adapterPosition);
        ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
        String collectionStatus = classCircleInfo.getCollectionStatus();

        if ("1".equals(collectionStatus)) {

            classMomentsLogic.cancelCollection(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(),homeListInfo.getNewsType());

        } else if ("0".equals(collectionStatus)){

            classMomentsLogic.addCollection(mUserInfo.getUserID(), classCircleInfo.getClassCircleID(), mUserInfo.getuRole(),homeListInfo.getNewsType());

        }
    }

    /**
     * 班级圈透传
     * @param adapterPosition
     */
    @Override
    public void transparent(int adapterPosition) {
        this.mParentPosition = adapterPosition;
        HomeListInfo homeListInfo = mSchoolAdapter.getItem(adapterPosition);
        ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(homeListInfo);
        int itemViewType = mSchoolAdapter.getItemViewType(adapterPosition);
        ShareDialog mShareDialog = new ShareDialog(getMyActivity());
        if(itemViewType == 0 || itemViewType == 1) {
            mShareDialog.setHomeListInfo(homeListInfo);
            mShareDialog.setType(""+itemViewType);
        }else {
            mShareDialog.setType(""+2);
            mShareDialog.setClassCircleInfo(classCircleInfo);
        }


        mShareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(getMyActivity());
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);

        mShareDialog.show();
    }

    @Override
    public void comment(int adapterPosition) {                               //显示评论内容

        // The global mute flag blocks commenting. Otherwise the post index and comment mode 1 are
        // set, the old text is cleared, and the reply box opens.
        if (MyDroid.getsInstance().isMuted()) {
            Toast.makeText(getActivity(), getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
        } else {
            this.mParentPosition = adapterPosition;
            commentType = 1;
            ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(mSchoolAdapter.getItem(adapterPosition));
            box.getEditTextBox().getText().clear();
            box.setEditTextHint(getResources().getString(R.string.comment_message));
            fl_reply_box.setVisibility(View.VISIBLE);
            box.showKeyboardMain(box.getEditTextBox().getContext());
        }

    }

    /**
     * 软键盘是否显示，可隐藏
     *
     * @return true 显示，false不显示
     */
    public boolean isKeyboardVisible() {
        // The reply box's visibility stands in for the keyboard state, since both are shown and
        // hidden together.
        return fl_reply_box.getVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoft() {
        if (box != null) {
            box.hideSoft();
            fl_reply_box.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAction(int adapterPosition, int childpos, HomeListInfo enter, int type) {                                                                  //删除班级圈

        if (type == 1) {
            ClassCircleInfo classCircleInfo = MethodUtil.getClassCircleInfoModel(enter);
            UserInfo publishUser = classCircleInfo.getPublishUser();
            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
            if(publishUser == null || userInfo == null) {
                return;
            }

            String userID1 = userInfo.getUserID();
            String userID2 = publishUser.getUserID();
            if (TextUtils.isEmpty(userID1) || TextUtils.isEmpty(userID2)) {
                return;
            }

            if("1".equals(MyDroid.getsInstance().getCurrentClassInfo().getClassRole())) { //如果当前是园丁
                classMomentsLogic.deleteClassCircle(userInfo.getUserID(), userInfo.getuRole(), classCircleInfo.getClassCircleID());
            }else{
                if(userID1.equals(userID2)) {
                    classMomentsLogic.deleteClassCircle(userInfo.getUserID(), userInfo.getuRole(), classCircleInfo.getClassCircleID());
                }else {  //屏蔽别个的班级圈
                    classMomentsLogic.shieldClassCircle(userInfo.getUserID(), userInfo.getuRole(), classCircleInfo.getClassCircleID());
                }
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        if (getActivity().isFinishing()) {
            return;
        }
        // A comment deleted on another screen is removed here by id, taking the first match in
        // each post. A refresh event starts onRefresh unless its activity name matches this
        // fragment's activity.
        if (even.getMsgWhat() == ClassCommentEven.MSG_DELETE_COMMENT) {
            //评论已在其他页面删除，同步移除本地列表中的该评论
            String commentId = even.getCommentId();
            if (mHomeListInfo != null && mHomeListInfo.size() > 0) {
                for (int i = 0; i < mHomeListInfo.size(); i++) {
                    List<CommentInfo> commentList = mHomeListInfo.get(i).getCommentList();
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
            mSchoolAdapter.notifyDataSetChanged();
        } else if (even.getMsgWhat() == ClassCommentEven.MSG_REFRESH && (even.getLocalRereshInfo() == null
                || TextUtils.isEmpty(even.getLocalRereshInfo().getCurrentAcitivityName())
                || !even.getLocalRereshInfo().getCurrentAcitivityName().equals(getActivity().getLocalClassName()))) {
            //不是本页面发起的刷新才重新拉取数据
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven even) {
        // Only message code 999 triggers a refresh. Other codes are ignored.
        if (even != null && even.getMsgWhat() == 999) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(UserInfoChangEven even) {
        // Code 1002 reloads the user-dependent parts. The 1003 this fragment posts after a role
        // switch does not reach this branch.
        if (even != null && even.getMsgWhat() == 1002) {
            refreshData(true);
        }
    }

    /**
     * Resets both page counters and, only for a logged-in user, reloads the class, title, banner
     * and feed, then the shortcut grid, then the publish menu with its authority flags.
     */
    private void refreshData(boolean isGetData) {
        pageIndex = 1;// 服务器列表页数
        pageNoByClass = 1;// 服务器列表页数
        isFullByHomeInfo = false;// 首页列表是否已加载完毕
        if (MyDroid.getsInstance().isLogined()) {
            mUserInfo = MyDroid.getsInstance().getUserInfo();
            initHeadChildName(true, isGetData);
            refreshSchoolHead();
            initTopPopupView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_DETAIL) {
                onRefresh();
            } else if (requestCode == REQUEST_CODE_FOR_PUBLISH) {
                refreshData(true);
            } else if (requestCode == REQUEST_CODE_FOR_CUSTOM_CAMERA) {

                if(data != null) {
                    // A single captured item is passed to the publish screen as a one-entry path
                    // list, with mediaType 0 for a photo and 1 for anything else.
                    MediaBase base = (MediaBase) data.getSerializableExtra("MediaBase");
                    if (base != null) {
                        String url = base.getImageUrl();
                        List<String> imageList = new ArrayList<>();
                        imageList.add(url);
                        Intent intent = new Intent(getMyActivity(), PublishMomentsActivity.class);
                        intent.putExtra("pathList", (Serializable) imageList);
                        intent.putExtra("mediaType", Constants.Type.PHOTO == base.getType() ? 0 : 1);
                        startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);


                    }
                }


            } else if (requestCode == Constants.REQUEST_CODE_FOR_ALBUM) {

                if (data != null) {

                    // Every selected item's image URL is passed on. The media type for the whole
                    // list comes from the first item, so a mixed selection takes its type from
                    // whatever was picked first.
                    List<MediaBase> loadList = (List<MediaBase>) data.getSerializableExtra("selectPhoto");

                     if (loadList == null || loadList.size() <= 0) {
                         return;
                    }

                    List<String> urlList = new ArrayList<>();
                    for (MediaBase base : loadList) {
                        if (Constants.Type.PHOTO == base.getType()) {
                            urlList.add(base.getImageUrl());
                        } else {
                            urlList.add(base.getImageUrl());
                        }
                    }

                    Intent intent = new Intent(getMyActivity(), PublishMomentsActivity.class);
                    intent.putExtra("pathList", (Serializable) urlList);
                    intent.putExtra("mediaType", Constants.Type.PHOTO == loadList.get(0).getType() ? 0 : 1);
                    startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);

                }
            }
        }
    }


    /**
     * Takes only the first Uri from the picker result. Photos go straight to publishing. Other
     * media larger than the user's limit, given in megabytes, show a toast after 500 ms; for
     * example a limit of 20 allows 20971520 bytes. Media that cannot be read show the unsupported
     * toast.
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) return;

        List<Uri> list = Matisse.obtainResult(data);
        if (list != null && list.size() > 0) {
            Uri uri = list.get(0);

            if (data != null && uri != null) {
                MediaBase base = MediaBaseByUriUtil.getMeiaBaseByUri(getMyActivity(), uri);
                if (base != null) {
                    if(base.getType() != null && base.getType().equals(Constants.Type.PHOTO)) {

                        List<String> imageList = new ArrayList<>();
                        imageList.add(base.getImageUrl());
                        Intent intent = new Intent(getMyActivity(), PublishMomentsActivity.class);
                        intent.putExtra("pathList", (Serializable) imageList);
                        intent.putExtra("mediaType", Constants.Type.PHOTO == base.getType() ? 0 : 1); //1是视频
                        startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
                        return;

                    }else if(base.getSize() > 0 && mUserInfo != null && mUserInfo.getMaxAttachSize() > 0
                            && base.getSize() > mUserInfo.getMaxAttachSize() * 1024 * 1024) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast(String.format(getString(R.string.media_size_message),mUserInfo.getMaxAttachSize() + ""));
                            }
                        }, 500);
                        return;

                    }

                    List<String> imageList = new ArrayList<>();
                    imageList.add(base.getImageUrl());
                    Intent intent = new Intent(getMyActivity(), PublishMomentsActivity.class);
                    intent.putExtra("pathList", (Serializable) imageList);
                    intent.putExtra("mediaType", Constants.Type.PHOTO == base.getType() ? 0 : 1);
                    startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
                }else{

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

    /***
     * 滑动监听
     * @param scrollY
     */
    @Override
    public void onScroll(int scrollY) {
        if (scrollY >= topHeight) {
        }
        mScrollViewUtil.validateScrollStatus();
        validateRecyclerScrollStatus();//视频播放状态

    }


    /**
     * Any scroll closes the reply box and the keyboard. A video on the list tag "tag" whose
     * position is outside the visible range is released, unless in full screen. Example: playing
     * at 2 with items 5 to 9 visible stops it and redraws the feed.
     */
    private void validateRecyclerScrollStatus() {
        fl_reply_box.setVisibility(View.GONE);
        hideSoftKeyBoard();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

        if (GSYVideoManager.instance().getPlayPosition() >= 0) {
            //当前播放的位置
            int position = GSYVideoManager.instance().getPlayPosition();
            //对应的播放列表TAG
            if (GSYVideoManager.instance().getPlayTag().equals("tag")
                    && (position < firstVisibleItem || position > lastVisiblePosition)) {
                if (!mFull) {
                    GSYVideoManager.releaseAllVideos();
                    mSchoolAdapter.notifyDataSetChanged();
                }
            }
        }

    }


    /**
     * 全屏按钮监听返回
     */
    public boolean onBackPressed() {
        // Returns false after leaving full-screen video and true otherwise. The host activity
        // decides what each result means.
        if (mFull) {
            GSYVideoManager.backFromWindowFull(getActivity());
            return false;
        }
        return true;
    }

    /**
     * 全屏按钮监听旋转
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * 播放监听回复状态
     */
    @Override
    public void onResume() {
        super.onResume();
        // Playback pauses and resumes together with the fragment.
        GSYVideoManager.onResume();
    }

    /**
     * 播放监听暂停状态
     */
    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    /**
     * 播放监听销毁问题
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration from onViewCreated and stops all videos when the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
    }

}
