/*
 * Shows a child's growth album. On start it asks GrowthRecordNewLogic for the album of the current
 * user, role and child, and getAlbumData spreads the answer over three cover tiles (recent
 * uploads, all photos, all videos) and a month-grouped history list. Tapping a tile or a history
 * item opens GrowthAlbumDetailActivity with the matching list and a MediaType code. The upload
 * button opens a bottom popup that leads to a media picker or the camera. Chosen media come back
 * as EventBus events, are gathered into shared URL, media and time lists, and are passed to
 * GrowthAlbumAddActivity, with isCanJump allowing one launch per resume.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.GrowthAlbumEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.model.AlbumChildInfo;
import com.rd.buildeducationxzteacher.model.AlbumInfo;
import com.rd.buildeducationxzteacher.model.AllAlbumInfo;
import com.rd.buildeducationxzteacher.model.AllVideoInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.MediaInfo;
import com.rd.buildeducationxzteacher.model.PhotoInfo;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.GrowthAlbumAdapter;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 七彩成长相册
 **/
public class GrowthAlbumActivity extends AppBasicActivity implements View.OnClickListener {

    /**
     * Views bound by ViewInject from activity_growth_album; getAlbumData fills the covers, counts
     * and history list after the album response.
     */
    @ViewInject(R.id.tv_recently_count)
    TextView tvRecentlyCount;
    @ViewInject(R.id.iv_recent_upload)
    RoundedImageView ivRecentUpload;
    @ViewInject(R.id.iv_all_photo)
    RoundedImageView ivAllPhoto;
    @ViewInject(R.id.iv_all_video)
    RoundedImageView ivAllVideo;
    @ViewInject(R.id.tv_photo_count)
    TextView tvPhotoCount;
    @ViewInject(R.id.tv_video_count)
    TextView tvVideoCount;
    @ViewInject(R.id.rv_album)
    RecyclerView rvAlbum;
    @ViewInject(R.id.iv_recent_play)
    ImageView ivRecentPlay;
    @ViewInject(R.id.iv_video_play)
    ImageView ivVideoPlay;

    /**
     * Lets only one event open GrowthAlbumAddActivity: it is cleared on launch and set again in
     * onResume, so events before this screen is shown again only update the lists.
     */
    private boolean isCanJump = true;
    private GrowthRecordNewLogic growthRecordNewLogic;
    private GrowthAlbumAdapter growthAlbumAdapter;
    /**
     * Neither field is reassigned in this class, so both stay 0: the album entry always asks the
     * picker for photos and the camera always gets stateType 1.
     */
    private int albumType = 0, cameraType = 0;
    /**
     * Popup content inflated once in initPopupWindow and reused by every popup that
     * showAlbumDialog creates.
     */
    private View mAlbumView;
    private PopupWindowCtrlView mAlbumPopupWindow;
    /**
     * These four lists hold the current selection sent to GrowthAlbumAddActivity; onPhotoEven and
     * onVideoEven refill them and onDataEven empties them.
     */
    private List<String> mImageList = new ArrayList<>();
    private List<String> mVideoList = new ArrayList<>();
    private List<MediaBase> mediaBaseList = new ArrayList<>();
    private List<String> mediaTimeList = new ArrayList<>();
    /**
     * Lists from the last album response, sent as serializable extras to the detail screen; they
     * start empty, so a tile tapped before the response opens the detail with an empty list.
     */
    private List<AlbumChildInfo> albumChildInfoList = new ArrayList<>();
    private List<AllAlbumInfo> allAlbumInfoList = new ArrayList<>();
    private List<AllVideoInfo> allVideoInfoList = new ArrayList<>();

    @Override
    protected void initView() {
        setTitleBar(true, "相册", true);
        // Registered with the base activity so this logic's results reach onResponse.
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        setRightEditText("上传");

        // The right title button reaches onClick under title_right_edit_btn and opens the upload
        // popup.
        setRightListener(this);
        initPopupWindow();
        // The adapter must exist before the response arrives, because getAlbumData sets its data
        // without a null check.
        setGrowthAlbumAdapter();

        findViewById(R.id.rl_recent_upload).setOnClickListener(this);
        findViewById(R.id.rl_all_photo).setOnClickListener(this);
        findViewById(R.id.rl_all_video).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The progress is hidden in onResponse when the album message arrives.
        showProgress(getString(R.string.loading_text));
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_album;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allows forwarding to GrowthAlbumAddActivity again each time this screen comes back to
        // the front, for example on return from it.
        isCanJump = true;
    }

