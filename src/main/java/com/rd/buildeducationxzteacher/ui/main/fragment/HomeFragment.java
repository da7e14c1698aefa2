/*
 * Drives the teacher home screen: once the view exists it registers with EventBus, builds the
 * views and adapters, and then starts separate requests for top ads, middle ads, class-circle
 * themes, news articles, class-circle posts and menu modules. Each reply arrives as a Message in
 * onDataEven(Message). That handler, keyed on the request id, fills the matching list, updates its
 * adapter, clears that request's loading flag, and hides the progress only when the relevant flags
 * are all false. Like, collect and comment actions store their target position in mParentPosition,
 * and for likes and collects mArticleAction, before sending. The reply handler then uses those
 * fields to patch the local item. Events posted by other screens set needRefresh, which onResume
 * turns into a reload from page one.
 */
package com.rd.buildeducationxzteacher.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.APKUtil;
import com.android.baseline.view.SelectSimpleDailog.SelectSimpleDialog;
import com.android.baseline.widget.classmenu.ClassTabView;
import com.android.baseline.widget.classmenu.model.ThemeDetail;
import com.android.baseline.widget.comment.CommentInputWindow;
import com.android.baseline.widget.scrollview.FootLoadMoreView;
import com.android.baseline.widget.scrollview.HeadRefreshView;
import com.android.baseline.widget.scrollview.RefreshScrollView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCircleEven;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.ClassMomentEvent;
import com.rd.buildeducationxzteacher.api.even.GrowthRecordEven;
import com.rd.buildeducationxzteacher.api.even.HabitPunchEven;
import com.rd.buildeducationxzteacher.api.even.HomeMenuEven;
import com.rd.buildeducationxzteacher.api.even.ObservationRecordEven;
import com.rd.buildeducationxzteacher.api.even.OfficialWebsiteEven;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.constants.MenuData;
import com.rd.buildeducationxzteacher.listener.OnArticletemClickListener;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.listener.callBack.OfficialWebsiteCallBack;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentNewLogic;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.TranspondInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.classmoment.ClassMomentTheme;
import com.rd.buildeducationxzteacher.model.home.Advertisement;
import com.rd.buildeducationxzteacher.model.home.HomeMenuInfo;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitActivity;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitPunchDetailActivity;
import com.rd.buildeducationxzteacher.ui.activity.ActivityActivity;
import com.rd.buildeducationxzteacher.ui.activity.ActivityActivityDetail;
import com.rd.buildeducationxzteacher.ui.attendnew.AttendanceNewActivity;
import com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentDetailActivity;
import com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentNewActivity;
import com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentPublishActivity;
import com.rd.buildeducationxzteacher.ui.classmomentnew.adapter.ClassMomentNewAdapter;
import com.rd.buildeducationxzteacher.ui.cookbook.CookBookActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.GrowthRecordChildActivity;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.GrowthRecordDetailActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.MoreApplicationActivity;
import com.rd.buildeducationxzteacher.ui.main.adapter.HomeMenuAdapter;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageEditActivity;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageMyActivity;
import com.rd.buildeducationxzteacher.ui.payment.activity.PaymentActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.ui.website.CampusDynamicsActivity;
import com.rd.buildeducationxzteacher.ui.website.OfficialWebsiteActivity;
import com.rd.buildeducationxzteacher.ui.website.OfficialWebsiteDetailActivity;
import com.rd.buildeducationxzteacher.ui.website.adapter.OfficialWebsiteAdapter;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页【Fragment】
 */
public class HomeFragment extends MyBaseFragment implements View.OnClickListener, CircleCallBack {

    /**
     * Registered through registLogic in onViewCreated, which keeps the returned instance; banner,
     * middle-ad, menu, article and ad-click requests all go through it.
     */
    private HomeLogic homeLogic;//首页逻辑
    private ClassMomentsLogic classMomentsLogic;//班级圈逻辑类处理
    private ClassMomentNewLogic classMomentNewLogic;
    private CommentInputWindow commentInputWindow;//评论输入
    private SelectSimpleDialog selectSimpleDialog;//选择班级类
    private Banner homeBanner, bannerAdMiddle;
    /**
     * Parallel to listTimes: index i here is the image URL and index i of listTimes is its delay.
     * setBannerData always clears and refills both together so they stay the same length.
     */
    private LinkedList<String> homeBannerList = new LinkedList<>();
    private LinkedList<Integer> listTimes = new LinkedList<>();
    private View toolbar;
    private View emptyView;//空布局
    private ImageView ivAddMenu;
    private TextView tvClassName;//当前班级名字
    private RecyclerView rvHomeMenu;
    /**
     * Replaced by each non-empty top-ad reply. The top banner click handler uses the tapped
     * position as a direct index into this list.
     */
    private List<Advertisement> mAdvertisementDataSource = new ArrayList<>();//广告

    private ClassTabView vClassTab;

    private RefreshScrollView refreshScrollView;
    private HeadRefreshView headRefreshView;
    private FootLoadMoreView footLoadMoreView;
    private ClassMomentNewAdapter classMomentNewAdapter;
    private RecyclerView rvClassCircle, rvHomeArticle;
    private OfficialWebsiteAdapter officialWebsiteAdapter;
    /**
     * Accumulates article pages. It is cleared only when a reply arrives while pageArticleNo is 1,
     * and the same instance is handed to officialWebsiteAdapter, so item clicks can index it
     * directly.
     */
    private List<HomeListInfo> homeInfoList = new ArrayList<>();//首页资讯接口值
    private HomeMenuAdapter homeMenuAdapter;
    /**
     * 班级
     */
    private ClassInfo mCurrentClassInfo;

    /**
     * Reassigned to the list of each middle-ad reply. Its order matches the images fed to
     * bannerAdMiddle, so the click position indexes it directly.
     */
    List<Advertisement> mMiddleAdvertisementList = new ArrayList<>();

    /**
     * Class-circle page number. Refresh and onResume reset it to 1, load-more increments it before
     * the request, and a failed reply for a page above 1 steps it back.
     */
    private int pageNo = 1;//当前加载的页数
    /**
     * Article page number, kept separately from pageNo but moved in the same way on refresh,
     * load-more and failure.
     */
    private int pageArticleNo = 1;
    /**
     * themeId and queryType are set only by the class tab listener in setListener and are sent
     * with every class-circle request. The recommended tab clears themeId and sets queryType to
     * "1".
     */
    private String themeId = "";
    private String queryType = "0";// 1为精华 0非精华
    private String parentStatus = "1";
    /**
     * Shared target index for like, collect, comment and share on either list. The reply handlers
     * read it later, so a second action before the first reply arrives redirects the first reply's
     * update to the newer position.
     */
    private int mParentPosition = 0;//父view下标
    /**
     * Set to true by the article praise and collect callbacks and to false by the class-circle
     * praise and collect overrides. The share and comment paths leave it unchanged.
     */
    private boolean mArticleAction = false;//最近一次点赞或收藏是否来自资讯列表

    /**
     * Null for a top-level comment. For a reply it holds the author of the tapped comment, whose
     * id and role are sent with the request and copied into the locally added CommentInfo.
     */
    private UserInfo commentToUser;//被评论的人
    /**
     * commentFromUser and commentContent are captured in sendCommentOrReply so that addNewComment
     * can build the local entry once the server returns the new comment id.
     */
    private UserInfo commentFromUser;//评论发表的人
    private String commentContent;//评论的内容

