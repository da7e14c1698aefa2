/*
 * Lets a teacher compose a new growth-record entry, or edit an existing one, with a theme,
 * content, record date, visibility range, up to nine images and one video. If the starting intent
 * carries "GrouthID", the existing record is fetched and its fields and media are loaded into the
 * form. Picked media arrive through EventBus subscriptions and are kept in lists that the grid
 * adapter also displays. Tapping send runs a fixed chain: check the text fields, then
 * uploadAllPictures, then uploadAllVideos, then growthRecordAdd. Server replies come back through
 * onResponse, keyed by message id, which closes the screen and posts a refresh event.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.GrowthRecordEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.growth.GrowthAddInfo;
import com.rd.buildeducationxzteacher.model.growth.GrowthCreateContentRequestInfo;
import com.rd.buildeducationxzteacher.model.growth.GrowthTheme;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.PictureAndVideoAdapter;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 新版儿童成长档案页面发布添加页面
 *
 */
public class GrowthRecordAddActivity extends AppBasicActivity implements View.OnClickListener {

    /**
     * Bound to the layout ids by the ViewInject annotation; the five views are used only after the
     * base activity has inflated getLayoutId().
     */
    @ViewInject(R.id.et_theme)
    EditText etTheme;
    @ViewInject(R.id.et_content)
    EditText etContent;
    @ViewInject(R.id.tv_record_date)
    TextView tvRecordDate;
    @ViewInject(R.id.tv_see_person)
    TextView tvSeePerson;
    @ViewInject(R.id.rv_picture_and_video)
    RecyclerView rvPictureAndVideo;

    /**
     * Created and registered in initView; every request made through it reports back
     * asynchronously to onResponse, where msg.what names the call.
     */
    private GrowthRecordNewLogic growthRecordNewLogic;

    /**
     * Built once in initRecyclerView with the current list objects; code that later replaces
     * mImageList or mVideoList must pass the new list to the adapter's update methods.
     */
    private PictureAndVideoAdapter pictureAndVideoAdapter;

    /**
     * Holds local file paths picked on the device or http(s) display URLs loaded from an existing
     * record; the upload step tells them apart by the substring "storage" and by the scheme
     * prefix.
     */
    private List<String> mImageList = new ArrayList<>();
    /**
     * Effectively holds zero or one entry, because onVideoEven clears it before adding and the
     * request sends only the first uploaded video.
     */
    private List<String> mVideoList = new ArrayList<>();
    /**
     * Replaced with the full selection from each PhotoEven and handed back to the album screen as
     * "imageList"; deleting an image from the grid also removes its matching entries here.
     */
    private List<MediaBase> mediaBaseList = new ArrayList<>();//相册对比使用
    /**
     * Capture times formatted "yyyy-MM-dd HH:mm". Index i belongs to the media URL at index i of
     * mediaTimeUrlList, so entries are always added or removed in pairs to keep the two lists
     * aligned.
     */
    private List<String> mediaTimeList = new ArrayList<>();
    private List<String> mediaTimeUrlList = new ArrayList<>();//与mediaTimeList一一对应的媒体地址

    /**
     * A new instance is created on each showAlbumDialog call and stays null until the first one,
     * so onClick checks for null before dismissing.
     */
    private PopupWindowCtrlView mAlbumPopupWindow;      // 照相 添加图片的控件
    /**
     * Inflated once in initPopupWindow and reused as the content of every popup instance.
     */
    private View mAlbumView;


    /**
     * Set by the grid's itemClick just before the popup opens; the popup's album and camera
     * buttons read these values through onClick.
     */
    private int albumType = 0;//0 图片  1视频
    private int cameraType = 0;//0 图片  1视频

    /**
     * Visibility code as a string, "0" to "3", with the same meaning as in getVisibleRange; set
     * from a loaded record or from the "position" extra returned by the visibility screen.
     */
    private String visibleRange = "0";

    /**
     * Read only by initData to seed the displayed record date with today's date.
     */
    private String dateTime = DateUtils.getCurrDate("yyyy-MM-dd HH:mm:ss");

    /**
     * Overwritten in initData with the intent extra. A missing extra makes it null, which means
     * create; a non-null value means update the record with this id.
     */
    private String grouthID = "";//判断是新增还是修改
    /**
     * Assigned only when getRecordForUpdate succeeds; the upload methods read it to map display
     * URLs back to the stored URLs.
     */
    private GrowthAddInfo growthAddInfo;