    private void initPopupWindow() {
        mAlbumView = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_class_camera_layout1, null, false);
        // Taps on the popup's background layout reach onClick and dismiss it, just as cancel does.
        mAlbumView.findViewById(R.id.ll_camera_parent_layout)
                .setOnClickListener(this);
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_album).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_edit_btn:
                showAlbumDialog();
                break;
            case R.id.tv_album:
                //相册
                selectImage(albumType);
                // The picker is started first and then the popup is closed; the null and isShowing
                // checks cover a popup that was never created or is already gone.
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_camera:
                //相机
                goCameraActivity(cameraType);
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_cancel:
            case R.id.ll_camera_parent_layout:
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            // MediaType codes sent to the detail screen: "2" for recent, "0" for all photos, "1"
            // for all videos, and "3" for one history item from the adapter listener.
            case R.id.rl_recent_upload:
                //最近七彩成长图片
                startActivity(new Intent(this, GrowthAlbumDetailActivity.class)
                        .putExtra("RecentList", (Serializable) albumChildInfoList)
                        .putExtra("MediaType", "2"));
                break;
            case R.id.rl_all_photo:
                //查看所有图片
                startActivity(new Intent(this, GrowthAlbumDetailActivity.class)
                        .putExtra("ImageList", (Serializable) allAlbumInfoList)
                        .putExtra("MediaType", "0"));
                break;
            case R.id.rl_all_video:
                //查看所有视频
                startActivity(new Intent(this, GrowthAlbumDetailActivity.class)
                        .putExtra("VideoList", (Serializable) allVideoInfoList)
                        .putExtra("MediaType", "1"));
                break;
        }
    }

    private void showAlbumDialog() {
        hideSoftKeyBoard();
        // Each call wraps the same content view in a new full-screen popup, so the background
        // layout covers the screen and can catch dismiss taps.
        mAlbumPopupWindow = new PopupWindowCtrlView(this, mAlbumView,
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, true);
        Animation pushInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.push_bottom_in);
        // The push_bottom_in animation runs on the content view before the popup is placed at the
        // bottom centre.
        mAlbumView.startAnimation(pushInAnimation);
        mAlbumPopupWindow.showAtLocation(
                (View) mAlbumView.findViewById(R.id.ll_camera_parent_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }

    public void goCameraActivity(int cameraType) {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        // Any type other than 0 maps to stateType 2.
        if (cameraType == 0) {
            intent.putExtra("stateType", 1);
        } else {
            intent.putExtra("stateType", 2);
        }
        startActivity(intent);
    }

    public void selectImage(int albumType) {
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        // Photo mode puts Constants.Type.PHOTO under "photo", otherwise VIDEO under "video"; in
        // both cases the current mediaBaseList goes along as "imageList".
        if (albumType == 0) {
            bundle.putSerializable("photo", Constants.Type.PHOTO);
        } else {
            bundle.putSerializable("video", Constants.Type.VIDEO);
        }
        bundle.putSerializable("imageList", (Serializable) mediaBaseList);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    /**
     * Replaces the selection with the event's media: mImageList and mediaTimeList are rebuilt in
     * the same order as the list, and mediaBaseList then points to the event's own list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven even) {
        if (mImageList != null) {
            mImageList.clear();
            mediaTimeList.clear();
        }
        mediaBaseList = even.getInfo();
        if (mediaBaseList != null && mediaBaseList.size() > 0) {
            for (MediaBase mediaBase : mediaBaseList) {
                mImageList.add(mediaBase.getImageUrl());
                // createdTime must be a decimal long string, or Long.parseLong throws
                // NumberFormatException and the rest of the handler does not run.
                mediaTimeList.add(MyUtil.longToStringNew(Long.parseLong(mediaBase.getCreatedTime()), "yyyy-MM-dd HH:mm"));
            }
        }
        // Only the first event since the last onResume opens the add screen; later events still
        // update the lists it was given.
        if (isCanJump) {
            isCanJump = false;
            startActivity(new Intent(this, GrowthAlbumAddActivity.class)
                    .putExtra("mImageList", (Serializable) mImageList)
                    .putExtra("mVideoList", (Serializable) mVideoList)
                    .putExtra("mediaBaseList", (Serializable) mediaBaseList)
                    .putExtra("mediaTimeList", (Serializable) mediaTimeList));
        }
    }

    /**
     * Takes a single video. mVideoList is cleared and gets its URL, and its time is appended to
     * mediaTimeList, which is not cleared here, so times from an earlier photo event stay in front
     * of it. mImageList and mediaBaseList are left as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven even) {
        if (mVideoList != null) {
            mVideoList.clear();
        }
        MediaBase mediaBase = even.getInfo();
        if (mediaBase != null && !TextUtils.isEmpty(mediaBase.getImageUrl())) {
            mVideoList.add(mediaBase.getImageUrl());
            mediaTimeList.add(MyUtil.longToStringNew(Long.parseLong(mediaBase.getCreatedTime()), "yyyy-MM-dd HH:mm"));
        }
        if (isCanJump) {
            isCanJump = false;
            startActivity(new Intent(this, GrowthAlbumAddActivity.class)
                    .putExtra("mImageList", (Serializable) mImageList)
                    .putExtra("mVideoList", (Serializable) mVideoList)
                    .putExtra("mediaBaseList", (Serializable) mediaBaseList)
                    .putExtra("mediaTimeList", (Serializable) mediaTimeList));
        }
    }

    private void setGrowthAlbumAdapter() {
        // Built once with an empty list; any later call only refreshes the rows.
        if (growthAlbumAdapter == null) {
            growthAlbumAdapter = new GrowthAlbumAdapter(this, new ArrayList<>(), R.layout.adapter_growth_album);
            rvAlbum.setLayoutManager(new LinearLayoutManager(this));
            rvAlbum.setAdapter(growthAlbumAdapter);
            growthAlbumAdapter.setOnMonthClickListener(new GrowthAlbumAdapter.OnMonthClickListener() {
                @Override
                public void onClick(int groupPosition, int childPosition) {
                    // groupPosition indexes the adapter's history groups, and childPosition
                    // indexes the photos inside that group.
                    AlbumChildInfo albumChildInfo = growthAlbumAdapter.getDataSource().get(groupPosition);
                    PhotoInfo photoInfo = albumChildInfo.getPhotoListData().get(childPosition);
                    // Wraps the tapped photo in a one-photo group with the same year, so the
                    // detail screen gets the same list-of-groups shape as the other entries.
                    List<AlbumChildInfo> photoList = new ArrayList<>();
                    AlbumChildInfo albumChildInfo1 = new AlbumChildInfo();
                    List<PhotoInfo> photoInfoList = new ArrayList<>();
                    photoInfoList.add(photoInfo);
                    albumChildInfo1.setPhotoListData(photoInfoList);
                    albumChildInfo1.setPhotoListYear(albumChildInfo.getPhotoListYear());
                    photoList.add(albumChildInfo1);
                    startActivity(new Intent(GrowthAlbumActivity.this, GrowthAlbumDetailActivity.class)
                            .putExtra("HistoryList", (Serializable) photoList)
                            .putExtra("MediaType", "3"));
                }
            });
        } else {
            growthAlbumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for the album of the logged-in user, role and current child; the answer reaches
     * onResponse under R.id.grouthImageList.
     */
    private void requestData() {
        growthRecordNewLogic.grouthImageList(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserRole(),
                MyDroid.getsInstance().getCurrentChildInfo().getChildID());
    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        // Messages with any other id are handled only by the base class.
        if (message.what == R.id.grouthImageList) {
            hideProgress();
            getAlbumData(message);
        }
    }

    private void getAlbumData(Message message) {
        // If the check fails, nothing is updated and the covers and counts keep their earlier
        // values.
        if (checkResponse(message)) {
            InfoResult infoResult = (InfoResult) message.obj;
            AlbumInfo albumInfo = (AlbumInfo) infoResult.getData();
            if (albumInfo != null) {
                // The field is replaced even when the new list is null or empty; in that case the
                // recent cover and count keep their earlier values.
                albumChildInfoList = albumInfo.getRecentlyImageList();
                if (albumChildInfoList != null && albumChildInfoList.size() > 0) {
                    // The recent cover is the first media of the first photo of the first recent
                    // group, and each level is checked for being empty.
                    List<PhotoInfo> photoInfoList = albumChildInfoList.get(0).getPhotoListData();
                    if (photoInfoList != null && photoInfoList.size() > 0) {
                        List<MediaInfo> mediaInfoList = photoInfoList.get(0).getMediaList();
                        if (mediaInfoList != null && mediaInfoList.size() > 0) {
                            MediaInfo mediaInfo = mediaInfoList.get(0);
                            // mediaType "0" is an image, loaded directly with the play icon
                            // hidden; any other value is treated as a video, shown by its
                            // thumbnail with the play icon visible.
                            if (mediaInfo.getMediaType().equals("0")) {
                                ivRecentPlay.setVisibility(View.GONE);
                                Glide.with(this)
                                        .load(mediaInfo.getImageUrl())
                                        .placeholder(R.mipmap.image_default).error(R.mipmap.image_default)
                                        .dontAnimate().into(ivRecentUpload);
                            } else {
                                ivRecentPlay.setVisibility(View.VISIBLE);
                                Glide.with(this)
                                        .load(mediaInfo.getVideo().getVideoThumbnailImageUrl())
                                        .placeholder(R.mipmap.image_default).error(R.mipmap.image_default)
                                        .dontAnimate().into(ivRecentUpload);
                            }
                        }
                    }
                    // Counts media entries, not photo entries: two groups whose photos hold 3 and
                    // 2 media and 4 media give 9. This loop expects every group's photo list and
                    // every photo's media list to be non-null.
                    int count = 0;
                    for (int i = 0; i < albumChildInfoList.size(); i++) {
                        for (int j = 0; j < albumChildInfoList.get(i).getPhotoListData().size(); j++) {
                            count += albumChildInfoList.get(i).getPhotoListData().get(j).getMediaList().size();
                        }
                    }
                    tvRecentlyCount.setText("共" + count + "张");
                }
                allAlbumInfoList = albumInfo.getAllPhotoList();
                if (allAlbumInfoList != null && allAlbumInfoList.size() > 0) {
                    Glide.with(this)
                            .load(allAlbumInfoList.get(0).getImageUrl())
                            .placeholder(R.mipmap.image_default).error(R.mipmap.image_default)
                            .dontAnimate().into(ivAllPhoto);
                    // The photo total is the list size, and the first entry is used as the cover.
                    tvPhotoCount.setText("共" + allAlbumInfoList.size() + "张");
                }
                allVideoInfoList = albumInfo.getAllVideoList();
                if (allVideoInfoList != null && allVideoInfoList.size() > 0) {
                    Glide.with(this)
                            .load(allVideoInfoList.get(0).getVideoInfo().getVideoThumbnailImageUrl())
                            .placeholder(R.mipmap.image_default).error(R.mipmap.image_default)
                            .dontAnimate().into(ivAllVideo);
                    // The video cover uses the first video's thumbnail, and the label shows the
                    // list size.
                    tvVideoCount.setText("共" + allVideoInfoList.size() + "个");
                }
                // This local variable shadows the field, so the field keeps the recent list that
                // rl_recent_upload sends.
                List<AlbumChildInfo> albumChildInfoList = albumInfo.getChildHistoryPhotoList();
                // The history list is handed to the adapter as returned, with no null or empty
                // check.
                growthAlbumAdapter.setDataSource(albumChildInfoList);
                growthAlbumAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(GrowthAlbumEven growthAlbumEven) {
        // Events that arrive while the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        // For code 999 the album is requested again and the four selection lists are emptied, so
        // the next picker or camera result starts from nothing.
        if (growthAlbumEven.getMsgWhat() == 999) {
            requestData();
            mImageList.clear();
            mVideoList.clear();
            mediaBaseList.clear();
            mediaTimeList.clear();
        }
    }
}