    /**
     * Decides which addComment arguments are sent: type 0 passes empty target user fields, and
     * type 1 passes commentToUser's id and role.
     */
    private int mCommentType = 0;//0对叶评论，1用户评论
    private int mCommentPosition = 0;//评论下标
    private List<ClassCircleInfo> classCircleInfoList = new ArrayList<>();//班级圈动态集合
    private PopupWindowCtrlView mTopPopupWindow;
    private View mTopPopupView;
    /**
     * One flag per tracked request. During a full refresh hideRefreshProgress waits for all five
     * of them; during load-more it waits only for the class-circle and article flags. The menu
     * request has no flag.
     */
    private boolean isLoadingClassCircle = false;
    private boolean isLoadingHomeArticle = false;
    /**
     * True from refreshPageData until the next load-more. It selects which set of flags
     * hideRefreshProgress checks.
     */
    private boolean isRefresh = false;
    private boolean isLoadingHomeAdTop = false;
    private boolean isLoadingHomeAdMiddle = false;
    private boolean isLoadingHomeThemeData = false;
    /**
     * Menu items from the server, given icons by setMenuDrawable, shown by homeMenuAdapter and
     * passed whole to the "more" screen.
     */
    private List<HomeMenuInfo> menuInfoList;
    /**
     * Raised by events from other screens and consumed once in onResume, so the reload happens
     * when this screen is shown again rather than while it is hidden.
     */
    private boolean needRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //创建为逻辑
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        classMomentsLogic = new ClassMomentsLogic(this, getActivity());
        classMomentNewLogic = (ClassMomentNewLogic) registLogic(new ClassMomentNewLogic(this, getActivity()));
        //回复输入框
        commentInputWindow = new CommentInputWindow(getActivity());
        //班级切换
        selectSimpleDialog = new SelectSimpleDialog(getActivity(), R.style.MyDialogStyleBottom);
        // The dialog is created here, but its class names are filled only later in initTitleText.
        selectSimpleDialog.setTitle("选择班级");

        // Cleared because initData below already does the full first load, so an event received
        // before the first onResume does not cause a second load.
        needRefresh = false;
        // Registered before initData starts any request, so no reply is posted before this
        // subscriber exists. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // initView must run before initData: initTitleText writes to tvClassName and
        // selectSimpleDialog, and the request replies need the adapters to exist.
        initView(view);
        initData();
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initView(View view) {
        toolbar = view.findViewById(R.id.ll_toolbar);
        // Lets the immersion bar helper inherited from the base fragment size the toolbar for the
        // status bar.
        mImmersionBar.titleBar(toolbar).init();
        tvClassName = view.findViewById(R.id.tv_head_name);
        ivAddMenu = view.findViewById(R.id.iv_add);
        homeBanner = view.findViewById(R.id.homeBanner);
        rvHomeMenu = view.findViewById(R.id.rv_home_menu);
        bannerAdMiddle = view.findViewById(R.id.banner_advertise_middle);
        vClassTab = view.findViewById(R.id.v_class_tab);  //班级圈标签标题
        rvClassCircle = view.findViewById(R.id.rv_class_circle);
        rvHomeArticle = view.findViewById(R.id.rv_home_article);
        emptyView = view.findViewById(R.id.empty_view_ll);
        refreshScrollView = view.findViewById(R.id.refreshScrollView);
        headRefreshView = view.findViewById(R.id.headRefreshView);
        footLoadMoreView = view.findViewById(R.id.footLoadMoreView);

        // Must run after ivAddMenu has been found, because it sets that icon's image and
        // visibility.
        initTopPopupView();
        initBannerView();
        // Needs the scroll view, header, footer and class-circle list, which were found just
        // above.
        initRefreshView();
        //菜单布局
        setHomeMenuAdapter();
        //班级圈
        setClassMomentNewAdapter();
        //官网资讯
        setOfficialWebsiteAdapter();

        // Runs last because it attaches listeners to the dialog, comment window and tab view
        // created earlier.
        setListener(view);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The current class comes from the app singleton. initTitleText and every class-circle
        // request dereference it, so it has to be non-null here.
        mCurrentClassInfo = MyDroid.getsInstance().getCurrentClassInfo();
        initTitleText();
        refreshPageData();
    }

