/*
 * Shows a growth-archive home for the currently selected child: a header with the child's avatar,
 * name and age, an ad banner, a paged feed of growth records and entry tiles to related screens.
 * Each onResume resets to page one and requests both the ads and the first page of records.
 * Responses come back through onResponse, keyed by message id, and a shared progress indicator is
 * hidden only after both the list and ad requests have finished. Praise, comment and share taps on
 * a row store the row index in mParentPosition, and the matching response patches that row's data
 * in place before redrawing. Comments deleted elsewhere arrive as EventBus events and are removed
 * from the loaded records.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.comment.CommentInputWindow;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.GrowthRecordEven;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.ObservationRecordEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.callBack.GrowthActionCallBack;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.SchoolInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.model.home.Advertisement;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.GrowthRecordHomeAdapter;
import com.rd.buildeducationxzteacher.ui.main.activity.AdvertisementDetailActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MethodUtil;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener for the header tiles, title button and popup menu rows, and
 * GrowthActionCallBack so the adapter can hand share, comment and praise taps on a row back to
 * this screen.
 */
public class GrowthRecordHomeActivity extends AppBasicActivity implements View.OnClickListener, GrowthActionCallBack {

    @ViewInject(R.id.rv_growth_record)
    RecyclerView rvGrowthRecord;
    @ViewInject(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Created on the first showMenuDialog call and reused after that; onClick null-checks it
     * before dismissing.
     */
    private PopupWindowCtrlView mTopPopupWindow;
    @ViewInject(R.id.empty_view_rl)
    View emptyView;

    @ViewInject(R.id.banner_advertise_middle)
    Banner bannerAdMiddle;
    @ViewInject(R.id.iv_child)
    RoundedImageView ivChild;
    @ViewInject(R.id.tv_child_name)
    TextView tvChildName;
    @ViewInject(R.id.tv_child_age)
    TextView tvChildAge;
    // 人脸信息入口button
    @ViewInject(R.id.upload_face_img_btn)
    private LinearLayout uploadFaceImgBtn;

    /**
     * Tapping this text opens FaceInfoActivity; its container uploadFaceImgBtn is made visible in
     * initView only when the school's face status is "1".
     */
    @ViewInject(R.id.upload_face_img)
    private TextView uploadFaceImg;

    /***
     * 成长记录列表adapter
     */
    private GrowthRecordHomeAdapter growthRecordHomeAdapter;


    /***
     * 当前操作的列表项位置
     */
    private int mParentPosition = 0;

    /**
     * Next page to request, starting at 1. requestFirstPageDataList resets it to 1, and only a
     * non-empty page advances it, so a failed or empty response leaves the same page to be
     * requested again.
     */
    private int pageNo = 1;


    private HomeLogic homeLogic;

    /***
     * 成长记录service
     */
    private GrowthRecordNewLogic growthRecordNewLogic;

    /**
     * 评论
     **/
    private CommentInputWindow commentInputWindow;

    /**
     * 0评论动态，1评论评论
     **/
    private int mCommentType = 0;

    /**
     * Index of the tapped comment inside a record when replying; it is written only in
     * onCommentItemClick.
     */
    private int mCommentPosition = 0;

    private ClassMomentsLogic classMomentsLogic;

    /**
     * Target of a reply, or null for a top-level comment. It is read both when sending and when
     * building the local CommentInfo after the addComment response, so it has to keep its value
     * between those two steps.
     */
    private UserInfo commentToUser;

    /**
     * Saved by sendCommentOrReply so addNewComment can rebuild the comment locally once the server
     * returns only the new ID.
     */
    private UserInfo commentFromUser;

    /**
     * Text of the last comment sent; addNewComment copies it into the local CommentInfo.
     */
    private String commentContent;

    private View mTopPopupView;


    /**
     * Holds every loaded page in order. It is cleared only when a page-1 response arrives, and it
     * is handed to the adapter as its data source after each page.
     */
    private List<GrouthRecordInfo> growthRecordInfoList = new ArrayList<>();

    @Override
    protected void initView() {
        setTitleBar(true, "成长档案", true);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        classMomentsLogic = new ClassMomentsLogic(this, this);
        // Turns the title's right button into the write icon; its click opens the add menu through
        // onClick.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_write, 0);

        commentInputWindow = new CommentInputWindow(this);

        rightBtn.setOnClickListener(this);
        // Must run after commentInputWindow is created above, because it attaches the send
        // listener to that window.
        setListener();

        initRefreshView();

        // Inflates the menu view ahead of time; showMenuDialog only wraps this view in a popup and
        // does not inflate it.
        initMenuPopupView();

        setGrowthRecordHomeAdapter();

        findViewById(R.id.ll_message_moment).setOnClickListener(this);
        findViewById(R.id.ll_observation_record).setOnClickListener(this);
        findViewById(R.id.ll_growth_album).setOnClickListener(this);
        findViewById(R.id.ll_growth_record).setOnClickListener(this);
        findViewById(R.id.ll_growth_honor).setOnClickListener(this);
        uploadFaceImg.setOnClickListener(this);

        // The face-info entry is made visible here only when the school's face status equals "1";
        // a missing school or status leaves it as the layout defines it.
        SchoolInfo schoolInfo = MyDroid.getsInstance().getUserInfo().getSchool();
        if (schoolInfo != null && schoolInfo.getFaceStatus() != null && schoolInfo.getFaceStatus().equals("1")) {
            uploadFaceImgBtn.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        commentInputWindow.setOnCommentInputListener(new CommentInputWindow.OnCommentInputListener() {
            @Override
            public void onSendBtnClicked(String msg) {
                // The typed text goes straight to sendCommentOrReply, which rejects empty input.
                sendCommentOrReply(msg);
            }
        });

        // The banner shows no indicator, and each image is loaded by Glide with center crop.
        bannerAdMiddle.setBannerStyle(BannerConfig.NOT_INDICATOR);
        bannerAdMiddle.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(path).into(imageView);
            }
        });
        bannerAdMiddle.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Reports the click with the tapped ad's ID and the same "11" code that
                // selectAdList sends, then opens the detail screen with the Advertisement as an
                // extra. The position indexes mMiddleAdvertisementList, which setAdvertisementData
                // replaces together with the banner images, so the two stay aligned.
                addClickAd(mMiddleAdvertisementList.get(position).getAdInfoId(), "11", "2");
                startActivity(new Intent(GrowthRecordHomeActivity.this, AdvertisementDetailActivity.class).putExtra("Advertisement", mMiddleAdvertisementList.get(position)));
            }
        });
    }


    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page one and reloads the ads. Load-more requests
                // the current pageNo, which the previous successful response has already advanced.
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


    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_record_home;
    }

    @Override
    protected void initData() {
        ChildInfo childInfo = MyDroid.getsInstance().getCurrentChildInfo();
        // A child sex of "0" picks the son picture, and any other value picks the daughter
        // picture. The same image serves as both the placeholder and the error fallback, and
        // dontAnimate turns off Glide's transition.
        int path = childInfo.getChildSex().equals("0") ? R.mipmap.mine_pic_son : R.mipmap.mine_pic_daughter;
        Glide.with(this)
                .load(childInfo.getHeadAddress())
                .placeholder(path)
                .error(path)
                .dontAnimate()
                .into(ivChild);
        tvChildName.setText(childInfo.getChildName());
        tvChildAge.setText(childInfo.getChildAge());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from the add screens opened
        // from the menu, so new records appear without onActivityResult doing anything.
        requestFirstPageDataList();
    }

    private void requestFirstPageDataList() {
        // Resetting pageNo before the request makes the list response clear the accumulated
        // records instead of appending to them.
        pageNo = 1;
        selectAdList();
        requestDataList();
    }


    /***
     * 获取数据
     */
    private void requestDataList() {
        // The same indicator covers the ad request; hidePageProgress decides when to hide it.
        showProgress(getString(R.string.loading_text));
        onRequestData();
    }

    private void onRequestData() {
        // The flag is set before the request so hidePageProgress keeps the indicator up until this
        // response arrives.
        isLoadingDataList = true;
        // Requests pages of 10 records for the current user, role and selected child; pageNo and
        // the page size are sent as strings.
        growthRecordNewLogic.growthRecordHomeInfoList(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserRole(),
                MyDroid.getsInstance().getCurrentChildInfo().getChildID(),
                String.valueOf(pageNo),
                String.valueOf(10));
    }

    private void selectAdList() {
        // Without a school no ad request is sent and isLoadingADList stays false, so the list
        // response alone hides the progress indicator.
        if (MyDroid.getsInstance().getUserInfo().getSchool() == null) return;
        isLoadingADList = true;
        homeLogic.selectAdList("11", MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID());
    }

    private void addClickAd(String adInfoId, String adType, String adLocation) {
        homeLogic.addClickAd(adInfoId, adType, adLocation);
    }

    private boolean isLoadingDataList = false;
    private boolean isLoadingADList = false;

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);

        switch (msg.what) {
            case R.id.grouthRecordHomeInforList:
                // Both spinners are stopped before the response is checked, whichever gesture
                // started the request, so a failed request still ends the refresh or load-more
                // animation.
                isLoadingDataList = false;
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    List<GrouthRecordInfo> infoList = (List<GrouthRecordInfo>) infoResult.getData();
                    // Only page 1 clears the list; later pages append. For example, page 1 returns
                    // 10 records and pageNo becomes 2; load-more then returns 4, so the list holds
                    // 14 and pageNo becomes 3.
                    if (pageNo == 1) growthRecordInfoList.clear();
                    // Null entries in a page are skipped, and a null page adds nothing.
                    for (int i = 0; infoList != null && i < infoList.size(); i++) {
                        if (infoList.get(i) != null) {
                            growthRecordInfoList.add(infoList.get(i));
                        }
                    }
                    growthRecordHomeAdapter.setDataSource(growthRecordInfoList);
                    growthRecordHomeAdapter.notifyDataSetChanged();

                    emptyView.setVisibility(growthRecordInfoList != null && growthRecordInfoList.size() > 0 ? View.GONE : View.VISIBLE);

                    // A non-empty page advances pageNo and keeps load-more on. An empty or null
                    // page marks no more data and turns load-more off until the next non-empty
                    // page-1 response turns it back on.
                    if (infoList != null && infoList.size() > 0) {
                        pageNo++;
                        smartRefreshLayout.setNoMoreData(false);
                        smartRefreshLayout.setEnableLoadMore(true);
                    } else {
                        smartRefreshLayout.setNoMoreData(true);
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                // Runs whether or not the response succeeded, so the loading flag cleared above
                // always counts.
                hidePageProgress();
                break;
            case R.id.selectAdList:
                isLoadingADList = false;
                setAdvertisementData(msg);
                hidePageProgress();
                break;
            case R.id.addComment:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Object data = infoResult.getData();
                    // The reply carries the new comment's ID. The comment is added locally only
                    // when a non-empty ID is found; otherwise the list stays unchanged.
                    String ID = APKUtil.getValueByJsonObject(data, "commentID");
                    if (!TextUtils.isEmpty(ID))
                        addNewComment(ID);
                }
                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (checkResponse(msg)) {
                    // Applies the result to the row saved in mParentPosition by praise().
                    growthRecordHomeAdapter.getDataSource().get(mParentPosition).setFavourStatus("0");
                    // Removes every entry with the current user's ID from the favour list. The i--
                    // steps back after a removal so the element that shifts into slot i is checked
                    // too.
                    for (int i = 0; i < growthRecordHomeAdapter.getDataSource().get(mParentPosition).getFavourUserList().size(); i++) {
                        if (MyDroid.getsInstance().getUserInfo().getUserID().
                                equals(growthRecordHomeAdapter.getDataSource().get(mParentPosition).
                                        getFavourUserList().get(i).getUserID())) {
                            growthRecordHomeAdapter.getDataSource().get(mParentPosition).getFavourUserList().remove(i);
                            i--;
                        }
                    }
                    growthRecordHomeAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.praiseToServer:
                hideProgress();
                if (checkResponse(msg)) {
                    growthRecordHomeAdapter.getDataSource().get(mParentPosition).setFavourStatus("1");
                    // Marks the row as liked and appends the current user's UserInfo to its favour
                    // list, so the row shows the new like without a reload.
                    growthRecordHomeAdapter.getDataSource().get(mParentPosition).getFavourUserList().add(MyDroid.getsInstance().getUserInfo());
                    growthRecordHomeAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void hidePageProgress() {
        // Hides only when neither request is outstanding. For example, if the list arrives first
        // while the ads are still pending, the indicator stays until the ad response arrives.
        if (!isLoadingDataList && !isLoadingADList)
            hideProgress();
    }

    /**
     * Replaced as a whole by each successful ad response whose data is non-null; banner clicks
     * index into it.
     */
    List<Advertisement> mMiddleAdvertisementList = new ArrayList<>();

    private void setAdvertisementData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult infoResult = (InfoResult) msg.obj;
            // Null data leaves the banner and this list as they were, and an empty list hides the
            // banner.
            if (infoResult.getData() != null) {
                mMiddleAdvertisementList = (List<Advertisement>) infoResult.getData();
                if (mMiddleAdvertisementList.size() > 0) {
                    List<String> picUrls = new LinkedList<>();
                    List<Integer> delayTimes = new LinkedList<>();
                    for (int i = 0; i < mMiddleAdvertisementList.size(); i++) {
                        // Only the first picture of each ad goes to the banner, so each ad needs
                        // at least one picture URL.
                        picUrls.add(mMiddleAdvertisementList.get(i).getPicUrlList().get(0));
                        int delayTime;
                        // A carousel time of "5" gives 5, while "0" or an empty value falls back
                        // to 3. The delays line up one-to-one with picUrls.
                        if (!TextUtils.isEmpty(mMiddleAdvertisementList.get(i).getCarouselTime()) && Integer.parseInt(mMiddleAdvertisementList.get(i).getCarouselTime()) > 0) {
                            delayTime = Integer.parseInt(mMiddleAdvertisementList.get(i).getCarouselTime());
                        } else {
                            delayTime = 3;
                        }
                        delayTimes.add(delayTime);
                    }
                    // Images and per-slide delays are set before start, and auto-play begins
                    // before the banner is shown.
                    bannerAdMiddle.setImages(picUrls).setDelayTimes(delayTimes).start();
                    bannerAdMiddle.startAutoPlay();
                    bannerAdMiddle.setVisibility(View.VISIBLE);
                } else {
                    bannerAdMiddle.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_message_moment://成长消息
                startActivity(new Intent(this, MessageRecordActivity.class));
                break;
            case R.id.ll_growth_album://成长相册
                startActivity(new Intent(this, GrowthAlbumActivity.class));
                break;
            case R.id.ll_growth_record://成长记录
                startActivity(new Intent(this, GrowthRecordActivity.class));
                break;
            case R.id.ll_growth_honor://成长荣誉
                startActivity(new Intent(this, GrowthHonorActivity.class));
                break;
            case R.id.ll_observation_record://观察记录
                startActivity(new Intent(this, ObservationRecordActivity.class));
                break;
            case R.id.title_right_btn://添加
                showMenuDialog();
                break;
            // Tapping the popup's root area, outside the menu rows, closes the menu.
            case R.id.ll_home_window://menuView
                if (mTopPopupWindow != null)
                    mTopPopupWindow.dismiss();
                break;
            case R.id.ll_growth_message_moment_add:
                // Each menu row opens its add screen, using request codes 10, 10 and 30, and
                // closes the menu. The results are not read in onActivityResult; the feed
                // refreshes through onResume instead.
                startActivityForResult(new Intent(this, GrowthRecordAddActivity.class), 10);
                if (mTopPopupWindow != null)
                    mTopPopupWindow.dismiss();
                break;
            case R.id.ll_growth_observation_record_add:
                startActivityForResult(new Intent(this, ObservationRecordTemplateActivity.class), 10);
                if (mTopPopupWindow != null)
                    mTopPopupWindow.dismiss();
                break;
            case R.id.ll_growth_record_add:
                startActivityForResult(new Intent(this, HeightWeightAddActivity.class), 30);
                if (mTopPopupWindow != null)
                    mTopPopupWindow.dismiss();
                break;
            case R.id.upload_face_img:
                startActivity(new Intent(this, FaceInfoActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    private void setGrowthRecordHomeAdapter() {
        if (growthRecordHomeAdapter == null) {
            // The adapter is built once with an empty list; onResponse supplies the real data
            // through setDataSource. Later calls only redraw.
            growthRecordHomeAdapter = new GrowthRecordHomeAdapter(this, new ArrayList<GrouthRecordInfo>());
            rvGrowthRecord.setLayoutManager(new LinearLayoutManager(this));
            rvGrowthRecord.setAdapter(growthRecordHomeAdapter);
            growthRecordHomeAdapter.setGrowthActionCallBack(this);
            growthRecordHomeAdapter.setOnItemClickListener(new GrowthRecordHomeAdapter.OnItemClickListener() {
                @Override
                public void onCommentItemClick(View view, View parentView, int position, int childPosition) {
                    // A reply to a comment stores the record index, the comment index and type 1.
                    // The target is the author of the tapped comment, and the input window opens
                    // with the reply prompt plus that user's name only when a target user is
                    // known.
                    mParentPosition = position;
                    mCommentPosition = childPosition;
                    mCommentType = 1;
                    List<CommentInfo> commentInfoList = growthRecordHomeAdapter.getDataSource().get(position).getCommentList();
                    if (commentInfoList != null) {
                        commentToUser = commentInfoList.get(childPosition).getCommentFromUser();
                    }
                    if (commentToUser != null) {
                        commentInputWindow.showPopupWindow(getWindow().getDecorView(), getResources().getString(R.string.return_message) + commentToUser.getUserName() + ":");
                    }
                }

                @Override
                public void onItemClick(View view, int position) {
                    // Opens the detail screen with the whole record passed as an extra.
                    GrouthRecordInfo grouthRecordInfo = growthRecordHomeAdapter.getDataSource().get(position);
                    startActivity(new Intent(GrowthRecordHomeActivity.this, GrowthRecordDetailActivity.class).putExtra("GrouthRecordInfo", grouthRecordInfo));
                }
            });
        } else {
            growthRecordHomeAdapter.notifyDataSetChanged();
        }
    }

    private void initMenuPopupView() {
        // Inflated only once; each menu row and the root route their clicks to onClick.
        if (mTopPopupView == null) {
            mTopPopupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_growth_record_menu, null, false);
            mTopPopupView.findViewById(R.id.ll_growth_message_moment_add).setOnClickListener(this);
            mTopPopupView.findViewById(R.id.ll_growth_observation_record_add).setOnClickListener(this);
            mTopPopupView.findViewById(R.id.ll_growth_record_add).setOnClickListener(this);
            mTopPopupView.findViewById(R.id.ll_home_window).setOnClickListener(this);
        }
    }

    /**
     * 显示弹出菜单
     */
    private void showMenuDialog() {
        if (mTopPopupWindow == null) {
            // The full-screen popup is built once around the pre-inflated view, so
            // initMenuPopupView must have run first or mTopPopupView would be null.
            mTopPopupWindow = new PopupWindowCtrlView(this, mTopPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // The slide-in animation replays on each show, and the popup is anchored to the top-right
        // of the decor view.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mTopPopupView.startAnimation(animation);
        mTopPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, 0);
        mTopPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTopPopupWindow.dismiss();
            }
        });
    }

    /****
     * 成长记录分享
     */
    @Override
    public void transparent(int position) {
        // The share dialog gets the row's record and type "3", is stretched to the screen width
        // and is placed at the bottom.
        this.mParentPosition = position;
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setGrouthRecordInfo(growthRecordHomeAdapter.getDataSource().get(position));
        shareDialog.setType("3");
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    /***
     * 成长记录评论
     */
    @Override
    public void comment(int position) {
        // A top-level comment uses type 0 and a null target, so sendCommentOrReply sends empty
        // target fields and addNewComment stores no recipient.
        this.mParentPosition = position;
        mCommentType = 0;
        commentToUser = null;
        commentInputWindow.showPopupWindow(getWindow().getDecorView());
    }

    /****
     * 点赞
     */
    @Override
    public void praise(int position) {
        this.mParentPosition = position;
        GrouthRecordInfo mGrowthRecordInfo = growthRecordHomeAdapter.getDataSource().get(position);
        // News type "6" identifies the record by its bodyID and every other type by its grouthID;
        // sendCommentOrReply uses the same rule.
        String infoId = "";
        if (mGrowthRecordInfo.getNewsType().equals("6")) {
            infoId = mGrowthRecordInfo.getBodyID();
        } else {
            infoId = mGrowthRecordInfo.getGrouthID();
        }
        showProgress(getString(R.string.loading_text));
        // Favour status "0" sends a praise request and "1" sends a cancel request; any other value
        // sends no request.
        if (mGrowthRecordInfo.getFavourStatus().equals("0")) {//未点赞
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), infoId, MyDroid.getsInstance().getUserInfo().getuRole(), mGrowthRecordInfo.getNewsType());
        } else if (mGrowthRecordInfo.getFavourStatus().equals("1")) {//已点赞
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), infoId, MyDroid.getsInstance().getUserInfo().getuRole(), mGrowthRecordInfo.getNewsType());
        }
    }

    /**
     * 添加评论对象
     */
    private void addNewComment(String commentId) {
        // Built from the fields saved at send time and appended to row mParentPosition; that row's
        // comment list must be non-null here.
        CommentInfo comment = new CommentInfo();
        comment.setCommentID(commentId);
        comment.setCommentContent(commentContent);
        comment.setCommentFromUser(commentFromUser);
        comment.setCommentToUser(commentToUser);
        growthRecordHomeAdapter.getDataSource().get(mParentPosition).getCommentList().add(comment);
        growthRecordHomeAdapter.notifyDataSetChanged();
    }

    /****
     *  发送评论
     */
    public void sendCommentOrReply(String content) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the server.
        if (TextUtils.isEmpty(content)) {
            showToast("不能提交空内容!");
            return;
        }
        // Saved for addNewComment, which runs only after the addComment response.
        commentContent = content;

        GrouthRecordInfo mGrowthRecordInfo = growthRecordHomeAdapter.getDataSource().get(mParentPosition);
        String infoId = "";
        if (mGrowthRecordInfo.getNewsType().equals("6")) {
            infoId = mGrowthRecordInfo.getBodyID();
        } else {
            infoId = mGrowthRecordInfo.getGrouthID();
        }

        commentFromUser = MyDroid.getsInstance().getUserInfo();
        // Type 0 sends empty target ID and role; type 1 sends the ID and role of commentToUser,
        // which onCommentItemClick has set.
        if (mCommentType == 0) {
            classMomentsLogic.addComment(commentFromUser.getUserID(),
                    commentFromUser.getuRole(), mGrowthRecordInfo.getNewsType(),
                    infoId, content, "", "");
        } else if (1 == mCommentType) {
            classMomentsLogic.addComment(commentFromUser.getUserID(),
                    commentFromUser.getuRole(), mGrowthRecordInfo.getNewsType(),
                    infoId, content, commentToUser.getUserID(),
                    commentToUser.getuRole());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven event) {
        // Events that arrive while the activity is finishing are ignored.
        if (isFinishing())
            return;
        // 1001: 删除评论
        if (event.getMsgWhat() == ClassCommentEven.MSG_DELETE_COMMENT) {
            String mCommentId = event.getCommentId();
            if (growthRecordHomeAdapter.getDataSource() != null
                    && growthRecordHomeAdapter.getDataSource().size() > 0) {
                // Scans every loaded record and removes the first comment whose ID matches; the
                // break stops the loop right after a removal. Records with no comments are
                // skipped, and the list is redrawn afterwards.
                for (int i = 0; i < growthRecordHomeAdapter.getDataSource().size(); i++) {
                    List<CommentInfo> commentInfos = growthRecordHomeAdapter.getDataSource().get(i).getCommentList();
                    if (commentInfos != null && commentInfos.size() > 0) {
                        for (int j = 0; j < commentInfos.size(); j++) {
                            if (commentInfos.get(j).getCommentID().equals(mCommentId)) {
                                commentInfos.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
            growthRecordHomeAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(GrowthRecordEven growthRecordEven) {
        // Returns early if the activity is finishing; otherwise it only reads the event's code and
        // changes no state.
        if (isFinishing())
            return;
        growthRecordEven.getMsgWhat();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ObservationRecordEven observationRecordEven) {
        // Same as the handler above: an early return while finishing, and no state change
        // otherwise.
        if (isFinishing())
            return;
        observationRecordEven.getMsgWhat();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(MessageEven growthRecordEven) {
        // Reads the message code after the finishing check and changes no state.
        if (isFinishing())
            return;
        int what = growthRecordEven.getMessage().what;
    }
}
