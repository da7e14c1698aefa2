/*
 * Shows a class's moment feed with a theme menu, a tab strip, an advertisement banner and a paged
 * list of posts. Requests go out through HomeLogic, ClassMomentsLogic and ClassMomentNewLogic, and
 * their replies come back to onResponse, which switches on msg.what and fills classCircleInfoList
 * and the adapters. The filter state (themeId, queryType, isMyClassMoment) and pageNo are shared
 * by the tab, theme and class-switch listeners, and each of these reloads from page 1 through
 * requestFirstPageDataList. Praise, collect and comment actions store mParentPosition before
 * sending, and the matching response case updates that same list item in place. EventBus
 * subscribers handle comment deletion and habit punch events.
 */
package com.rd.buildeducationxzteacher.ui.classmomentnew;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.LinearLayoutManager;
import com.android.baseline.widget.classmenu.ClassMenuView;
import com.android.baseline.widget.classmenu.ClassTabView;
import com.android.baseline.widget.classmenu.model.ThemeDetail;
import com.android.baseline.widget.comment.CommentInputWindow;
import com.android.baseline.widget.topview.CommonMenu;
import com.android.baseline.widget.topview.CommonMenuView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCircleEven;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.ClassMomentEvent;
import com.rd.buildeducationxzteacher.api.even.HabitPunchEven;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentNewLogic;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.MyIssueInfo;
import com.rd.buildeducationxzteacher.model.TranspondInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.classmoment.ClassMomentTheme;
import com.rd.buildeducationxzteacher.model.home.Advertisement;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitPunchDetailActivity;
import com.rd.buildeducationxzteacher.ui.activity.ActivityActivityDetail;
import com.rd.buildeducationxzteacher.ui.classmomentnew.adapter.ClassMomentMoreMenuAdapter;
import com.rd.buildeducationxzteacher.ui.classmomentnew.adapter.ClassMomentNewAdapter;
import com.rd.buildeducationxzteacher.ui.classmoments.activity.PermissionManageActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.GrowthRecordDetailActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.ui.website.OfficialWebsiteDetailActivity;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the title bar, the top popup and the theme panel, and as the
 * CircleCallBack that the feed adapter calls for praise, collect, share and comment on an item.
 */
public class ClassMomentNewActivity extends AppBasicActivity implements View.OnClickListener, CircleCallBack {