    /**
     * Filled during upload with OSS object names for new files, or with the record's stored
     * picture URLs for reused ones; sent as picUrlList.
     */
    private List<String> mUploadImageList = new ArrayList<>();//上传oss之后的地址
    /**
     * Filled the same way as mUploadImageList; only its first entry is sent, as videoUrl, or ""
     * when it is empty.
     */
    private List<String> mUploadVideoList = new ArrayList<>();//上传oss之后的地址


    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_record_add;
    }

    /**
     * Registers the logic and initialises OSS before any request or upload can start. It also
     * routes the title's right "发送" button and the three row taps to onClick, and builds the grid
     * and the popup content once.
     */
    @Override
    protected void initView() {
        setTitleBar(true, "添加寄语与时刻", true);
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        setRightEditText("发送");
        setRightListener(this);
        initRecyclerView();
        initPopupWindow();
        findViewById(R.id.rl_record_time).setOnClickListener(this);
        findViewById(R.id.rl_see_person).setOnClickListener(this);
        findViewById(R.id.tv_history_theme).setOnClickListener(this);
        MyUtil.setEditTextInhibitInputSpeChat((EditText) findViewById(R.id.et_theme), 10);
    }

    /**
     * The record date is kept only as the text of tvRecordDate in "yyyy.MM.dd" form;
     * selectDateDialog and growthRecordAdd convert that text back into other patterns.
     */
    @Override
    protected void initData() {
        tvRecordDate.setText(DateUtils.formatDate(dateTime, "yyyy-MM-dd", "yyyy.MM.dd"));
        grouthID = getIntent().getStringExtra("GrouthID");
        // Edit mode only: the form stays behind a progress dialog until the getRecordForUpdate
        // reply fills it in onResponse.
        if (grouthID != null) {
            showProgress(getString(R.string.loading_text));
            growthRecordNewLogic.getRecordForUpdate(grouthID);
        }
    }

    /**
     * The send button checks only that theme and content are non-empty; media are optional. The
     * camera and album buttons use the mode chosen by the last grid tap and then close the popup.
     * Request codes 10 and 20 must match the cases in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_edit_btn:
                if (TextUtils.isEmpty(etTheme.getText().toString())) {
                    showToast("请输入主题");
                    return;
                }
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    showToast("请输入内容");
                    return;
                }
                // Starts the upload chain; the request itself is sent only when growthRecordAdd
                // runs at the end of the chain.
                uploadAllPictures();
                break;
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_camera:
                goCameraActivity(cameraType);
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_album:
                selectImage(albumType);
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.rl_record_time:
                selectDateDialog(DateUtils.formatDate(tvRecordDate.getText().toString(), "yyyy.MM.dd", "yyyy-MM-dd"));
                break;
            case R.id.rl_see_person:
                startActivityForResult(new Intent(this, GrowthVisibleActivity.class), 10);
                break;
            case R.id.tv_history_theme:
                startActivityForResult(new Intent(this, GrowthThemeActivity.class), 20);
                break;
        }
    }

    /**
     * Runs only after both upload lists are complete. Create and update build the same request;
     * update additionally sets the grouthID and calls a different logic method.
     */
    private void growthRecordAdd() {
        showProgress(getString(R.string.loading_text));
        GrowthCreateContentRequestInfo growthCreateContentRequestInfo = new GrowthCreateContentRequestInfo();
        growthCreateContentRequestInfo.setUserID(MyDroid.getsInstance().getUserInfo().getUserID());
        growthCreateContentRequestInfo.setuRole(MyDroid.getsInstance().getUserRole());
        growthCreateContentRequestInfo.setChildID(MyDroid.getsInstance().getCurrentChildInfo().getChildID());
        // Submission timestamp taken now, separate from the user-chosen record date below.
        growthCreateContentRequestInfo.setTime(DateUtils.getCurrDate("yyyy-MM-dd HH:mm:ss"));
        growthCreateContentRequestInfo.setSubject(etTheme.getText().toString());
        growthCreateContentRequestInfo.setContent(etContent.getText().toString());
        growthCreateContentRequestInfo.setGrouthType("0");
        // The displayed "yyyy.MM.dd" text is reparsed into the full "yyyy-MM-dd HH:mm:ss" pattern
        // the request uses.
        growthCreateContentRequestInfo.setRecordTime(DateUtils.formatDate(tvRecordDate.getText().toString(), "yyyy.MM.dd", "yyyy-MM-dd HH:mm:ss"));
        growthCreateContentRequestInfo.setVisibleRange(visibleRange);
        growthCreateContentRequestInfo.setMediaType(getMediaType());
        growthCreateContentRequestInfo.setMediaTimeList(mediaTimeList);
        // Display name is the user name and position joined by one space.
        growthCreateContentRequestInfo.setShowName(MyDroid.getsInstance().getUserInfo().getUserName() + " "
                + MyDroid.getsInstance().getUserInfo().getUserPosition());

        if (grouthID != null) {//修改
            growthCreateContentRequestInfo.setGrouthID(grouthID);
            growthCreateContentRequestInfo.setPicUrlList(mUploadImageList);
            growthCreateContentRequestInfo.setVideoUrl(mUploadVideoList.size() > 0 ? mUploadVideoList.get(0) : "");
            growthRecordNewLogic.grouthUpdateContentInfor(growthCreateContentRequestInfo);
        } else {//新建发布
            growthCreateContentRequestInfo.setPicUrlList(mUploadImageList);
            growthCreateContentRequestInfo.setVideoUrl(mUploadVideoList.size() > 0 ? mUploadVideoList.get(0) : "");
            growthRecordNewLogic.grouthCreateContentInfor(growthCreateContentRequestInfo);
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // Fills the form from the fetched record. Integer.parseInt throws if the record's
            // visibility range is not numeric.
            case R.id.getRecordForUpdate://修改
                hideProgress();
                if (checkResponse(msg)) {
                    growthAddInfo = (GrowthAddInfo) ((InfoResult) msg.obj).getData();
                    etTheme.setText(growthAddInfo.getSubject());
                    etContent.setText(growthAddInfo.getContent());
                    tvRecordDate.setText(DateUtils.formatDate(growthAddInfo.getRecordTime(), "yyyy-MM-dd", "yyyy.MM.dd"));
                    tvSeePerson.setText(getVisibleRange(Integer.parseInt(growthAddInfo.getVisibleRange())));
                    visibleRange = growthAddInfo.getVisibleRange();//可见类型

                    // A fresh list replaces the one the adapter was built with, so updateImageList
                    // must pass it on. mediaTimeList gets no entries for the loaded media.
                    mImageList = new ArrayList<>();
                    if (growthAddInfo.getShowPicUrlList() != null) {//图片
                        for (int i = 0; i < growthAddInfo.getShowPicUrlList().size(); i++) {
                            mImageList.add(growthAddInfo.getShowPicUrlList().get(i));
                        }
                        pictureAndVideoAdapter.updateImageList(mImageList);
                        pictureAndVideoAdapter.notifyDataSetChanged();
                    }
                    mVideoList = new ArrayList<>();
                    // The stored video URL decides whether a video exists, but the display URL is
                    // the one placed in the list; uploadAllVideos later maps it back to the stored
                    // URL.
                    if (growthAddInfo.getVideoUrl() != null) {//视频
                        mVideoList.add(growthAddInfo.getShowVideoUrl());
                        pictureAndVideoAdapter.updateVideoList(mVideoList);
                        pictureAndVideoAdapter.updateVideoThumbnailImageUrl(growthAddInfo.getVideoThumbnailImageUrl());
                        pictureAndVideoAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.grouthCreateContentInfor://创建
                hideProgress();
                // On a successful create, returns RESULT_OK to the caller, leaves the screen, and
                // posts GrowthRecordEven(999) to any subscribers.
                if (checkResponse(msg)) {
                    setResult(RESULT_OK);
                    onBackPressed();
                    EventBus.getDefault().post(new GrowthRecordEven(999));
                }
                break;
            case R.id.grouthUpdateContentInfor://修改
                hideProgress();
                if (checkResponse(msg)) {
                    // On a successful update, also finishes any open GrowthRecordDetailActivity
                    // before leaving.
                    MyDroid.getsInstance().uiStateHelper.finishActivity(GrowthRecordDetailActivity.class);
                    onBackPressed();
                    EventBus.getDefault().post(new GrowthRecordEven(999));
                }
                break;
        }
    }

    //多媒体类型
    private String getMediaType() {
        // "2" means images and video, "0" images only, "1" video only, and "" no media; for
        // example, three images and one video give "2".
        String mediaType = "";
        if (mImageList.size() > 0 && mVideoList.size() > 0)
            mediaType = "2";
        else if (mImageList.size() > 0 && mVideoList.size() == 0)
            mediaType = "0";
        else if (mImageList.size() == 0 && mVideoList.size() > 0)
            mediaType = "1";
        return mediaType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases read extras only on RESULT_OK, so a cancelled screen with null data is never
        // dereferenced.
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    // "valueString" is the label shown in the row; "position" is the code that is
                    // sent to the server.
                    String str = data.getStringExtra("valueString");
                    visibleRange = data.getStringExtra("position");
                    tvSeePerson.setText(str);
                }
                break;

            case 20:
                if (resultCode == RESULT_OK) {
                    GrowthTheme growthTheme = (GrowthTheme) data.getSerializableExtra("GrowthTheme");
                    etTheme.setText(growthTheme.getTitleValue());
                }
                break;
        }
    }

    /**
     * Expects and returns dates in "yyyy-MM-dd" form. A date after today is rejected with a toast
     * and the previous date stays shown.
     */
    public void selectDateDialog(String dateTime) {
        SelectYearMonthDateDialog selectYearMonthDateDialog = new SelectYearMonthDateDialog(this, R.style.MyDialogStyleBottom);
        selectYearMonthDateDialog.setPopupSeletYearMonthDatesDialogListener(new SelectYearMonthDateDialog.PopupSeletYearMonthDatesDialogListener() {
            @Override
            public void SaveResultListener(String value, String textValue) {
                if (DateUtils.isMoreThanToday(value)) {
                    showToast("不能选择大于今天的时间!");
                } else {
                    tvRecordDate.setText(DateUtils.formatDate(value, "yyyy-MM-dd", "yyyy.MM.dd"));
                }
            }
        });

        selectYearMonthDateDialog.setCanceledOnTouchOutside(true);
        selectYearMonthDateDialog.setDate(dateTime);
        selectYearMonthDateDialog.show();
    }

    public void goCameraActivity(int cameraType) {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        // stateType 1 asks the camera screen for a photo and 2 for a video; the camera screen is
        // started without waiting for a result.
        if (cameraType == 0)//拍照
            intent.putExtra("stateType", 1);
        else
            intent.putExtra("stateType", 2);//拍摄
        startActivity(intent);
    }

    public void selectImage(int albumType) {
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        // The selection mode is passed as which key is present, "photo" or "video", rather than as
        // a value. maxCount 9 matches the nine-image limit that the grid positions assume.
        if (albumType == 0) {
            bundle.putSerializable("photo", Constants.Type.PHOTO);
        } else {
            bundle.putSerializable("video", Constants.Type.VIDEO);
        }
        bundle.putInt("maxCount", 9);
        bundle.putSerializable("imageList", (Serializable) mediaBaseList);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven even) {
        // The event carries the whole current selection, so mediaBaseList is replaced. Only URLs
        // not already in mImageList are appended, so picking the same item again adds no
        // duplicate. Images deselected in the album are not removed here; removal happens only
        // through the grid's delete callback.
        mediaBaseList = even.getInfo();
        if (mediaBaseList != null && mediaBaseList.size() > 0) {
            for (MediaBase mediaBase : mediaBaseList) {
                if (!mImageList.contains(mediaBase.getImageUrl())) {
                    mImageList.add(mediaBase.getImageUrl());
                    // getCreatedTime() must be a numeric millisecond string.
                    mediaTimeList.add(MyUtil.longToStringNew(Long.parseLong(mediaBase.getCreatedTime()), "yyyy-MM-dd HH:mm"));
                    mediaTimeUrlList.add(mediaBase.getImageUrl());
                }
            }
            pictureAndVideoAdapter.updateImageList(mImageList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven even) {
        // Replaces any previous video: its time entries are dropped first so the two time lists
        // stay aligned. An event with no URL still leaves the list empty; for example, an old
        // video A followed by a new video B leaves [B] and B's time entry only.
        if (mVideoList != null) {
            for (String url : mVideoList) {
                removeMediaTime(url);
            }
            mVideoList.clear();
        }
        MediaBase mediaBase = even.getInfo();
        if (mediaBase != null && !TextUtils.isEmpty(mediaBase.getImageUrl())) {
            mVideoList.add(mediaBase.getImageUrl());
            mediaTimeList.add(MyUtil.longToStringNew(Long.parseLong(mediaBase.getCreatedTime()), "yyyy-MM-dd HH:mm"));
            mediaTimeUrlList.add(mediaBase.getImageUrl());
        }
        pictureAndVideoAdapter.updateVideoList(mVideoList);
    }

    /**
     * Removes the first time entry recorded for url together with its paired URL entry. It does
     * nothing for media that were never added through the events, such as media loaded from an
     * existing record.
     */
    private void removeMediaTime(String url) {
        int index = mediaTimeUrlList.indexOf(url);
        if (index >= 0) {
            mediaTimeUrlList.remove(index);
            mediaTimeList.remove(index);
        }
    }

    /**
     * Grid positions: images take 0 to n-1. With fewer than nine images, position n is the
     * add-image tile and n+1 is the video tile. With nine or more, there is no add tile and the
     * video tile is at n. For example, 3 images give images at 0-2, the add tile at 3 and video at
     * 4; 9 images put video at 9.
     */
    private void initRecyclerView() {
        if (pictureAndVideoAdapter == null) {
            pictureAndVideoAdapter = new PictureAndVideoAdapter(this, mImageList, mVideoList);
            rvPictureAndVideo.setAdapter(pictureAndVideoAdapter);
            rvPictureAndVideo.setLayoutManager(new GridLayoutManager(this, 4));
            pictureAndVideoAdapter.setOnImageAndVideoListener(new PictureAndVideoAdapter.OnImageAndVideoListener() {
                @Override
                public void delete(int position) {
                    // At nine or more images, position n is the video tile; otherwise the video
                    // tile sits one further, at n+1, past the add tile.
                    if (mImageList.size() >= 9) {//满图片了
                        if (position == mImageList.size()) {//删除视频
                            if (mVideoList.size() > 0)
                                removeMediaTime(mVideoList.remove(0));
                            pictureAndVideoAdapter.updateVideoList(mVideoList);
                        } else {//删除图片
                            // Deleting an image also removes its MediaBase entries, so the album
                            // no longer shows it as selected, and its time entry, before removing
                            // the image by position.
                            String delete = mImageList.get(position);
                            Iterator<MediaBase> iterator = mediaBaseList.iterator();
                            while (iterator.hasNext()) {
                                MediaBase mediaBase = iterator.next();
                                if (delete.equals(mediaBase.getImageUrl())) {
                                    iterator.remove();
                                }
                            }
                            removeMediaTime(delete);
                            mImageList.remove(position);
                            pictureAndVideoAdapter.updateImageList(mImageList);
                        }
                    } else {
                        if (position == mImageList.size() + 1) { //删除视频
                            if (mVideoList.size() > 0)
                                removeMediaTime(mVideoList.remove(0));
                            pictureAndVideoAdapter.updateVideoList(mVideoList);
                        } else {
                            String delete = mImageList.get(position);
                            Iterator<MediaBase> iterator = mediaBaseList.iterator();
                            while (iterator.hasNext()) {
                                MediaBase mediaBase = iterator.next();
                                if (delete.equals(mediaBase.getImageUrl())) {
                                    iterator.remove();
                                }
                            }
                            removeMediaTime(delete);
                            mImageList.remove(position);
                            pictureAndVideoAdapter.updateImageList(mImageList);
                        }
                    }
                }

                @Override
                public void itemClick(int position) {
                    // A video tile plays the video if one exists; otherwise it opens the popup in
                    // video mode. The add tile opens the popup in photo mode, and an image tile
                    // opens the preview at that index.
                    if (mImageList.size() >= 9) {
                        if (position == mImageList.size()) {//点击视频
                            if (mVideoList.size() > 0)
                                startActivity(new Intent(GrowthRecordAddActivity.this, VideoPlayActivity.class)
                                        .putExtra("videoUrl", mVideoList.get(0)));
                            else {//点击添加视频
                                albumType = 1;
                                cameraType = 1;
                                showAlbumDialog();
                            }
                        } else {
                            PicturePreviewActivity.actionStart(GrowthRecordAddActivity.this, mImageList, position);
                        }
                    } else {
                        if (position == mImageList.size()) {//点击添加图片的 加号
                            albumType = 0;
                            cameraType = 0;
                            showAlbumDialog();
                        } else if (position == mImageList.size() + 1) {
                            if (mVideoList.size() > 0)
                                startActivity(new Intent(GrowthRecordAddActivity.this, VideoPlayActivity.class)
                                        .putExtra("videoUrl", mVideoList.get(0)));
                            else {//点击添加视频
                                albumType = 1;
                                cameraType = 1;
                                showAlbumDialog();
                            }
                        } else {//点击图片,查看大图
                            PicturePreviewActivity.actionStart(GrowthRecordAddActivity.this, mImageList, position);
                        }
                    }
                }
            });
        } else {
            // On later calls the existing adapter is only told to redraw.
            pictureAndVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化相册弹出控件
     */
    private void initPopupWindow() {
        // Inflated once; every button on it is routed to this activity's onClick, where
        // ll_camera_parent_layout and tv_cancel both just close the popup.
        mAlbumView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout1, null, false);
        mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_album).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * 显示底部 并设置弹出动画
     */
    private void showAlbumDialog() {
        // Hides the keyboard, then shows a new full-screen popup over the shared view at the
        // bottom, with the push_bottom_in animation.
        hideSoftKeyBoard();
        mAlbumPopupWindow = new PopupWindowCtrlView(this, mAlbumView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);

        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mAlbumView.startAnimation(rotate);
        mAlbumPopupWindow.showAtLocation((View) mAlbumView.findViewById(R.id.ll_camera_parent_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }


    /**
     * 上传图片到oss
     */

    private void uploadAllPictures() {
        // Sets the upload-image list before uploadAllVideos runs. If any path contains "storage",
        // http(s) entries that match the record's display URLs reuse the stored URL at the same
        // index, and every other entry is uploaded to OSS. Entries are appended in the order they
        // are resolved, so reused URLs can come before uploaded ones. The chain moves on once the
        // two lists have the same size.
        showProgress(getString(R.string.loading_text));
        if (mImageList.size() > 0) {
            mUploadImageList.clear();
            boolean isHasStorageImage = false;
            for (int i = 0; i < mImageList.size(); i++) {
                if (mImageList.get(i).contains("storage")) {
                    isHasStorageImage = true;
                    break;
                }
            }
            if (isHasStorageImage) {
                for (int i = 0; i < mImageList.size(); i++) {
                    String localUrl = mImageList.get(i);
                    boolean isEquals = false;
                    if (localUrl.startsWith("http://") || localUrl.startsWith("https://")) {
                        // For example, with [display URL X, a local "storage" path], if X matches
                        // index 1 of the record's display list, stored URL 1 is added (size 1 of
                        // 2, no move on yet); the local file then uploads, and its callback brings
                        // the size to 2 and calls uploadAllVideos.
                        for (int j = 0; j < growthAddInfo.getShowPicUrlList().size(); j++) {
                            if (localUrl.equals(growthAddInfo.getShowPicUrlList().get(j))) {
                                isEquals = true;
                                mUploadImageList.add(growthAddInfo.getPicUrlList().get(j));
                                break;
                            }
                        }
                    }
                    if (isEquals) {
                        if (mImageList.size() == mUploadImageList.size()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadAllVideos();
                                }
                            });
                        }
                        continue;
                    }
                    // 调用接口上传图像
                    AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(
                            MyDroid.processImgObjectKey(mImageList.get(i)),
                            mImageList.get(i),
                            "xiaozhou/user/growUpArchives");
                    // 实现接口监听 上传完毕回调
                    AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String objectName) {
                            synchronized (mUploadImageList) {   // uploads report on their own threads
                            mUploadImageList.add(objectName);
                            // 当上传图片地址集合 数量  等于本地集合数量   执行提交接口
                            if (mImageList.size() == mUploadImageList.size()) {
                                hideProgressDialog();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadAllVideos();
                                    }
                                });
                            }
                            }
                        }

                        @Override
                        public void onUploadFileFailed(String errMessage) {
                            hideProgressDialog();
                            showToast(errMessage);
                            rightBtn.setEnabled(true);
                        }
                    });
                }

            } else {
                //不包含本地图片,就不用上传图片,为了在修改时,用到已有图片
                for (int i = 0; i < mImageList.size(); i++) {
                    String localUrl = mImageList.get(i);
                    if (localUrl.startsWith("http://") || localUrl.startsWith("https://")) {
                        for (int j = 0; j < growthAddInfo.getShowPicUrlList().size(); j++) {
                            if (localUrl.equals(growthAddInfo.getShowPicUrlList().get(j))) {
                                mUploadImageList.add(growthAddInfo.getPicUrlList().get(j));
                                break;
                            }
                        }
                    }
                }
                uploadAllVideos();
            }
        } else {
            uploadAllVideos();
        }
    }

    /**
     * 上传视频到OSS
     */
    private void uploadAllVideos() {
        // Follows the same plan as uploadAllPictures for the single video. A reused http(s) entry
        // counts as matching if it equals either the record's display video URL or its thumbnail
        // URL, and is replaced by the stored video URL. Success moves on to growthRecordAdd on the
        // UI thread.
        mUploadVideoList.clear();
        if (mVideoList.size() > 0) {
            boolean isHasStorageImage = false;
            for (int i = 0; i < mVideoList.size(); i++) {
                if (mVideoList.get(i).contains("storage")) {
                    isHasStorageImage = true;
                    break;
                }
            }
            if (isHasStorageImage) {
                for (int i = 0; i < mVideoList.size(); i++) {
                    String localUrl = mVideoList.get(i);
                    boolean isEquals = false;
                    if (localUrl.startsWith("http://") || localUrl.startsWith("https://")) {
                        String videoUrl = growthAddInfo.getShowVideoUrl();
                        String videoThumb = growthAddInfo.getVideoThumbnailImageUrl();
                        if (localUrl.equals(videoUrl) || localUrl.equals(videoThumb)) {
                            isEquals = true;
                            mUploadVideoList.add(growthAddInfo.getVideoUrl());
                        }
                    }
                    if (isEquals) {
                        if (mVideoList.size() == mUploadVideoList.size()) {
                            hideProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    growthRecordAdd();
                                }
                            });
                        }
                        continue;
                    }
                    // 调用接口上传视频
                    AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(
                            MyDroid.processImgObjectKey(mVideoList.get(i)),
                            mVideoList.get(i),
                            "xiaozhou/user/growUpArchives");
                    // 实现接口监听 上传完毕回调
                    AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(String objectName) {
                            mUploadVideoList.add(objectName);
                            // Every upload callback either completes the chain or, when the counts
                            // still differ, closes the dialog and shows "上传视频失败".
                            if (mVideoList.size() == mUploadVideoList.size()) {
                                hideProgressDialog();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        growthRecordAdd();
                                    }
                                });
                            } else {
                                hideProgressDialog();
                                showToast("上传视频失败");
                            }
                        }

                        @Override
                        public void onUploadFileFailed(String errMessage) {
                            hideProgressDialog();
                            showToast(errMessage);
                            rightBtn.setEnabled(true);
                        }
                    });
                }
            } else {
                //不包含本地视频,就不用上传视频,为了在修改时,用到已有视频
                for (int i = 0; i < mVideoList.size(); i++) {
                    String localUrl = mVideoList.get(i);
                    if (localUrl.startsWith("http://") || localUrl.startsWith("https://")) {
                        String videoUrl = growthAddInfo.getShowVideoUrl();
                        String videoThumb = growthAddInfo.getVideoThumbnailImageUrl();
                        if (localUrl.equals(videoUrl) || localUrl.equals(videoThumb)) {
                            mUploadVideoList.add(growthAddInfo.getVideoUrl());
                        }
                    }
                }
                growthRecordAdd();
            }
        } else {
            growthRecordAdd();
        }
    }

    /**
     * Turns visibility codes 0 to 3 into display labels, the same codes that visibleRange sends;
     * any other code gives "".
     */
    private String getVisibleRange(int visibleRange) {
        String visibleRangeStr = "";
        switch (visibleRange) {
            case 0:
                visibleRangeStr = "所有人可见";
                break;
            case 1:
                visibleRangeStr = "所有家长不包括教师";
                break;
            case 2:
                visibleRangeStr = "所有教师不包括家长";
                break;
            case 3:
                visibleRangeStr = "仅自己可见";
                break;
        }
        return visibleRangeStr;
    }
}