    private void initTitleText() {
        tvClassName.setText(mCurrentClassInfo.getClassName());
        //如果只有一个班级则取消下来菜单
        if (MyDroid.getsInstance().getUserInfo().getClassList().size() > 1) {
            tvClassName.setClickable(true);
            tvClassName.setOnClickListener(this);
            tvClassName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_home_down, 0);
            tvClassName.setCompoundDrawablePadding(10);
        } else {
            // setListener has already attached a click listener, which makes the view clickable.
            // Calling setClickable(false) afterwards turns taps off again while the listener stays
            // attached.
            tvClassName.setClickable(false);
            tvClassName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Names are collected in the same order as getClassList(), so the index the dialog reports
        // maps straight back through getClassList().get(currentIndex) in setListener.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < MyDroid.getsInstance().getUserInfo().getClassList().size(); i++) {
            list.add(MyDroid.getsInstance().getUserInfo().getClassList().get(i).getClassName());
        }
        selectSimpleDialog.setData(list);
    }

    private void initRefreshView() {
        // Connects the header, footer and content to the refresh container before the listener is
        // set.
        refreshScrollView.setRefreshView(headRefreshView);
        refreshScrollView.setLoadMoreView(footLoadMoreView);
        refreshScrollView.setContentView(rvClassCircle);
        refreshScrollView.setOnRefreshListener(new RefreshScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets both page counters before reloading. The lists themselves
                // are cleared only when page-one replies arrive, so old items stay on screen until
                // then.
                pageNo = 1;
                pageArticleNo = 1;

                refreshPageData();

            }

            @Override
            public void onLoadMore() {
                // Marking this as a load-more makes hideRefreshProgress ignore the ad and theme
                // flags.
                isRefresh = false;

                // One gesture loads the next page of both lists. If either request is still
                // running, the whole load-more is dropped so that neither counter moves ahead of
                // its data.
                if (isLoadingHomeArticle || isLoadingClassCircle) {
                    //有请求未完成
                    return;
                }
                showProgress(getString(R.string.loading_text));

                // Each counter is incremented before its request. If that page fails, the reply
                // handler decrements it; for example pageArticleNo goes 2 to 3, and an error
                // brings it back to 2.
                pageArticleNo++;
                getHomeInfoList();

                pageNo++;
                getHomeClassMomentList();
            }
        });
    }

    private void refreshPageData() {
        // Set first so that hideRefreshProgress waits for all five tracked requests of this round.
        isRefresh = true;
        showFragmentProgress(getString(R.string.loading_text));

        // The ad and theme requests are skipped when the user has no school, and their flags then
        // stay false, so they do not hold the progress open.
        getHomeAdTop();
        getHomeAdMiddle();

        getHomeThemeData();

        getHomeInfoList();

        getHomeClassMomentList();
        // The menu request is sent last and has no loading flag, so the progress can close before
        // the menu reply arrives.
        getHomeMenuData();
    }

    /**
     * 监听
     *
     * @param view
     */
    private void setListener(View view) {
        tvClassName.setOnClickListener(this);
        ivAddMenu.setOnClickListener(this);
        selectSimpleDialog.setPopupSeletSimpleDialogListener(new SelectSimpleDialog.PopupSelectSimpleDialogListener() {
            @Override
            public void saveResultListener(int currentIndex) {
                //选择班级
                mCurrentClassInfo = MyDroid.getsInstance().getUserInfo().getClassList().get(currentIndex);
                // Writing the choice back to the singleton matters because getHomeInfoList reads
                // the class from MyDroid, not from mCurrentClassInfo.
                MyDroid.getsInstance().setCurrentClassInfo(mCurrentClassInfo);
                tvClassName.setText(mCurrentClassInfo.getClassName());
                // Posts a UserInfoChangEven with code 1002 to other subscribers right after the
                // current class changes.
                EventBus.getDefault().post(new UserInfoChangEven(1002));

                refreshScrollView.autoRefresh();

            }
        });

        commentInputWindow.setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {
            @Override
            public void onSendBtnClicked(String msg) {
                sendCommentOrReply(msg);
            }
        });

        vClassTab.setOnHomeTabListener(new ClassTabView.OnHomeTabListener() {
            @Override
            public void onTabSelected(boolean isRecommend, String themeId) {
                // An empty themeId together with the recommended tab means the recommended feed:
                // queryType "1" and no theme. Any other selection sends queryType "0" with the
                // chosen theme id. For example, (true, "") gives "1" and "", while (false, "12")
                // gives "0" and "12".
                if (TextUtils.isEmpty(themeId) && isRecommend) {
                    HomeFragment.this.queryType = "1";
                    HomeFragment.this.themeId = "";
                    refreshScrollView.autoRefresh();
                } else {
                    HomeFragment.this.queryType = "0";
                    HomeFragment.this.themeId = themeId;
                    refreshScrollView.autoRefresh();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared before reloading so each batch of events causes only one reload. Both counters
        // go back to 1 so the replies replace the lists instead of appending to them.
        if (needRefresh) {
            needRefresh = false;
            pageNo = 1;
            pageArticleNo = 1;

            refreshPageData();
        }
    }


    @Override
    public void onClick(View view) {
        // tvClassName only reaches this method when it is clickable, which initTitleText allows
        // only when there is more than one class.
        switch (view.getId()) {
            case R.id.iv_add:
                showAddDialog();
                break;
            case R.id.tv_head_name:
                //班级选择
                selectSimpleDialog.show();
                break;
        }
    }


    /**
     * 首页广告
     */
    private void getHomeAdTop() {
        // Needs a school id. The flag is raised only when the request is actually sent, so a user
        // without a school never blocks hideRefreshProgress.
        if (MyDroid.getsInstance().getUserInfo().getSchool() != null) {
            isLoadingHomeAdTop = true;

            // The top ads request passes the type code "8", and the middle ads request below
            // passes "9"; the two requests differ only in this code.
            homeLogic.selectHomeAdTop("8", MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID());
        }
    }

    /**
     * 首页中间广告
     */
    private void getHomeAdMiddle() {
        if (MyDroid.getsInstance().getUserInfo().getSchool() != null) {
            isLoadingHomeAdMiddle = true;

            homeLogic.selectAdList("9", MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID());
        }
    }

    /**
     * 广告的点击量
     *
     * @param ID
     * @param adStype
     * @param stype
     */
    private void addClickAd(String ID, String adStype, String stype) {
        // Reports a click on a banner, list ad or forwarded ad. Callers pass different code pairs
        // depending on where the ad was tapped.
        homeLogic.addClickAd(ID, adStype, stype);
    }

    /**
     * 菜单
     */
    private void getHomeMenuData() {
        // Unlike the other requests it has no school check and no loading flag. Its reply is
        // handled in setHomeMenuData.
        homeLogic.selectAppModuleListByChild(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserInfo().getuRole(), "5");
    }

    /**
     * 班级圈主题
     */
    private void getHomeThemeData() {
        // Themes depend on the current class and grade as well as the school, so they are reloaded
        // on every refresh after a class switch.
        if (MyDroid.getsInstance().getUserInfo().getSchool() != null) {
            isLoadingHomeThemeData = true;

            // The reply arrives as R.id.class_moment_theme and is handled by getClassMomentTheme,
            // which rebuilds the tabs.
            classMomentNewLogic.selectThemeList(mCurrentClassInfo.getClassID(), "0", "0",
                    MyDroid.getsInstance().getUserInfo().getSchool().getOrgId(),
                    MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID(), mCurrentClassInfo.getGradeId());
        }
    }

    /**
     * 资讯
     */
    private void getHomeInfoList() {
        // Prevents overlapping article requests. The flag is cleared in the getHomeInforList case
        // of onDataEven before the data is applied.
        if (isLoadingHomeArticle) {
            return;
        }
        // The class id comes from the singleton, which the class-selection handler keeps in step
        // with mCurrentClassInfo. The page size is fixed at 10.
        isLoadingHomeArticle = true;

        //资讯接口
        homeLogic.getHomeInforList(MyDroid.getsInstance().getCurrentClassInfo().getClassID(),
                String.valueOf(pageArticleNo), String.valueOf(10), true);
    }

    /**
     * 班级圈
     */
    private void getHomeClassMomentList() {
        // Returns without raising the flag when there is no school, so the progress and the empty
        // view do not wait on a request that was never sent.
        if (isLoadingClassCircle || MyDroid.getsInstance().getUserInfo().getSchool() == null) {
            return;
        }
        isLoadingClassCircle = true;
        // The request sends the current page, theme and query type together with the grade,
        // school, organisation, class and current child ids.
        classMomentNewLogic.getClassMomentList(String.valueOf(pageNo), themeId,
                queryType,
                mCurrentClassInfo.getGradeId(),
                MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID(),
                MyDroid.getsInstance().getUserInfo().getSchool().getOrgId(),
                mCurrentClassInfo.getClassID(),
                MyDroid.getsInstance().getCurrentChildInfo().getChildID(),
                "0",
                "1");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Replies that arrive while the host activity is finishing are dropped so no views are
        // touched during teardown.
        if (getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            // Each data case applies its result, clears its own flag and then calls
            // hideRefreshProgress, so the progress closes only after the last tracked reply.
            case R.id.selectAdListTop://首页顶部广告
                setBannerData(msg);
                isLoadingHomeAdTop = false;
                hideRefreshProgress();
                break;
            case R.id.getHomeInforList://官网资讯
                // Both the header and the footer are completed on either list's reply, because one
                // gesture may have started either animation.
                refreshScrollView.refreshComplete();
                refreshScrollView.loadMoreComplete();
                // Cleared before getHomeArticleList runs, so its check of whether both list
                // requests are done treats this request as finished.
                isLoadingHomeArticle = false;
                getHomeArticleList(msg);
                hideRefreshProgress();

                break;
            case R.id.selectAdList://首页中部广告
                setAdvertisementData(msg);
                isLoadingHomeAdMiddle = false;
                hideRefreshProgress();
                break;
            // The menu reply updates only the grid and leaves the progress alone.
            case R.id.selectAppModuleListByChild://获取菜单数据
                setHomeMenuData(msg);
                break;
            case R.id.class_moment_theme://班级圈主题
                getClassMomentTheme(msg);
                isLoadingHomeThemeData = false;
                hideRefreshProgress();
                break;
            case R.id.classCircleNews://获取班级圈信息
                refreshScrollView.refreshComplete();
                refreshScrollView.loadMoreComplete();
                // Cleared before getClassMomentList runs, for the same reason as the article flag
                // above.
                isLoadingClassCircle = false;
                getClassMomentList(msg);
                hideRefreshProgress();
                break;
            case R.id.addComment:
                hideFragmentProgress();

                // The comment is added locally only after a successful reply whose data contains a
                // non-empty commentID. Without an id nothing changes on screen.
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    String commentId = APKUtil.getValueByJsonObject(((InfoResult) msg.obj).getData(), "commentID");

                    if (!TextUtils.isEmpty(commentId)) {
                        addNewComment(commentId);
                    }
                }
                break;
            case R.id.praiseToServer:
                hideFragmentProgress();
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    // mParentPosition is set by both the class-circle callbacks and the article
                    // callbacks. mArticleAction tells which list the result belongs to.
                    if (!mArticleAction && classCircleInfoList.size() - 1 >= mParentPosition) {
                        ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
                        classCircleInfo.setFavourStatus("1");
                        // On the first like a new list is created holding the current user and the
                        // count is set to "1". Otherwise the user is appended and the count
                        // becomes the list size; for example 3 likers become 4 and the count reads
                        // "4".
                        if (classCircleInfo.getFavourUserList() == null || classCircleInfo.getFavourUserList().size() == 0) {
                            //第一次添加点赞列表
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
                    if (mArticleAction && officialWebsiteAdapter != null) {
                        // The article count is kept as a string: it is parsed, incremented and
                        // written back, so "5" becomes "6".
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourStatus("1");
                        String favourNum = String.valueOf(Integer.parseInt(officialWebsiteAdapter.getDataSource().get(mParentPosition).getFavourNum()) + 1);
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourNum(favourNum);
                        officialWebsiteAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case R.id.cancelPraiseToServer:
                hideFragmentProgress();
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    // The same size guard applies to unlike, collect and uncollect on the
                    // class-circle list.
                    if (!mArticleAction && classCircleInfoList.size() - 1 >= mParentPosition) {
                        classCircleInfoList.get(mParentPosition).setFavourStatus("0");
                        //点赞遍历取消
                        for (int i = 0; i < classCircleInfoList.get(mParentPosition).getFavourUserList().size(); i++) {
                            if (MyDroid.getsInstance().getUserInfo().getUserID().equals(classCircleInfoList.get(mParentPosition).getFavourUserList().get(i).getUserID())) {
                                classCircleInfoList.get(mParentPosition).getFavourUserList().remove(i);
                                i--;
                            }
                        }
                        classCircleInfoList.get(mParentPosition).setFavourNum(StringUtils.toString(classCircleInfoList.get(mParentPosition).getFavourUserList().size()));
                        classMomentNewAdapter.notifyDataSetChanged();
                    }
                    if (mArticleAction && officialWebsiteAdapter != null) {
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourStatus("0");
                        // Mirror of the like case: the parsed count drops by one, so "6" becomes
                        // "5".
                        String favourNum = String.valueOf(Integer.parseInt(officialWebsiteAdapter.getDataSource().get(mParentPosition).getFavourNum()) - 1);
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setFavourNum(favourNum);
                        officialWebsiteAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case R.id.addCollection:
                hideFragmentProgress();
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    // Collecting only changes the status flag on the item; there is no count to
                    // update.
                    if (!mArticleAction && classCircleInfoList.size() - 1 >= mParentPosition) {
                        classCircleInfoList.get(mParentPosition).setCollectionStatus("1");
                        classMomentNewAdapter.notifyDataSetChanged();
                    }
                    if (mArticleAction && officialWebsiteAdapter != null) {
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setCollectionStatus("1");
                        officialWebsiteAdapter.notifyDataSetChanged();
                    }
                }

                break;
            case R.id.cancelCollection:
                hideFragmentProgress();
                hideProgress();
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    if (!mArticleAction && classCircleInfoList.size() - 1 >= mParentPosition) {
                        classCircleInfoList.get(mParentPosition).setCollectionStatus("0");
                        classMomentNewAdapter.notifyDataSetChanged();
                    }

                    if (mArticleAction && officialWebsiteAdapter != null) {
                        officialWebsiteAdapter.getDataSource().get(mParentPosition).setCollectionStatus("0");
                        officialWebsiteAdapter.notifyDataSetChanged();
                    }
                }

                break;


        }
    }

    /**
     * During a full refresh all five tracked requests must be done; during load-more only the two
     * list requests count. For example, if the article reply arrives while the class-circle
     * request is still running, this returns and the progress stays.
     */
    private void hideRefreshProgress() {
        if (isRefresh) {
            if (isLoadingClassCircle ||
                    isLoadingHomeArticle ||
                    isLoadingHomeAdTop ||
                    isLoadingHomeAdMiddle ||
                    isLoadingHomeThemeData) {
                return;
            }

            hideRefeshProgressDelay();
        } else {
            if (isLoadingClassCircle ||
                    isLoadingHomeArticle) {
                return;
            }

            hideRefeshProgressDelay();
        }
    }

    private void hideRefeshProgressDelay() {
        // The Handler is created on the main thread here, since every caller is a MAIN-mode
        // subscriber. After 600 ms it hides both the fragment progress used by refresh and the
        // dialog progress used by load-more, because this method cannot tell which one is showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideFragmentProgress();
                hideProgress();
            }
        }, 600);
    }


    /**
     * 初始化Banner
     */
    private void initBannerView() {
        homeBanner.setBannerStyle(1)
                .setIndicatorGravity(6)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Advertisement advertisement = null;
                        // The tapped position is used directly as an index into
                        // mAdvertisementDataSource; a position outside that list does nothing.
                        if (mAdvertisementDataSource.size() - 1 >= position) {
                            advertisement = mAdvertisementDataSource.get(position);
                        } else {
                            return;
                        }
                        // Only ads with a link URL are recorded as clicked and opened in the
                        // detail screen. Ads without a URL ignore taps.
                        if (advertisement != null && !TextUtils.isEmpty(advertisement.getLinkUrl())) {
                            addClickAd(advertisement.getAdInfoId(), "9", "2");
                            startActivity(new Intent(getActivity(), AdvertisementDetailActivity.class)
                                    .putExtra("Advertisement", advertisement));
                        }
                    }
                })
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The same drawable serves as both placeholder and error image, so a
                        // failed load looks like the default banner.
                        Glide.with(context).load(path).placeholder(R.mipmap.home_banner).error(R.mipmap.home_banner).into(imageView);
                    }
                });

        bannerAdMiddle.setBannerStyle(0)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(context).load(path).into(imageView);
                    }
                });
        bannerAdMiddle.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //中间广告跳转
                addClickAd(mMiddleAdvertisementList.get(position).getAdInfoId(), "9", "2");
                startActivity(new Intent(getActivity(), AdvertisementDetailActivity.class).putExtra("Advertisement", mMiddleAdvertisementList.get(position)));
            }
        });

    }

    /**
     * 初始化菜单栏
     */
    private void setHomeMenuAdapter() {
        if (homeMenuAdapter == null) {
            // The adapter starts with an empty list; the real menu arrives through setDataSource
            // in setHomeMenuData. Items are laid out four per row.
            homeMenuAdapter = new HomeMenuAdapter(getActivity(), new ArrayList<HomeMenuInfo>(), R.layout.item_school_head_layout);
            rvHomeMenu.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            rvHomeMenu.setAdapter(homeMenuAdapter);
            homeMenuAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position can equal the data size, which jumpActivity treats as the
                    // trailing "more" entry.
                    jumpActivity(position);
                }
            });
        } else {
            homeMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化官网资讯
     */
    private void setOfficialWebsiteAdapter() {
        if (officialWebsiteAdapter == null) {
            officialWebsiteAdapter = new OfficialWebsiteAdapter(getActivity(), new ArrayList<HomeListInfo>(), R.layout.adapter_official_website);
            rvHomeArticle.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvHomeArticle.setAdapter(officialWebsiteAdapter);
            officialWebsiteAdapter.setOfficialWebsiteCallBack(new OfficialWebsiteCallBack() {
                @Override
                public void praise(int position) {
                    // A user who is not logged in gets an alert. Confirming it finishes all
                    // activities and opens the login screen; no request is sent.
                    if (!MyDroid.getsInstance().isLogined()) {
                        MaterialDialogUtil.showAlert(getActivity(), "欢迎加入小舟同学,请先进行注册或登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyDroid.getsInstance().uiStateHelper.finishAll();
                                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getActivity(), LoginActivity.class));
                            }
                        });

                        return;
                    }
                    // Position and mArticleAction are recorded before the request so that the
                    // praise reply patches the article list and not the class-circle list.
                    mParentPosition = position;
                    mArticleAction = true;
                    HomeListInfo homeListInfo = officialWebsiteAdapter.getItem(position);

                    showProgress(getString(R.string.loading_text));
                    // Status "0" sends a like and "1" withdraws it. Any other status sends no
                    // request.
                    if ("0".equals(homeListInfo.getFavourStatus())) {
                        showProgress(getString(R.string.loading_text), true);

                        //没有点过赞
                        classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(),
                                homeListInfo.getNewsID(),
                                MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
                    } else if ("1".equals(homeListInfo.getFavourStatus())) {
                        classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(),
                                homeListInfo.getNewsID(),
                                MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
                    }
                }

                @Override
                public void collect(int position) {

                    if (!MyDroid.getsInstance().isLogined()) {
                        MaterialDialogUtil.showAlert(getActivity(), "欢迎加入小舟同学,请先进行注册或登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyDroid.getsInstance().uiStateHelper.finishAll();
                                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getActivity(), LoginActivity.class));
                            }
                        });
                        return;
                    }

                    // Same bookkeeping as praise, so the collection reply updates the article at
                    // this position.
                    mParentPosition = position;
                    mArticleAction = true;
                    HomeListInfo homeListInfo = officialWebsiteAdapter.getItem(position);
                    showProgress(getString(R.string.loading_text));
                    // Status "1" removes the collection and "0" adds it.
                    if ("1".equals(homeListInfo.getCollectionStatus())) {
                        classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                                homeListInfo.getNewsID(),
                                MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
                    } else if ("0".equals(homeListInfo.getCollectionStatus())) {
                        classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                                homeListInfo.getNewsID(),
                                MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
                    }
                }

                @Override
                public void transparent(int position) {
                    if (!MyDroid.getsInstance().isLogined()) {
                        MaterialDialogUtil.showAlert(getActivity(), "欢迎加入小舟同学,请先进行注册或登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyDroid.getsInstance().uiStateHelper.finishAll();
                                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getActivity(), LoginActivity.class));
                            }
                        });
                        return;
                    }

                    // Sharing does not change mArticleAction because it sends no request that
                    // needs a reply handler.
                    mParentPosition = position;
                    HomeListInfo homeListInfo = officialWebsiteAdapter.getItem(position);
                    // An empty news type is set to "1" on the adapter's own item before the share
                    // dialog reads it.
                    if (TextUtils.isEmpty(homeListInfo.getNewsType())) {
                        homeListInfo.setNewsType("1");
                    }
                    ShareDialog mShareDialog = new ShareDialog(getActivity());
                    // When the user is muted the dialog is built with the extra argument true; the
                    // class-circle share in transparent passes false in that case.
                    if (MyDroid.getsInstance().isMuted()) {
                        mShareDialog = new ShareDialog(getActivity(), true);
                    }
                    mShareDialog.setHomeListInfo(homeListInfo);
                    mShareDialog.setType(homeListInfo.getNewsType());
                    // The dialog is stretched to the full screen width and anchored to the bottom.
                    mShareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(getActivity());
                    mShareDialog.getWindow().setGravity(Gravity.BOTTOM);
                    mShareDialog.show();
                }
            });
            officialWebsiteAdapter.setOnArticletemClickListener(new OnArticletemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //跳转到资讯详情
                    startActivity(new Intent(getActivity(), OfficialWebsiteDetailActivity.class)
                            .putExtra("HomeListInfo", (Serializable) homeInfoList.get(position)));

                }

                @Override
                public void onAdvertisementClick(View view, int position) {
                    //跳转到外部广告
                    if (homeInfoList.get(position).getAdOutData() != null) {
                        startActivity(new Intent(getActivity(), AdvertisementDetailActivity.class)
                                .putExtra("Advertisement", homeInfoList.get(position).getAdOutData()));
                    }
                }
            });
        } else {
            officialWebsiteAdapter.notifyDataSetChanged();

        }
    }


    private void setClassMomentNewAdapter() {
        if (classMomentNewAdapter == null) {
            classMomentNewAdapter = new ClassMomentNewAdapter(getActivity(), new ArrayList<ClassCircleInfo>());
            // The fragment itself is the CircleCallBack, so the adapter's like, collect, comment
            // and share taps reach the praise, collect, comment and transparent overrides below.
            classMomentNewAdapter.setCircleCallBack(this);
            rvClassCircle.setLayoutManager(new com.android.baseline.widget.LinearLayoutManager(getActivity()));
            rvClassCircle.setAdapter(classMomentNewAdapter);

            classMomentNewAdapter.setOnItemClickListener(new ClassMomentNewAdapter.OnItemClickListener() {
                @Override
                public void onCommentItemClick(View parent, View v, int position, int commentPosition) {
                    // Muted users get a toast and cannot reply.
                    if (MyDroid.getsInstance().isMuted()) {
                        Toast.makeText(getActivity(), getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Switches to reply mode: the later send uses type 1 and targets the author of
                    // the tapped comment.
                    mParentPosition = position;
                    mCommentPosition = commentPosition;
                    mCommentType = 1;
                    List<CommentInfo> commentInfoList = classCircleInfoList.get(position).getCommentList();
                    if (commentInfoList != null) {
                        commentToUser = commentInfoList.get(commentPosition).getCommentFromUser();
                    }
                    // The input window opens only when a target user was found. Its hint is the
                    // reply prefix followed by that user's name and a colon.
                    if (commentToUser != null) {
                        commentInputWindow.showPopupWindow(getActivity().getWindow().getDecorView(), getResources().getString(R.string.return_message) + commentToUser.getUserName() + ":");
                    }
                }

                /**
                 * 点击班级圈条目跳转详情
                 * @param view
                 * @param position
                 */
                @Override
                public void onItemClick(View view, int position) {
                    // The whole post object is passed to the detail screen as an extra.
                    ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
                    startActivity(new Intent(getActivity(), ClassMomentDetailActivity.class)
                            .putExtra("ClassCircleInfo", classCircleInfo)
                    );
                }

                @Override
                public void onAdvertiseClick(View view, int position) {
                    ClassCircleInfo dataSource = classCircleInfoList.get(position);
                    //广告
                    addClickAd(dataSource.getAdOutData().getAdInfoId(), "1", "1");
                    startActivity(new Intent(getActivity(), AdvertisementDetailActivity.class)
                            .putExtra("Advertisement",dataSource.getAdOutData()));
                }

                /**
                 * 读取转发类型，并且跳转到相应的页面
                 * @param view
                 * @param position
                 */
                @Override
                public void onMomentForwardItemClick(View view, int position) {
                    ClassCircleInfo dataSource = classCircleInfoList.get(position);
                    TranspondInfo transpondInfo = dataSource.getTranspond();

                    // Routes a forwarded post by its news type: "0" and "1" open the article
                    // detail, "2" the class-circle detail, "4", "5", "7" and "8" the growth record
                    // detail, "9" the ad detail with a click record, "10" the activity page, and
                    // "20" the habit detail. "6" and unknown types do nothing.
                    switch (transpondInfo.getNewsType()) {
                        case "0"://校园资讯
                        case "1"://班级通知
                            if (transpondInfo.getNews() != null) {
                                startActivity(new Intent(getActivity(), OfficialWebsiteDetailActivity.class)
                                        .putExtra("HomeListInfo", transpondInfo.getNews()));
                            }
                            break;
                        case "2"://班级动态
                            if (transpondInfo.getClassCircle() != null) {
                                startActivity(new Intent(getActivity(), ClassMomentDetailActivity.class)
                                        .putExtra("ClassCircleInfo", transpondInfo.getClassCircle()));
                            }
                            break;
                        //成长记录
                        case "4":
                        case "5":
                        case "7":
                        case "8":
                            if (transpondInfo.getGrouthRecord() != null) {
                                startActivity(new Intent(getActivity(), GrowthRecordDetailActivity.class)
                                        .putExtra("GrouthRecordInfo", transpondInfo.getGrouthRecord()));
                            }
                            break;
                        case "9"://转发中的广告
                            if (transpondInfo.getAdvertising() != null) {
                                addClickAd(transpondInfo.getAdvertising().getAdInfoId(), "1", "1");
                                startActivity(new Intent(getActivity(), AdvertisementDetailActivity.class)
                                        .putExtra("Advertisement", transpondInfo.getAdvertising()));
                            }
                            break;
                        case "6"://菜谱
                            break;
                        case "10"://活动
                            startActivity(new Intent(getActivity(),
                                    ActivityActivityDetail.class).putExtra("targetURL",
                                    transpondInfo.getActivity().getDetailUrl()));
                            break;
                        case "20"://打卡
                            if (transpondInfo.getHabit() != null) {
                                //TranspondInfo转换为ClassCircleInfo这里只用到他的habit信息
                                Gson gson = new Gson();
                                String data = gson.toJson(transpondInfo.getHabit());
                                startActivity(new Intent(getActivity(), HabitPunchDetailActivity.class).putExtra("classCircleInfo", data));
                            }
                            break;
                        default:
                            break;

                    }

                }


            });

        } else {
            classMomentNewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取首页Banner数据
     */
    private void setBannerData(Message msg) {

        // A failed reply or null data leaves the current banner untouched. Only a successful empty
        // list hides it.
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            if (result.getData() == null) {
                return;
            }
            List<Advertisement> advertisements = (List<Advertisement>) result.getData();
            if (advertisements != null && advertisements.size() > 0) {
                // A non-empty reply replaces the stored ads, so banner click positions refer to
                // this reply.
                if (mAdvertisementDataSource.size() > 0) {
                    mAdvertisementDataSource.clear();
                }
                mAdvertisementDataSource.addAll(advertisements);
                Advertisement data = advertisements.get(0);
                //启动页的广告类型  //0自定义，1app配置
                if ("0".equals(data.getPicType())) {
                    //自定义广告的图片轮播类型 0否，1是
                    if ("1".equals(data.getCarouselStatus())) {
                        listTimes.clear();
                        homeBannerList.clear();
                        for (int i = 0; i < advertisements.size(); i++) {
                            Advertisement currentData = advertisements.get(i);
                            String carouselTime = currentData.getCarouselTime();
                            // Each ad's delay comes from its carouselTime, with 3 used when it is
                            // empty or not positive. For example, the times "5", "" and "0" become
                            // 5, 3 and 3.
                            if (TextUtils.isEmpty(carouselTime)) {
                                carouselTime = "3";
                            }
                            int anInt = Integer.parseInt(carouselTime);
                            if (anInt <= 0) {
                                anInt = 3;
                            }
                            listTimes.add(anInt);
                            // Only the first picture of each ad is shown in carousel mode.
                            homeBannerList.add(currentData.getPicUrlList().get(0));
                        }
                        homeBanner.setImages(homeBannerList)
                                .setDelayTimes(listTimes)
                                .start();
                        homeBanner.startAutoPlay();
                        homeBanner.setVisibility(View.VISIBLE);
                    } else {
                        // Without the carousel flag, every picture of the first ad is shown, each
                        // with the fixed delay 3.
                        listTimes.clear();
                        homeBannerList.clear();
                        for (int i = 0; i < data.getPicUrlList().size(); i++) {
                            listTimes.add(3);
                            homeBannerList.add(data.getPicUrlList().get(i));
                        }
                        homeBanner.setImages(homeBannerList)
                                .setDelayTimes(listTimes)
                                .start();
                        homeBanner.startAutoPlay();
                        homeBanner.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Same layout as the non-carousel branch: all pictures of the first ad, each
                    // with delay 3.
                    listTimes.clear();
                    homeBannerList.clear();
                    for (int i = 0; i < data.getPicUrlList().size(); i++) {
                        listTimes.add(3);
                        homeBannerList.add(data.getPicUrlList().get(i));
                    }
                    homeBanner.setImages(homeBannerList)
                            .setDelayTimes(listTimes)
                            .start();
                    homeBanner.startAutoPlay();
                    homeBanner.setVisibility(View.VISIBLE);
                }
            } else {
                // A successful empty reply stops auto play and hides the banner.
                // mAdvertisementDataSource keeps its previous entries.
                listTimes.clear();
                homeBannerList.clear();
                homeBanner.stopAutoPlay();
                homeBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取首页官网资讯信息列表
     */
    private void getHomeArticleList(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            List<HomeListInfo> info = (List<HomeListInfo>) result.getData();

            // Page one replaces the list and later pages append to it, so a refresh shows only the
            // newest articles.
            if (pageArticleNo == 1) {
                homeInfoList.clear();
            }
            if (info != null) {
                homeInfoList.addAll(info);
            }
            officialWebsiteAdapter.setDataSource(homeInfoList);
            officialWebsiteAdapter.notifyDataSetChanged();

            // The empty view is decided only once both list requests have finished, so a
            // half-finished refresh does not flash it.
            if (isLoadingClassCircle || isLoadingHomeArticle) {
                return;
            }

            // Visibility depends only on class-circle posts; articles alone do not hide the empty
            // view.
            emptyView.setVisibility(classCircleInfoList.size() > 0 ? View.GONE : View.VISIBLE);
        } else if (pageArticleNo > 1) {
            pageArticleNo--;
        }
    }


    /**
     * 获取首页中间广告数据
     */
    private void setAdvertisementData(Message msg) {

        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            if (result.getData() != null) {
                // The field is replaced by the reply's list, so the middle banner click handler
                // reads the new ads.
                mMiddleAdvertisementList = (List<Advertisement>) result.getData();
                if (mMiddleAdvertisementList.size() > 0) {
                    LinkedList<String> imgs = new LinkedList<>();
                    LinkedList<Integer> times = new LinkedList<>();
                    for (int i = 0; i < mMiddleAdvertisementList.size(); i++) {
                        imgs.add(mMiddleAdvertisementList.get(i).getPicUrlList().get(0));
                        // The delay is the parsed carouselTime, or 3 when it is empty or not
                        // positive. For example "4" gives 4 and "-1" gives 3.
                        times.add(TextUtils.isEmpty(mMiddleAdvertisementList.get(i).getCarouselTime()) || Integer.parseInt(mMiddleAdvertisementList.get(i).getCarouselTime()) <= 0 ? 3 : Integer.parseInt(mMiddleAdvertisementList.get(i).getCarouselTime()));
                    }
                    bannerAdMiddle.setImages(imgs)
                            .setDelayTimes(times)
                            .start();
                    bannerAdMiddle.startAutoPlay();
                    bannerAdMiddle.setVisibility(View.VISIBLE);
                } else {
                    // A successful empty list hides the banner. Null data leaves it as it was.
                    bannerAdMiddle.setVisibility(View.GONE);

                }
            }
        }
    }


    /**
     * 获取菜单信息
     */
    private void setHomeMenuData(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            // The server list is stored, given local icons by setMenuDrawable, and then handed to
            // the adapter.
            menuInfoList = (List<HomeMenuInfo>) result.getData();
            setMenuDrawable();
            homeMenuAdapter.setDataSource(menuInfoList);
            homeMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取班级圈主题
     */
    private void getClassMomentTheme(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            ClassMomentTheme classMomentTheme = (ClassMomentTheme) result.getData();

            // The recommended tab is shown only when recommendStatus equals "1". The theme tabs
            // are rebuilt only when a theme list is present.
            String recommendStatus = classMomentTheme.getRecommendStatus();
            vClassTab.isShowRecommend(recommendStatus.equals("1"));
            if (classMomentTheme.getThemeList() != null) {
                List<ThemeDetail> themeDetails = classMomentTheme.getThemeList();
                vClassTab.setHomeTabLayout(themeDetails);
            }
        }

    }

    /**
     * 获取班级圈信息
     */
    private void getClassMomentList(Message msg) {

        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            List<ClassCircleInfo> info = (List<ClassCircleInfo>) result.getData();
            // Page one replaces the posts and later pages append. The adapter is given the same
            // list instance.
            if (pageNo == 1) {
                classCircleInfoList.clear();
            }
            if (info != null) {
                classCircleInfoList.addAll(info);
            }
            classMomentNewAdapter.setDataSource(classCircleInfoList);
            //如果没有数据的情况下上拉加载更多，直接显示没有更多
            if (info == null || info.size() == 0) {
                refreshScrollView.loadMoreFull();
            }

            // Same check as in the article handler: the empty view waits until both list requests
            // are done.
            if (isLoadingClassCircle || isLoadingHomeArticle) {
                return;
            }

            emptyView.setVisibility(classCircleInfoList.size() > 0 ? View.GONE : View.VISIBLE);
        } else if (pageNo > 1) {
            // A failed later page is rolled back so the same page is requested on the next
            // load-more.
            pageNo--;
        }
    }

    /**
     * 设置menu图标
     */
    private void setMenuDrawable() {
        // Icons come from the local MenuData table, matched by item key. Server items with no
        // matching key keep whatever drawable they already had.
        List<HomeMenuInfo> homeMenuInfoList = MenuData.getAllMenuData();

        for (int i = 0; i < menuInfoList.size(); i++) {
            for (int j = 0; j < homeMenuInfoList.size(); j++) {
                if (menuInfoList.get(i).getItemkey().equals(homeMenuInfoList.get(j).getItemkey())) {
                    menuInfoList.get(i).setItemDrawable(homeMenuInfoList.get(j).getItemDrawable());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HomeMenuEven homeMenuEven) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (homeMenuEven.getMsgWhat()) {
            // Code 999 reloads only the menu; the rest of the page stays as it is.
            case 999://默认
                //获取菜单信息
                getHomeMenuData();
                break;
        }
    }

    /**
     * 到相应的activity
     *
     * @param position
     */
    private void jumpActivity(int position) {
        // The adapter offers one position past its data; that extra position opens the "more"
        // screen with the full menu list.
        if (position == homeMenuAdapter.getDataSource().size()) {
            //最后一个跳转到“更多”
            startActivity(new Intent(getActivity(), MoreApplicationActivity.class)
                    .putExtra("HomeMenuList", (Serializable) menuInfoList));
        } else {
            //跳转到相应的页面
            switch (Integer.parseInt(homeMenuAdapter.getDataSource().get(position).getItemkey())) {
                case 1://官网
                    startActivity(new Intent(getActivity(), OfficialWebsiteActivity.class));
                    break;
                case 2://校园动态
                    startActivity(new Intent(getActivity(), CampusDynamicsActivity.class));
                    break;
                case 3://菜谱
                    startActivity(new Intent(getActivity(), CookBookActivity.class));
                    break;
                case 4://成长记录
                    startActivity(new Intent(getActivity(), GrowthRecordChildActivity.class));
                    break;
                case 5://缴费
                    startActivity(new Intent(getActivity(), PaymentActivity.class));
                    break;
                case 6://好习惯
                    startActivity(new Intent(getActivity(), HabitActivity.class));
                    break;
                case 7://班级圈
                    startActivity(new Intent(getActivity(), ClassMomentNewActivity.class));
                    break;
                case 8://消息
                    startActivity(new Intent(getActivity(), MessageMyActivity.class));
                    break;

                case 10://活动
                    startActivity(new Intent(getActivity(), ActivityActivity.class));
                    break;
                case 12://签到
                    startActivity(new Intent(getActivity(), AttendanceNewActivity.class));
                    break;
            }
        }
    }

    @Override
    public void collect(int position) {

        // Marks this as a class-circle action so the collection reply updates classCircleInfoList
        // at this position.
        mParentPosition = position;
        mArticleAction = false;
        //收藏
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
        showFragmentProgress(getString(R.string.loading_text));
        // Status "0" adds a collection; any other status removes it.
        if (classCircleInfo.getCollectionStatus().equals("0")) {
            classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID(), classCircleInfo.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        } else {
            classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID(), classCircleInfo.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        }
    }

    @Override
    public void transparent(int position) {
        // Records the position only; the share dialog is always built with type "2" and the post
        // itself.
        mParentPosition = position;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
        //显示分享dialog
        ShareDialog mShareDialog = new ShareDialog(getActivity());
        if (MyDroid.getsInstance().isMuted()) {
            mShareDialog = new ShareDialog(getActivity(), false);
        }
        mShareDialog.setType("2");
        mShareDialog.setClassCircleInfo(classCircleInfo);
        mShareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(getActivity());
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);
        mShareDialog.show();
    }

    @Override
    public void comment(int position) {
        if (MyDroid.getsInstance().isMuted()) {
            Toast.makeText(getActivity(), getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
            return;
        }

        // Top-level comment: type 0 with no target user, so the send passes empty target fields.
        mParentPosition = position;
        mCommentType = 0;
        commentToUser = null;
        commentInputWindow.showPopupWindow(getActivity().getWindow().getDecorView());
    }

    @Override
    public void praise(int position) {
        mParentPosition = position;
        mArticleAction = false;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
        showFragmentProgress(getString(R.string.loading_text));
        // Status "0" sends a like and "1" withdraws it; the reply is handled in the praiseToServer
        // and cancelPraiseToServer cases of onDataEven.
        if (classCircleInfo.getFavourStatus().equals("0")) {
            //没有点过赞
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), classCircleInfo.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        } else if (classCircleInfo.getFavourStatus().equals("1")) {
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), classCircleInfo.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo.getNewsType());
        }
    }

    /**
     * Called only after the server returns a comment id. It builds the entry from the content and
     * users saved in sendCommentOrReply and appends it to the post at mParentPosition.
     */
    private void addNewComment(String commentId) {
        CommentInfo newCommentInfo = new CommentInfo();
        newCommentInfo.setCommentID(commentId);
        newCommentInfo.setCommentContent(commentContent);
        newCommentInfo.setCommentFromUser(commentFromUser);
        newCommentInfo.setCommentToUser(commentToUser);
        //没有评论过
        if (classCircleInfoList.get(mParentPosition).getCommentList() == null) {
            List<CommentInfo> commentInfoList = new ArrayList<>();
            commentInfoList.add(newCommentInfo);
            classCircleInfoList.get(mParentPosition).setCommentList(commentInfoList);
        } else {
            classCircleInfoList.get(mParentPosition).getCommentList().add(newCommentInfo);
        }
        classMomentNewAdapter.notifyDataSetChanged();
    }

    public void sendCommentOrReply(String msg) {
        // Empty input is rejected with a toast before any request. Otherwise the text is stored
        // for addNewComment.
        if (TextUtils.isEmpty(msg)) {
            showToast("不能提交空内容!");
            return;
        } else {
            commentContent = msg;
        }
        // The target post comes from mParentPosition, which comment or onCommentItemClick set when
        // the input window was opened.
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(mParentPosition);
        String classCircleId = classCircleInfo.getClassCircleID();
        commentFromUser = MyDroid.getsInstance().getUserInfo();
        showFragmentProgress(getString(R.string.loading_text));
        // Type 0 sends empty target user fields. Type 1 sends the id and role of commentToUser,
        // which onCommentItemClick set before opening the window.
        if (mCommentType == 0) {
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), classCircleInfo.getNewsType(), classCircleId, msg, "", "");
        } else if (1 == mCommentType) {
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(), classCircleInfo.getNewsType(), classCircleId, msg, commentToUser.getUserID(), commentToUser.getuRole());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven classCommentEven) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (classCommentEven.getMsgWhat()) {
            // For every post, the first comment with the deleted id is removed, then the whole
            // adapter is refreshed.
            case ClassCommentEven.MSG_DELETE_COMMENT: //删除评论事件
                String commentId = classCommentEven.getCommentId();
                if (classCircleInfoList != null && classCircleInfoList.size() > 0) {
                    for (int i = 0; i < classCircleInfoList.size(); i++) {
                        List<CommentInfo> commentInfoList = classCircleInfoList.get(i).getCommentList();
                        if (commentInfoList != null && commentInfoList.size() > 0) {
                            for (int j = 0; j < commentInfoList.size(); j++) {
                                if (commentInfoList.get(j).getCommentID().equals(commentId)) {
                                    //从数据源中清除
                                    commentInfoList.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                }
                classMomentNewAdapter.notifyDataSetChanged();
                break;
        }
    }


    private void initTopPopupView() {
        // Any exception while building the popup is printed and swallowed, leaving the popup
        // partly wired.
        try {
            mTopPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_new_school_layout, null, false);

            LinearLayout llClassCircleRelease = (LinearLayout) mTopPopupView.findViewById(R.id.ll_class_circle_release);
            LinearLayout llNoticeRelease = (LinearLayout) mTopPopupView.findViewById(R.id.ll_notice_release);
            llClassCircleRelease.setVisibility(View.VISIBLE);
            llNoticeRelease.setVisibility(View.VISIBLE);
            ivAddMenu.setVisibility(View.VISIBLE);
            ivAddMenu.setImageResource(R.mipmap.add_icon);

            llClassCircleRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A talkStatus of "1" on the current class shows the muted toast instead of
                    // opening the publish screen. The popup is dismissed in both cases.
                    if (MyDroid.getsInstance().getCurrentClassInfo() != null
                            && MyDroid.getsInstance().getCurrentClassInfo().getTalkStatus() != null
                            && "1".equals(MyDroid.getsInstance().getCurrentClassInfo().getTalkStatus())) {
                        Toast.makeText(getActivity(), getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                    } else {
                        //班级圈
                        startActivity(new Intent(getActivity(), ClassMomentPublishActivity.class));
                    }

                    if (mTopPopupWindow != null) {
                        mTopPopupWindow.dismiss();
                    }
                }
            });
            llNoticeRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发送消息
                    startActivity(new Intent(getActivity(), MessageEditActivity.class));
                    if (mTopPopupWindow != null) {
                        mTopPopupWindow.dismiss();
                    }
                }
            });

            // Tapping the popup's outer area closes it.
            mTopPopupView.findViewById(R.id.ll_home_window).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTopPopupWindow != null) {
                        mTopPopupWindow.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAddDialog() {
        // The popup window is created on the first tap and reused afterwards. It wraps
        // mTopPopupView, which was inflated in initTopPopupView.
        if (mTopPopupWindow == null) {
            mTopPopupWindow = new PopupWindowCtrlView(getActivity(), mTopPopupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        }

        // The slide-in animation replays on every show.
        mTopPopupView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
        mTopPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, 0, 0);
        mTopPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTopPopupWindow.dismiss();
            }
        });
    }

    /**
     * 点赞更新
     *
     * @param classCircleInfo
     */
    private void updateSingleClassInList(ClassCircleInfo classCircleInfo) {
        // Finds the first post with the same id and redraws only that row instead of the whole
        // list.
        for (int i = 0; i < classCircleInfoList.size(); i++) {
            if (classCircleInfoList.get(i).getClassCircleID().equals(classCircleInfo.getClassCircleID())) {
                classMomentNewAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ClassCircleEven classCircleEven) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (classCircleEven.getMsgWhat()) {
            // Codes 999 and 777 only set needRefresh; the reload runs in the next onResume.
            case 999://默认
            case 777:
                needRefresh = true;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(GrowthRecordEven growthRecordEven) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (growthRecordEven.getMsgWhat()) {
            case 999://默认
                needRefresh = true;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ObservationRecordEven observationRecordEven) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (observationRecordEven.getMsgWhat()) {
            case 999://默认
                needRefresh = true;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(OfficialWebsiteEven officialWebsiteEven) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (officialWebsiteEven.getMsgWhat()) {
            case 999://默认
                needRefresh = true;
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ClassMomentEvent msg) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (msg.getMsgWhat()) {
            case 999://默认
            case ClassMomentEvent.REFRESH:
                needRefresh = true;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HabitPunchEven even) {
        if (getActivity().isFinishing()) {
            return;
        }
        switch (even.getMsgWhat()) {
            case 999://默认
                // Habit events request a refresh only when the user is logged in.
                if (MyDroid.getsInstance().isLogined()) {
                    needRefresh = true;
                }
                break;
        }
    }


}