    @ViewInject(R.id.rv_class_circle)
    RecyclerView rvClassCircle;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.empty_view_rl)
    RelativeLayout emptyView;
    @ViewInject(R.id.banner_advertise_middle)
    Banner bannerAdMiddle;

    /**
     * Used only for the banner advertisement list and for reporting advertisement clicks.
     */
    private HomeLogic homeLogic;
    /**
     * Page number of the next request. It is reset to 1 before a first-page load and increased by
     * showPage after a page that returned items.
     */
    private int pageNo = 1;
    /**
     * An empty value sends no theme filter. updateThemeListStates sets it, and the class-switch
     * listener clears it.
     */
    private String themeId = "";
    private String queryType = "0";//查看状态：全部0、我看到的1
    private String parentStatus = "1";
    private boolean isMyClassMoment = false;//是否是我的圈子说说
    private ClassInfo currentClassInfo; // 当前班级

    @ViewInject(R.id.v_class_tab)
    ClassTabView vClassTab;
    @ViewInject(R.id.v_class_menu)
    ClassMenuView vClassMenu;
    @ViewInject(R.id.ll_menu_down)
    LinearLayout llMenuDown;
    @ViewInject(R.id.v_common_menu)
    CommonMenuView vCommonMenu;
    @ViewInject(R.id.ll_more_menu)
    LinearLayout llMoreMenu;
    @ViewInject(R.id.rv_more_menu)
    RecyclerView rvMoreMenu;
    /**
     * Theme grid shown in the expandable panel. It is bound to the same mThemeList as the theme
     * row vClassMenu.
     */
    private ClassMomentMoreMenuAdapter classMomentMoreMenuAdapter;
    @ViewInject(R.id.iv_menu_up)
    ImageView ivMenuUp;
    @ViewInject(R.id.rl_class_moment_theme)
    RelativeLayout rlClassMomentTheme;
    /**
     * Stays null until a theme response arrives. After that, both theme views and
     * updateThemeListStates index into this one list.
     */
    private List<ThemeDetail> mThemeList;

    private int mParentPosition = 0;//操作所属父布局position
    /**
     * Target of a reply. comment() clears it for a comment on the post itself, and
     * onCommentItemClick sets it to the author of the tapped comment.
     */
    private UserInfo commentToUser;
    /**
     * commentFromUser and commentContent are captured in sendCommentOrReply and read back in
     * addNewComment once the server returns the new comment id.
     */
    private UserInfo commentFromUser;
    private String commentContent;
    private CommentInputWindow commentInputWindow;
    private View mTopPopupView;
    /**
     * Created on first use in showMenuDialog and reused after that.
     */
    private PopupWindowCtrlView mTopPopupWindow;
    private int mCommentType = 0;	//评论类型 0对动态进行评论；1对评论进行回复
    private int mCommentPosition = 0;	// 评论列表的item position
    private ClassMomentsLogic classMomentsLogic;
    /**
     * Holds the posts of every page loaded so far. Adapter positions, mParentPosition and the
     * click handlers all index into this list.
     */
    private List<ClassCircleInfo> classCircleInfoList = new ArrayList<>();
    private ClassMomentNewAdapter classMomentNewAdapter;
    private ClassMomentNewLogic classMomentNewLogic;

    /**
     * 切换到当前activity，是否需要刷新状态
     */
    private boolean needRefresh = false;

    @Override
    protected void initView() {
        // The title text set here is replaced by the current class name in initTitleText.
        setTitleBar(true, "班级圈", true);
        // homeLogic and classMomentNewLogic go through registLogic, while classMomentsLogic is
        // built directly. onResponse handles reply ids from all three.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        classMomentsLogic = new ClassMomentsLogic(this, this);
        classMomentNewLogic = (ClassMomentNewLogic) registLogic(new ClassMomentNewLogic(this, this));
        commentInputWindow = new CommentInputWindow(this);
        setRightDrawable(R.mipmap.home_edit);
        setRightListener(this);
        // initTitleText may set this listener again and switches clickability depending on how
        // many classes the user has.
        titleTxt.setOnClickListener(this);
        ivMenuUp.setOnClickListener(this);
        llMenuDown.setOnClickListener(this);
        // Must run after commentInputWindow is created, because it attaches the send listener to
        // that window.
        setListener();
        needRefresh = false;

        // initTitleText sets currentClassInfo, which every later request reads. The adapters are
        // created here so the response handlers find them in place.
        initTitleText();
        initRefreshView();
        initMenuPopupView();
        setClassMomentNewAdapter();
        setClassMomentMoreMenuAdapter();

    }

    /**
     * 初始化班级名称部分
     * 判断是否有多个班级
     */
    private void initTitleText() {
        // Taken from the app-wide singleton. getClassName is called on it straight away, so a
        // current class must already be set.
        currentClassInfo = MyDroid.getsInstance().getCurrentClassInfo();
        titleTxt.setText(currentClassInfo.getClassName());
        // With more than one class, the title becomes a dropdown trigger with a down arrow. With
        // one class, clicks are disabled and the arrow is removed.
        if (MyDroid.getsInstance().getUserInfo().getClassList().size() > 1) {
            titleTxt.setClickable(true);
            titleTxt.setOnClickListener(this);

            titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_home_down, 0);

            titleTxt.setCompoundDrawablePadding(10);
        } else {
            titleTxt.setClickable(false);
            titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Builds one menu entry per class in getClassList order, so the position the menu reports
        // indexes that same list in the onClick listener below.
        List<CommonMenu> commonMenuList = new ArrayList<>();
        for (int i = 0; i < MyDroid.getsInstance().getUserInfo().getClassList().size(); i++) {
            CommonMenu commonMenu = new CommonMenu();
            commonMenu.setName(MyDroid.getsInstance().getUserInfo().getClassList().get(i).getClassName());
            commonMenuList.add(commonMenu);
        }
        vCommonMenu.setData(commonMenuList);
    }

    /**
     * 初始化刷新上下拉刷新视图
     */
    private void initRefreshView() {
        // Pull-down reloads page 1. Pull-up requests the current pageNo, which showPage has
        // already moved past the last loaded page.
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
        // Text sent from the input window goes to sendCommentOrReply, which relies on mCommentType
        // and mParentPosition set when the window was opened.
        commentInputWindow.setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {

            @Override
            public void onSendBtnClicked(String content) {
                sendCommentOrReply(content);
            }
        });
        vCommonMenu.setOnCommonMenuListener(new CommonMenuView.OnCommonMenuListener() {
            @Override
            public void onClick(int position) {
                // The chosen class becomes the app-wide current class and the change is posted on
                // EventBus. The themes and the first page are then reloaded for the new class.
                currentClassInfo = MyDroid.getsInstance().getUserInfo().getClassList().get(position);
                MyDroid.getsInstance().setCurrentClassInfo(currentClassInfo);
                titleTxt.setText(currentClassInfo.getClassName());
                EventBus.getDefault().post(new UserInfoChangEven(1002));

                // Clears the theme filter so the new class's list is not filtered by a theme from
                // the previous class, before both requests are sent.
                themeId = "";
                getClassMomentTheme();
                requestFirstPageDataList();
            }
        });
        // Both the theme row and the grid panel route clicks through updateThemeListStates, so the
        // two views stay in step.
        vClassMenu.setOnMenuClickListener(new ClassMenuView.OnMenuClickListener() {
            @Override
            public void onClick(int position) {
                updateThemeListStates(position);
            }
        });
        vClassTab.setOnTabListener(new ClassTabView.OnTabListener() {
            @Override
            public void onTabSelected(boolean isShowRecommend, int position) {
                // With the recommend layout there are three tabs: 0 is all (queryType "0"), 1 is
                // queryType "1", and 2 is my own posts. Without it there are two tabs: 0 is all
                // and 1 is mine. Picking "mine" keeps the old queryType, because the own-posts
                // request does not send it.
                if (isShowRecommend) {
                    switch (position) {
                        case 0:
                            isMyClassMoment = false;
                            queryType = "0";
                            break;
                        case 1:
                            isMyClassMoment = false;
                            queryType = "1";
                            break;
                        case 2:
                            isMyClassMoment = true;
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            isMyClassMoment = false;
                            queryType = "0";
                            break;
                        case 1:
                            isMyClassMoment = true;
                            break;
                        default:
                            break;
                    }
                }

                requestFirstPageDataList();
            }
        });

        // The banner has no indicator, and each slide is loaded with Glide and center-cropped.
        bannerAdMiddle.setBannerStyle(BannerConfig.NOT_INDICATOR);
        bannerAdMiddle.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context)
                        .load(path)
                        .into(imageView);
            }
        });
        bannerAdMiddle.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Reports the click with codes "10" and "2" before opening the detail screen. The
                // position indexes mMiddleAdvertisementList, which setAdvertisementData fills in
                // the same order as the image URLs.
                addClickAd(mMiddleAdvertisementList.get(position).getAdInfoId(), "10", "2");
                Intent intent = new Intent(ClassMomentNewActivity.this, AdvertisementDetailActivity.class);
                intent.putExtra("Advertisement", mMiddleAdvertisementList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Loads themes and advertisements only. The feed itself is loaded from onResume.
        getClassMomentTheme();
        selectAdList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_moment_new;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads page 1, so changes made in the publish or detail
        // screens show up here.
        needRefresh = false;
        pageNo = 1;
        requestFirstPageDataList();
    }

    private void requestFirstPageDataList() {
        // With pageNo at 1, the response handler clears the list instead of appending to it.
        pageNo = 1;
        requestDataList();
    }

    private void requestDataList() {
        showProgress(getString(R.string.loading_text));
        // The own-posts endpoint gets only pageNo and themeId. The class feed also gets queryType
        // and the class context.
        if (isMyClassMoment) {
            getClassMomentMyList();
        } else {
            getClassMomentList();
        }
    }

    private void getClassMomentTheme() {
        // Requests the theme list for the current class, passing two fixed "0" arguments along
        // with the organization, school and grade ids.
        classMomentNewLogic.selectThemeList(currentClassInfo.getClassID(), "0", "0",
                MyDroid.getsInstance().getUserInfo().getSchool().getOrgId(),
                MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID(),
                currentClassInfo.getGradeId());
    }

    /**
     * 获取班级圈动态
     */
    private void getClassMomentList() {
        showProgress(getString(R.string.loading_text));
        // The page, theme filter, view type, grade, school, organization, class and current child
        // ids are sent, followed by the fixed arguments "0" and "5".
        classMomentNewLogic.getClassMomentList(String.valueOf(pageNo),
                themeId,
                queryType,
                currentClassInfo.getGradeId(),
                MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID(),
                MyDroid.getsInstance().getUserInfo().getSchool().getOrgId(),
                currentClassInfo.getClassID(),
                MyDroid.getsInstance().getCurrentChildInfo().getChildID(),
                "0",
                "5"
        );
    }


    /**
     * 获取已发布的班级圈（我自己的）
     */
    private void getClassMomentMyList() {
        showProgress(getString(R.string.loading_text));

        classMomentNewLogic.getMyPublishedClassCircle(String.valueOf(pageNo),
                themeId
                );
    }

    private void selectAdList() {
        // Advertisements are requested only when the user has a school, because the school id is
        // part of the request.
        if (MyDroid.getsInstance().getUserInfo().getSchool() != null) {
            homeLogic.selectAdList("10", MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID());
        }
    }

    /**
     * Banner slides report clicks with the codes "10" and "2"; feed and forwarded advertisements
     * use "1" and "1".
     */
    private void addClickAd(String adId, String adType, String adSource) {
        homeLogic.addClickAd(adId, adType, adSource);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_btn:
                // If the theme panel is open, the first tap on the right button only closes the
                // panel.
                if(llMoreMenu.getVisibility() == View.VISIBLE) {
                    llMoreMenu.setVisibility(View.GONE);
                    return;
                }
                // Users whose class role is "1" get the popup offering publish and permission
                // management. Other users go straight to publishing unless they are muted.
                if ("1".equals(MyDroid.getsInstance().getCurrentClassInfo().getClassRole())) {
                    showMenuDialog(); // 显示顶部弹出窗口
                } else {
                    if (MyDroid.getsInstance().isMuted()) {
                        Toast.makeText(this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(new Intent(this, ClassMomentPublishActivity.class));
                }
                break;
            case R.id.ll_home_window:
                if (mTopPopupWindow != null) {
                    mTopPopupWindow.dismiss();
                }
                break;
            case R.id.ll_class_moment_add: // 添加班级圈說說
                if (MyDroid.getsInstance().isMuted()) {
                    Toast.makeText(this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(this, ClassMomentPublishActivity.class));
                if (mTopPopupWindow != null) {
                    mTopPopupWindow.dismiss();
                }
                break;
            case R.id.ll_class_moment_auth_manage: // 班级圈权限管理
                // Opens permission management for a result with request code 4, then closes the
                // popup.
                startActivityForResult(new Intent(this, PermissionManageActivity.class), 4);
                if (mTopPopupWindow != null) {
                    mTopPopupWindow.dismiss();
                }
                break;
            case R.id.title_txt:
                // Tapping the title toggles the class dropdown menu.
                vCommonMenu.setVisibility(vCommonMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.ll_menu_down:
                showMoreMenu(true);
                break;
            case R.id.iv_menu_up:
                showMoreMenu(false);
                break;
        }
    }

    /**
     * 顶部三角弹出窗
     */
    private void initMenuPopupView() {
        // The popup layout is inflated once, and its three entries report back to onClick on this
        // activity.
        if (mTopPopupView == null) {
            mTopPopupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_moment_auth_menu, null, false);
            mTopPopupView.findViewById(R.id.ll_class_moment_add).setOnClickListener(this);
            mTopPopupView.findViewById(R.id.ll_class_moment_auth_manage).setOnClickListener(this);
            mTopPopupView.findViewById(R.id.ll_home_window).setOnClickListener(this);
        }
    }

    private void showMenuDialog() {
        if (mTopPopupWindow == null) {
            // Full-screen window over the decor view, anchored at the top right. The slide-in
            // animation is restarted on every show.
            mTopPopupWindow = new PopupWindowCtrlView(this, mTopPopupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mTopPopupView.startAnimation(showAnim);
        mTopPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, 0);
        mTopPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mTopPopupWindow.dismiss();
            }
        });
    }

    /**
     * 显示更多菜单窗口
     *
     * @param isShow
     */
    private void showMoreMenu(boolean isShow) {
        llMoreMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示item
     */
    private void setClassMomentNewAdapter() {
        // The first call creates the adapter with an empty list and wires its callbacks. Later
        // calls only refresh the adapter.
        if (classMomentNewAdapter == null) {
            classMomentNewAdapter = new ClassMomentNewAdapter(this, new ArrayList<ClassCircleInfo>());
            classMomentNewAdapter.setCircleCallBack(this);
            rvClassCircle.setLayoutManager(new LinearLayoutManager(this));
            rvClassCircle.setAdapter(classMomentNewAdapter);

            classMomentNewAdapter.setOnItemClickListener(new ClassMomentNewAdapter.OnItemClickListener() {
                @Override
                public void onCommentItemClick(View view, View pointView, int parentPosition, int commentPosition) {
                    // Muted users cannot reply to a comment.
                    if (MyDroid.getsInstance().isMuted()) {
                        Toast.makeText(ClassMomentNewActivity.this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Type 1 makes sendCommentOrReply send a reply aimed at the author of the
                    // comment at commentPosition inside the post at parentPosition.
                    mParentPosition = parentPosition;
                    mCommentPosition = commentPosition;
                    mCommentType = 1;
                    ClassCircleInfo classCircleInfo = classCircleInfoList.get(parentPosition);
                    List<CommentInfo> commentList = classCircleInfo.getCommentList();
                    // commentToUser is replaced only when the post has a comment list. The input
                    // window opens only when there is a target, prefixed with the return_message
                    // string and the target's name.
                    if (commentList != null) {
                        commentToUser = commentList.get(commentPosition).getCommentFromUser();
                    }
                    if (commentToUser != null) {
                        commentInputWindow.showPopupWindow(getWindow().getDecorView(),
                                getResources().getString(R.string.return_message) + commentToUser.getUserName()
                                        + ":");
                    }
                }

                @Override
                public void onItemClick(View view, int position) {
                    ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
                    Intent intent = new Intent(ClassMomentNewActivity.this, ClassMomentDetailActivity.class);
                    intent.putExtra("ClassCircleInfo", classCircleInfo);
                    startActivity(intent);
                }

                @Override
                public void onAdvertiseClick(View view, int position) {
                    ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);

                    // Feed advertisement items report the click and then open the item's own
                    // advertisement data.
                    addClickAd(classCircleInfo.getAdOutData().getAdInfoId(), "1", "1");

                    Intent intent = new Intent(ClassMomentNewActivity.this, AdvertisementDetailActivity.class);
                    intent.putExtra("Advertisement", classCircleInfo.getAdOutData());
                    startActivity(intent);
                }

                @Override
                public void onMomentForwardItemClick(View view, int position) {
                    ClassCircleInfo classCircleInfo = classCircleInfoList.get(position);
                    TranspondInfo transpondInfo = classCircleInfo.getTranspond();
                    // Forwarded content is routed by newsType: "0"/"1" open website news, "2" a
                    // class moment, "4"/"5"/"7"/"8" a growth record, "9" an advertisement (also
                    // reported), "10" an activity URL and "20" a habit. Any other type does
                    // nothing.
                    switch (transpondInfo.getNewsType()) {
                        case "0":// 官网通知
                        case "1":// 官网公告
                            if (transpondInfo.getNews() != null) {
                                Intent intent1 = new Intent(ClassMomentNewActivity.this, OfficialWebsiteDetailActivity.class).putExtra("HomeListInfo", transpondInfo.getNews());
                                startActivity(intent1);
                            }
                            break;
                        case "2":// 班级圈
                            if (transpondInfo.getClassCircle() != null) {
                                Intent intent = new Intent(ClassMomentNewActivity.this, ClassMomentDetailActivity.class).putExtra("ClassCircleInfo", transpondInfo.getClassCircle());
                                startActivity(intent);
                            }
                            break;
                        case "4":
                        case "5":
                        case "7":
                        case "8":
                            if (transpondInfo.getGrouthRecord() != null) {
                                Intent propicintent = new Intent(ClassMomentNewActivity.this, GrowthRecordDetailActivity.class).putExtra("GrouthRecordInfo", transpondInfo.getGrouthRecord());
                                startActivity(propicintent);
                            }
                            break;
                        case "9":// 广告
                            if (transpondInfo.getAdvertising() != null) {
                                addClickAd(transpondInfo.getAdvertising().getAdInfoId(), "1", "1");
                                Intent intent = new Intent(ClassMomentNewActivity.this, AdvertisementDetailActivity.class);
                                intent.putExtra("Advertisement", transpondInfo.getAdvertising());
                                startActivity(intent);
                            }
                            break;
                        case "10": // 活动
                            Intent intent = new Intent(ClassMomentNewActivity.this, ActivityActivityDetail.class);
                            intent.putExtra("targetURL", transpondInfo.getActivity().getDetailUrl());
                            startActivity(intent);
                            break;
                        case "20":// 习惯
                            if (transpondInfo.getHabit() != null) {
                                // The habit is passed to the detail screen as a Gson JSON string
                                // under the key "classCircleInfo".
                                String habitString = new Gson().toJson(transpondInfo.getHabit());
                                Intent habitintent = new Intent(ClassMomentNewActivity.this, HabitPunchDetailActivity.class).putExtra("classCircleInfo", habitString);
                                startActivity(habitintent);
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

    private void setClassMomentMoreMenuAdapter() {
        if (classMomentMoreMenuAdapter == null) {
            classMomentMoreMenuAdapter = new ClassMomentMoreMenuAdapter(this, new ArrayList<ThemeDetail>(), R.layout.adapter_class_moment_more_menu);
            // The theme panel lays out themes four per row.
            rvMoreMenu.setLayoutManager(new GridLayoutManager(this, 4));
            rvMoreMenu.setAdapter(classMomentMoreMenuAdapter);
            classMomentMoreMenuAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Picking a theme in the grid applies it and closes the panel.
                    updateThemeListStates(position);
                    llMoreMenu.setVisibility(View.GONE);
                }
            });
        } else {
            classMomentMoreMenuAdapter.notifyDataSetChanged();
        }
    }

    private void updateThemeListStates(int position) {
        // The tapped theme flips and all others are cleared, so at most one theme is selected.
        // Example: theme 2 selected and tapped again leaves none selected and themeId ""; tapping
        // theme 3 then selects only 3 and sets its id.
        for (int i = 0; i < mThemeList.size(); i++) {
            ThemeDetail themeDetail = mThemeList.get(i);
            if (i == position) {
                themeDetail.setSelected(!themeDetail.isSelected());
            } else {
                themeDetail.setSelected(false);
            }
        }
        themeId = mThemeList.get(position).isSelected() ? mThemeList.get(position).getId() : "";

        // Reloads page 1 with the new filter, then rebinds both theme views to the updated flags.
        requestFirstPageDataList();

        vClassMenu.setData(mThemeList);
        vClassMenu.setCurrentPosition(position);
        classMomentMoreMenuAdapter.setDataSource(mThemeList);
        classMomentMoreMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        InfoResult infoResult = null;
        // Both loading indicators are stopped for every response type, not only for list
        // responses.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        switch (msg.what) {
            case R.id.class_moment_theme:
                getClassMomentTheme(msg);
                break;
            case R.id.selectAdList:
                setAdvertisementData(msg);
                break;
            case R.id.classCircleNews:
                getClassMomentList(msg);
                // The class feed hides its progress 600 ms late, while the own-posts list hides it
                // at once.
                hideRefeshProgressDelay();
                break;
            case R.id.class_moment_my_release:
                getClassMomentMyList(msg);
                hideProgress();
                break;
            case R.id.praiseToServer:
                // On success the post is marked favoured and the current user is appended. The
                // count is the list size: two likers become three, giving "3". A null or empty
                // list becomes a new one-user list with "1".
                if (checkResponse(msg)) {
                    ClassCircleInfo classCircleInfo1 = classCircleInfoList.get(mParentPosition);
                    classCircleInfo1.setFavourStatus("1");
                    if (classCircleInfo1.getFavourUserList() == null
                            || classCircleInfo1.getFavourUserList().size() == 0) {
                        List<UserInfo> favourUserList = new ArrayList<UserInfo>();
                        favourUserList.add(MyDroid.getsInstance().getUserInfo());
                        classCircleInfo1.setFavourUserList(favourUserList);
                        classCircleInfo1.setFavourNum("1");
                    } else {
                        classCircleInfo1.getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                        classCircleInfo1.setFavourNum(StringUtils.toString(Integer.valueOf(classCircleInfo1.getFavourUserList().size())));
                    }
                    classMomentNewAdapter.notifyDataSetChanged();
                }
                hideProgress();
                break;

            case R.id.cancelPraiseToServer:
                if (checkResponse(msg)) {
                    classCircleInfoList.get(mParentPosition).setFavourStatus("0");
                    // Removes every entry with the current user's id. The i-- keeps the index in
                    // place so the element shifted into slot i is checked too. The count is then
                    // recomputed from the list size.
                    for (int i = 0; i < classCircleInfoList.get(mParentPosition).getFavourUserList().size(); i++) {
                        if (MyDroid.getsInstance().getUserInfo().getUserID()
                                .equals(classCircleInfoList.get(mParentPosition).getFavourUserList().get(i).getUserID())) {
                            classCircleInfoList.get(mParentPosition).getFavourUserList().remove(i);
                            i--;
                        }
                    }
                    classCircleInfoList.get(mParentPosition).setFavourNum(StringUtils
                            .toString(Integer.valueOf(classCircleInfoList.get(mParentPosition).getFavourUserList().size())));
                    classMomentNewAdapter.notifyDataSetChanged();
                }
                hideProgress();
                break;
            case R.id.addCollection:
                if (checkResponse(msg)) {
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
            case R.id.addComment:
                if (checkResponse(msg)) {
                    infoResult = (InfoResult) msg.obj;
                    // The new comment's id is read from the response JSON. The comment is added
                    // locally only when the id is non-empty, so no reload is needed.
                    String commentId = APKUtil.getValueByJsonObject(infoResult.getData(), "commentID");
                    if (!TextUtils.isEmpty(commentId)) {
                        addNewComment(commentId);
                    }
                }
                hideProgress();
                break;

            default:
                break;
        }
    }

    private void hideRefeshProgressDelay() {
        // The Handler posts to the looper of the thread that creates it, which is where onResponse
        // runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 600);
    }


    private void getClassMomentTheme(Message msg) {
        InfoResult infoResult;
        if (checkResponse(msg)) {
            infoResult = (InfoResult) msg.obj;
            ClassMomentTheme themeList = (ClassMomentTheme) infoResult.getData();
            mThemeList = ((ClassMomentTheme) infoResult.getData()).getThemeList();
            if (((ClassMomentTheme) infoResult.getData()).getThemeList() != null) {
                vClassMenu.setData(((ClassMomentTheme) infoResult.getData()).getThemeList());
                // Fewer than 4 themes hides the expand arrow, and 4 or more shows it. For example,
                // 3 themes hide it and 4 show it.
                if (4 > ((ClassMomentTheme) infoResult.getData()).getThemeList().size()) {
                    llMenuDown.setVisibility(View.GONE);
                } else {
                    llMenuDown.setVisibility(View.VISIBLE);
                }
            }
            // The whole theme bar is hidden when the list is null or empty.
            rlClassMomentTheme.setVisibility(((ClassMomentTheme) infoResult.getData()).getThemeList() == null || ((ClassMomentTheme) infoResult.getData()).getThemeList().size() <= 0
                    ? View.GONE : View.VISIBLE);
            if (((ClassMomentTheme) infoResult.getData()).getThemeList() != null) {
                classMomentMoreMenuAdapter.setDataSource(((ClassMomentTheme) infoResult.getData()).getThemeList());
                classMomentMoreMenuAdapter.notifyDataSetChanged();
            }

            // A recommendStatus of "1" switches the tab strip to the three-tab layout that
            // onTabSelected maps.
            String recommendStatus = themeList.getRecommendStatus();
            vClassTab.isShowRecommend(recommendStatus.equals("1"));
            vClassTab.setTabLayout();
        }
    }

    /**
     * Replaced on each successful advertisement response. Banner clicks index into it.
     */
    List<Advertisement> mMiddleAdvertisementList = new ArrayList<>();
    private void setAdvertisementData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            if (infoResult.getData() != null) {
                mMiddleAdvertisementList = (List<Advertisement>) infoResult.getData();
                if (mMiddleAdvertisementList.size() > 0) {
                    List<String> urlsList = new LinkedList<>();
                    List<Integer> delayTimeList = new LinkedList<>();
                    for (int i = 0; i < mMiddleAdvertisementList.size(); i++) {
                        // Each advertisement shows the first picture from its list.
                        urlsList.add(mMiddleAdvertisementList.get(i).getPicUrlList().get(0));
                        // Each slide defaults to 3. A non-empty positive carousel time replaces
                        // it: "5" gives 5, while "0" or "" keep 3.
                        int delayTime = 3;
                        if(!TextUtils.isEmpty(mMiddleAdvertisementList.get(i).getCarouselTime()) &&
                                Integer.parseInt(mMiddleAdvertisementList.get(i).getCarouselTime()) > 0) {
                            delayTime = Integer.parseInt(mMiddleAdvertisementList.get(i).getCarouselTime());
                        }
                        delayTimeList.add(delayTime);
                    }
                    // The image list and the delay list are built in step, so slide i uses delay
                    // i.
                    bannerAdMiddle.setImages(urlsList)
                            .setDelayTimes(delayTimeList)
                            .start();
                    bannerAdMiddle.startAutoPlay();
                    bannerAdMiddle.setVisibility(View.VISIBLE);
                } else {
                    // An empty list hides the banner. A null payload leaves the banner as it was.
                    bannerAdMiddle.setVisibility(View.GONE);
                }
            }
        }
    }

    private void getClassMomentList(Message msg) {
        InfoResult infoResult;
        if (checkResponse(msg)) {
            infoResult = (InfoResult) msg.obj;
            List<ClassCircleInfo> momentList = (List<ClassCircleInfo>) infoResult.getData();
            // Page 1 replaces the feed, and later pages are appended to it.
            if (pageNo == 1) {
                classCircleInfoList.clear();
            }
            classCircleInfoList.addAll(momentList);
            classMomentNewAdapter.setDataSource(classCircleInfoList);
            // An empty result on page 1 shows the empty view and turns load-more off. While the
            // accumulated list has items, pageNo advances and load-more stays on until a page
            // comes back empty.
            showPage(momentList.isEmpty());
        }
    }

    /** Shows the accumulated list: the empty view, or the next page to load while the server page had items. */
    private void showPage(boolean pageEmpty) {
        // Example: page 1 returns 5 posts, so pageNo becomes 2 and load-more is on. Page 2 returns
        // none, so no-more-data is set and pageNo stays at 2.
        if (classCircleInfoList == null || classCircleInfoList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            emptyView.setVisibility(View.GONE);
            // An empty server page on a non-empty list only marks no more data. Load-more stays
            // enabled and pageNo does not change.
            if (pageEmpty) {
                smartRefreshLayout.setNoMoreData(true);
            } else {
                pageNo++;
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(true);
            }
        }
    }

    private void getClassMomentMyList(Message msg) {
        InfoResult infoResult;
        if (checkResponse(msg)) {
            infoResult = (InfoResult) msg.obj;
            List<MyIssueInfo.publishedInfo> publishedList = ((MyIssueInfo) infoResult.getData()).getPublishedList();
            // Same paging rule as the class list: page 1 clears, later pages append, and pageNo
            // advances only while the list is non-empty and the server page is not.
            if (pageNo == 1) {
                classCircleInfoList.clear();
            }
            // Only entries with newsType "2" and a non-null object are kept. Each object is turned
            // into JSON with Gson and parsed back as a ClassCircleInfo, so a page may add fewer
            // posts than the server returned.
            for(int i = 0; i < publishedList.size(); i++) {
                MyIssueInfo.publishedInfo info = publishedList.get(i);
                if (info.getObject() != null) {
                    String object = new Gson().toJson(publishedList.get(i).getObject());
                    if (!TextUtils.isEmpty(object) && publishedList.get(i).getNewsType().equals("2")) {
                        ClassCircleInfo classCircleInfo = new Gson().fromJson(object, ClassCircleInfo.class);
                        classCircleInfoList.add(classCircleInfo);
                    }
                }
            }

            classMomentNewAdapter.setDataSource(classCircleInfoList);
            // The end-of-list decision uses the server page size, not the number of posts kept by
            // the filter.
            showPage(publishedList.isEmpty());
        }
    }

    @Override
    public void collect(int parentPosition) {
        // Stores the position so the collection response updates this post. A status of "0" sends
        // add, and any other status sends cancel.
        mParentPosition = parentPosition;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(parentPosition);
        showProgress(getString(R.string.loading_text));
        if (classCircleInfo.getCollectionStatus().equals("0")) {
            classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                    classCircleInfo.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(),
                    classCircleInfo.getNewsType());
        } else {
            classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID(),
                    classCircleInfo.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(),
                    classCircleInfo.getNewsType());
        }
    }

    @Override
    public void transparent(int parentPosition) {
        // Muted users get the dialog built with the extra true flag. The dialog gets type "2" and
        // is shown full width at the bottom.
        mParentPosition = parentPosition;
        ClassCircleInfo classCircleInfo = classCircleInfoList.get(parentPosition);
        ShareDialog shareDialog = new ShareDialog(this);
        if (MyDroid.getsInstance().isMuted()) {
            shareDialog = new ShareDialog(this, true);
        }
        shareDialog.setType("2");
        shareDialog.setClassCircleInfo(classCircleInfo);
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void comment(int parentPosition) {
        if (MyDroid.getsInstance().isMuted()) {
            Toast.makeText(this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
            return;
        }
        mParentPosition = parentPosition;
        // Type 0 with commentToUser cleared makes the request and the local comment carry no reply
        // target.
        mCommentType = 0;
        commentToUser = null;
        commentInputWindow.showPopupWindow(getWindow().getDecorView());
    }

    @Override
    public void praise(int parentPosition) {
        // A favour status of "0" sends a praise, "1" sends a cancel, and any other status sends no
        // request.
        mParentPosition = parentPosition;
        ClassCircleInfo classCircleInfo1 = classCircleInfoList.get(parentPosition);
        showProgress(getString(R.string.loading_text));
        if (classCircleInfo1.getFavourStatus().equals("0")) {
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(),
                    classCircleInfo1.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo1.getNewsType());
        } else if (classCircleInfo1.getFavourStatus().equals("1")) {
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(),
                    classCircleInfo1.getClassCircleID(), MyDroid.getsInstance().getUserInfo().getuRole(), classCircleInfo1.getNewsType());
        }
    }

    private void addNewComment(String commentId) {
        // Builds the local comment from the content, author and target captured at send time, and
        // adds it to the post at mParentPosition, creating the list when it is null.
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentID(commentId);
        commentInfo.setCommentContent(commentContent);
        commentInfo.setCommentFromUser(commentFromUser);
        commentInfo.setCommentToUser(commentToUser);
        if (classCircleInfoList.get(mParentPosition).getCommentList() == null) {
            List<CommentInfo> commentInfoList = new ArrayList<>();
            commentInfoList.add(commentInfo);
            classCircleInfoList.get(mParentPosition).setCommentList(commentInfoList);
        } else {
            classCircleInfoList.get(mParentPosition).getCommentList().add(commentInfo);
        }
        classMomentNewAdapter.notifyDataSetChanged();
    }

    public void sendCommentOrReply(String content) {
        // Empty text is refused with a toast before any progress is shown or any request is sent.
        if (TextUtils.isEmpty(content)) {
            showToast("不能提交空内容!");
            return;
        }
        showProgress(getString(R.string.loading_text));
        commentContent = content;
        ClassCircleInfo classCircleInfo1 = classCircleInfoList.get(mParentPosition);
        String classCircleID = classCircleInfo1.getClassCircleID();
        // Stores the current user as the author that addNewComment puts on the new comment.
        commentFromUser = MyDroid.getsInstance().getUserInfo();

        // A comment on the post sends empty target id and role. A reply sends the target user's id
        // and role.
        if (mCommentType == 0) {// 回复动态
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(),
                    classCircleInfo1.getNewsType(), classCircleID,
                    commentContent, "", "");
        } else if (1 == mCommentType) {// 回复评论
            classMomentsLogic.addComment(commentFromUser.getUserID(), commentFromUser.getuRole(),
                    classCircleInfo1.getNewsType(), classCircleID,
                    commentContent, commentToUser.getUserID(), commentToUser.getuRole());
        }
    }

    //删除评论通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven classCommentEven) {
        // Skips the update while the activity is finishing. For a delete event, each post drops
        // the first comment whose id matches.
        if (!ClassMomentNewActivity.this.isFinishing()) {
            if (classCommentEven.getMsgWhat() == ClassCommentEven.MSG_DELETE_COMMENT) {
                String deletCommentId = classCommentEven.getCommentId();
                if (classCircleInfoList != null && classCircleInfoList.size() > 0) {
                    for (int i = 0; i < classCircleInfoList.size(); i++) {
                        List<CommentInfo> commentInfoList = classCircleInfoList.get(i).getCommentList();
                        if (commentInfoList != null && commentInfoList.size() > 0) {
                            for (int j = 0; j < commentInfoList.size(); j++) {
                                if (commentInfoList.get(j).getCommentID().equals(deletCommentId)) {
                                    commentInfoList.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                }
                classMomentNewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ClassCircleEven classCircleEven) {
        if (!ClassMomentNewActivity.this.isFinishing()) {
            classCircleEven.getMsgWhat();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ClassMomentEvent classMomentEvent) {
        if (!ClassMomentNewActivity.this.isFinishing()) {
            classMomentEvent.getMsgWhat();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(HabitPunchEven habitPunchEven) {
        if(!ClassMomentNewActivity.this.isFinishing()){
            // Only event code 999, with a logged-in user, sets needRefresh.
            if(habitPunchEven.getMsgWhat() == 999 && MyDroid.getsInstance().isLogined()){
                needRefresh = true;
            }
        }
    }
}
