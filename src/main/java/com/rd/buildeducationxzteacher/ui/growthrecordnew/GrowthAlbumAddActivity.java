/*
 * Lets a teacher send an already chosen set of photos, or a video, as one growth record. The lists
 * arrive in the launching Intent, can be edited in a four-column grid, and are replaced when
 * PhotoEven or VideoEven is posted. Pressing the title bar's send button runs a fixed chain: each
 * image is uploaded to Aliyun OSS, then each video, then growthRecordAdd sends the collected
 * object names, record date and visibility range through GrowthRecordNewLogic. After a successful
 * create, onResponse posts GrowthAlbumEven(999) and closes the screen. The chooser popup refuses
 * photo mode while a video is held and video mode while photos are held.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.view.SelectYearMonthDateDialog.SelectYearMonthDateDialog;
import com.android.baseline.widget.calendar.util.DateUtils;
import com.android.baseline.widget.dialog.LoadingDialog;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.GrowthAlbumEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordNewLogic;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.growth.GrowthCreateContentRequestInfo;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.PictureAndVideoAdapter;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 成长档案 －己上传相册批量新增Activity
 */
public class GrowthAlbumAddActivity extends AppBasicActivity implements View.OnClickListener {

    @ViewInject(R.id.rv_picture_and_video)
    RecyclerView rvPictureAndVideo;
    private PictureAndVideoAdapter pictureAndVideoAdapter;
    @ViewInject(R.id.tv_record_date)
    TextView tvRecordDate;
    @ViewInject(R.id.tv_see_person)
    TextView tvSeePerson;
    private GrowthRecordNewLogic growthRecordNewLogic;
    private View mAlbumView;
    /**
     * Chooser mode: 0 means photos and 1 means video. itemClick sets both fields before
     * showAlbumDialog, and onClick passes them to selectImage and goCameraActivity.
     */
    private int albumType = 0;
    private int cameraType = 0;
    private PopupWindowCtrlView mAlbumPopupWindow;
    /**
     * Visibility range sent with the record. It stays "0" until GrowthVisibleActivity returns a
     * "position" extra.
     */
    private String visibleRange = "0";
    /**
     * Local paths of the chosen images. Index i must match entry i of mediaBaseList, because
     * delete removes the same index from both lists.
     */
    private List<String> mImageList = new ArrayList<>();
    private List<String> mVideoList = new ArrayList<>();
    private List<MediaBase> mediaBaseList = new ArrayList<>();
    /**
     * Holds one "yyyy-MM-dd HH:mm" time per chosen item, sent as the record's media times. Both
     * event handlers clear it first, so it reflects only the latest pick, whether photos or a
     * video.
     */
    private List<String> mediaTimeList = new ArrayList<>();
    /**
     * Time at which the activity object was created. It is used only to seed the record date shown
     * in tvRecordDate.
     */
    private String dateTime = DateUtils.getCurrDate("yyyy-MM-dd HH:mm:ss");
    /**
     * OSS object names returned by successful uploads. Each stage compares this list's size with
     * the size of the local list to detect when every file has finished.
     */
    private List<String> mUploadImageList = new ArrayList<>();
    private List<String> mUploadVideoList = new ArrayList<>();
    LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        setTitleBar(true, "相册上传", true);
        growthRecordNewLogic = (GrowthRecordNewLogic) registLogic(new GrowthRecordNewLogic(this, this));
        // The OSS client is set up here, before the send button can trigger uploadAllPictures.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        setRightEditText("发送");
        // Send clicks reach onClick, where the title_right_edit_btn case starts the upload chain.
        setRightListener(this);

        initRecyclerView();
        initPopupWindow();
        findViewById(R.id.rl_record_time).setOnClickListener(this);
        findViewById(R.id.rl_see_person).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Converts the yyyy-MM-dd date to the dotted yyyy.MM.dd form. onClick and growthRecordAdd
        // later parse that form back.
        tvRecordDate.setText(DateUtils.formatDate(dateTime, "yyyy-MM-dd", "yyyy.MM.dd"));

        // The Intent extras replace the empty lists the fields started with. The new lists are
        // pushed to the adapter below when it already exists.
        mImageList = (List<String>) getIntent().getSerializableExtra("mImageList");
        mVideoList = (List<String>) getIntent().getSerializableExtra("mVideoList");
        mediaBaseList = (List<MediaBase>) getIntent().getSerializableExtra("mediaBaseList");
        mediaTimeList = (List<String>) getIntent().getSerializableExtra("mediaTimeList");
        // Builds a normalised copy of the times. An entry that is empty, or for which
        // MyUtil.compareData returns true against the current moment, becomes the current time in
        // the same pattern. The list is then refilled in place, so its size and order still match
        // the media.
        if (mediaTimeList != null && mediaTimeList.size() > 0) {
            List<String> dd = new ArrayList<>();
            for (int i = 0; i < mediaTimeList.size(); i++) {
                String timestamp = mediaTimeList.get(i);
                // Each entry is parsed with the pattern "yyyy-MM-dd HH:mm".
                Date pickTime = DateUtils.stringToDate(timestamp, "yyyy-MM-dd HH:mm");

                if (TextUtils.isEmpty(timestamp) || MyUtil.compareData(pickTime, new Date()))
                    timestamp = DateUtils.getCurrDate("yyyy-MM-dd HH:mm");
                dd.add(timestamp);
            }
            mediaTimeList.clear();
            mediaTimeList.addAll(dd);
        }
        if (pictureAndVideoAdapter != null) {
            pictureAndVideoAdapter.updateImageList(mImageList);
            pictureAndVideoAdapter.updateVideoList(mVideoList);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_edit_btn:
                uploadAllPictures();
                break;
            case R.id.rl_see_person:
                // Request code 10 is matched in onActivityResult, which reads the chosen
                // visibility from the result.
                startActivityForResult(new Intent(this, GrowthVisibleActivity.class), 10);
                break;
            case R.id.rl_record_time:
                // This local variable shadows the field. It turns the displayed yyyy.MM.dd text
                // back into yyyy-MM-dd so the dialog opens on the day currently shown.
                String dateTime = DateUtils.formatDate(tvRecordDate.getText().toString(), "yyyy.MM.dd", "yyyy-MM-dd");
                selectDateDialog(dateTime);
                break;
            // Tapping the popup's backdrop or Cancel only closes it, with no selection.
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_album:
                // albumType and cameraType were set by itemClick, so the picker or camera opens
                // for whichever media the tapped slot stands for.
                selectImage(albumType);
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
        }
    }

    public void newShowProgress(String text, boolean cancelable) {
        // A single LoadingDialog is built on first use and reused. Its cancelability and text are
        // updated on each call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this).builder();
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.updateText(text);
        loadingDialog.showDialog();
    }

    //成长档案添加接口
    private void growthRecordAdd() {
        // Runs only at the end of the upload chain, so mUploadImageList and mUploadVideoList
        // already hold OSS names rather than local paths.
        showProgress(getString(R.string.loading_text));
        GrowthCreateContentRequestInfo info = new GrowthCreateContentRequestInfo();
        info.setUserID(MyDroid.getsInstance().getUserInfo().getUserID());
        info.setuRole(MyDroid.getsInstance().getUserRole());
        info.setChildID(MyDroid.getsInstance().getCurrentChildInfo().getChildID());
        info.setTime(DateUtils.getCurrDate("yyyy-MM-dd HH:mm:ss"));
        info.setGrouthType("2");
        // The displayed yyyy.MM.dd date is reformatted to a pattern that includes a time part,
        // because the record time is sent as a full timestamp.
        info.setRecordTime(DateUtils.formatDate(
                tvRecordDate.getText().toString(), "yyyy.MM.dd", "yyyy-MM-dd HH:mm:ss"));
        info.setVisibleRange(visibleRange);
        // The media type is judged from the local lists, not from the uploaded ones.
        info.setMediaType(getMediaType());
        info.setPicUrlList(mUploadImageList);
        // Only the first uploaded video is sent; with no video, an empty string is sent.
        info.setVideoUrl(mUploadVideoList.size() > 0 ? mUploadVideoList.get(0) : "");
        info.setMediaTimeList(mediaTimeList);
        info.setShowName(MyDroid.getsInstance().getUserInfo().getUserName() + " " + MyDroid.getsInstance().getUserInfo().getUserPosition());

        growthRecordNewLogic.grouthCreateContentInfor(info);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the create request is handled here. On success, GrowthAlbumEven(999) is posted
        // before the screen closes. On failure, the screen stays open with its lists intact.
        if (msg.what == R.id.grouthCreateContentInfor) {
            hideProgress();
            if (checkResponse(msg)) {
                EventBus.getDefault().post(new GrowthAlbumEven(999));
                onBackPressed();
            }
        }
    }

    /**
     * 图片，视频类型
     */
    private String getMediaType() {
        // Example: 3 images and no video gives "0"; no image and 1 video gives "1"; 3 images and 1
        // video gives "2". With both lists empty, every branch is skipped and the result is "".
        String mediaType = "";
        if (mImageList.size() > 0 && mVideoList.size() > 0) {
            mediaType = "2";
        } else if (mImageList.size() > 0 && mVideoList.size() == 0) {
            mediaType = "0";
        } else if (mImageList.size() == 0 && mVideoList.size() > 0) {
            mediaType = "1";
        }
        return mediaType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is read only for request 10 with RESULT_OK. "position" becomes the
        // visibleRange sent with the record, and "valueString" is the label shown.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            String valueString = data.getStringExtra("valueString");
            visibleRange = data.getStringExtra("position");
            tvSeePerson.setText(valueString);
        }
    }

    public void selectDateDialog(String date) {
        SelectYearMonthDateDialog selectYearMonthDateDialog = new SelectYearMonthDateDialog(this, R.style.MyDialogStyleBottom);
        // The chosen date is written back as yyyy.MM.dd text. tvRecordDate is the only place the
        // record date is kept, and growthRecordAdd reads it again from there.
        selectYearMonthDateDialog.setPopupSeletYearMonthDatesDialogListener(new SelectYearMonthDateDialog.PopupSeletYearMonthDatesDialogListener() {
            @Override
            public void SaveResultListener(String date, String time) {
                tvRecordDate.setText(DateUtils.formatDate(date, "yyyy-MM-dd", "yyyy.MM.dd"));
            }
        });
        selectYearMonthDateDialog.setCanceledOnTouchOutside(true);
        // Expects yyyy-MM-dd, as built in onClick.
        selectYearMonthDateDialog.setDate(date);
        selectYearMonthDateDialog.show();
    }

    /**
     * 跳转到相机界面
     */
    public void goCameraActivity(int type) {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        // Type 0 (photos) maps to stateType 1, and any other type maps to stateType 2. No result
        // is requested from the camera screen.
        if (type == 0) {
            intent.putExtra("stateType", 1);
        } else {
            intent.putExtra("stateType", 2);
        }
        startActivity(intent);
    }

    /**
     * 从相册选择图片或视频
     */
    public void selectImage(int type) {
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        // Only one of the "photo" or "video" keys is put, depending on type. The current
        // mediaBaseList goes along under "imageList".
        if (type == 0) {
            bundle.putSerializable("photo", Constants.Type.PHOTO);
        } else {
            bundle.putSerializable("video", Constants.Type.VIDEO);
        }
        bundle.putSerializable("imageList", (Serializable) mediaBaseList);
        intent.putExtras(bundle);
        // onActivityResult here handles no REQUEST_CODE_FOR_ALBUM result. This class applies
        // picked media in onPhotoEven and onVideoEven.
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    /**
     * Replaces the whole image selection with the event's list, on the main thread. The image list
     * and all media times are cleared first, so the times of a previously held video are dropped
     * too. A null or empty list returns before the adapter is updated. Each createdTime must be a
     * decimal long string, or Long.parseLong throws. It is formatted as yyyy-MM-dd HH:mm and
     * normalised to the current time, as in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven photoEven) {
        if (mediaTimeList != null && mediaTimeList.size() > 0)
            mediaTimeList.clear();
        if (mImageList != null)
            mImageList.clear();
        // mediaBaseList is replaced with the event's list, which keeps it index-aligned with
        // mImageList as the loop fills it.
        mediaBaseList = photoEven.getInfo();
        if (mediaBaseList == null || mediaBaseList.size() == 0)
            return;
        for (MediaBase mediaBase : mediaBaseList) {
            mImageList.add(mediaBase.getImageUrl());
            String timestamp = MyUtil.longToStringNew(Long.parseLong(mediaBase.getCreatedTime()), "yyyy-MM-dd HH:mm");
            Date pickTime = DateUtils.stringToDate(timestamp, "yyyy-MM-dd HH:mm");
            if (TextUtils.isEmpty(timestamp) || MyUtil.compareData(pickTime, new Date()))
                timestamp = DateUtils.getCurrDate("yyyy-MM-dd HH:mm");
            mediaTimeList.add(timestamp);
        }
        pictureAndVideoAdapter.updateImageList(mImageList);
    }

    /**
     * Keeps at most one video: the list is cleared, and only the event's single MediaBase is
     * added, and only if it has a non-empty URL. The adapter is refreshed even when nothing was
     * added, which empties the video slot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven videoEven) {
        if (mediaTimeList != null && mediaTimeList.size() > 0)
            mediaTimeList.clear();
        if (mVideoList != null)
            mVideoList.clear();
        MediaBase mediaBase = videoEven.getInfo();
        if (mediaBase != null && !TextUtils.isEmpty(mediaBase.getImageUrl())) {
            mVideoList.add(mediaBase.getImageUrl());
            String timestamp = MyUtil.longToStringNew(Long.parseLong(mediaBase.getCreatedTime()), "yyyy-MM-dd HH:mm");
            Date pickTime = DateUtils.stringToDate(timestamp, "yyyy-MM-dd HH:mm");
            if (TextUtils.isEmpty(timestamp) || MyUtil.compareData(pickTime, new Date()))
                timestamp = DateUtils.getCurrDate("yyyy-MM-dd HH:mm");
            mediaTimeList.add(timestamp);
        }
        pictureAndVideoAdapter.updateVideoList(mVideoList);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        if (pictureAndVideoAdapter == null) {
            // The adapter receives the current list objects, and the grid shows four cells per
            // row.
            pictureAndVideoAdapter = new PictureAndVideoAdapter(this, mImageList, mVideoList);
            rvPictureAndVideo.setAdapter(pictureAndVideoAdapter);
            rvPictureAndVideo.setLayoutManager(new GridLayoutManager(this, 4));
            // Both callbacks read positions this way, with n = mImageList.size(). Images occupy
            // 0..n-1. When n < 9, position n is the add-photo slot and n+1 is the video slot. When
            // n >= 9, there is no add slot and position n is the video slot. Example: with 3
            // images, 3 adds photos and 4 is the video; with 9 images, 9 is the video.
            pictureAndVideoAdapter.setOnImageAndVideoListener(new PictureAndVideoAdapter.OnImageAndVideoListener() {
                @Override
                public void delete(int position) {
                    // A video delete always removes index 0. An image delete removes the same
                    // index from mImageList and mediaBaseList, so the two lists stay aligned.
                    if (mImageList.size() >= 9) {
                        if (position == mImageList.size()) {
                            mVideoList.remove(0);
                            pictureAndVideoAdapter.updateVideoList(mVideoList);
                        } else {
                            mImageList.remove(position);
                            mediaBaseList.remove(position);
                            pictureAndVideoAdapter.updateImageList(mImageList);
                        }
                    } else {
                        if (position == mImageList.size() + 1) {
                            mVideoList.remove(0);
                            pictureAndVideoAdapter.updateVideoList(mVideoList);
                        } else {
                            mImageList.remove(position);
                            mediaBaseList.remove(position);
                            pictureAndVideoAdapter.updateImageList(mImageList);
                        }
                    }
                }

                @Override
                public void itemClick(int position) {
                    // A video slot plays the held video, or, when none is held, opens the chooser
                    // in video mode (both types 1). The add slot opens the chooser in photo mode
                    // (both types 0). Any other position previews the images starting at that
                    // index.
                    if (mImageList.size() >= 9) {
                        if (position == mImageList.size()) {
                            if (mVideoList.size() > 0) {
                                startActivity(new Intent(GrowthAlbumAddActivity.this, VideoPlayActivity.class)
                                        .putExtra("videoUrl", mVideoList.get(0)));
                            } else {
                                albumType = 1;
                                cameraType = 1;
                                showAlbumDialog();
                            }
                        } else {
                            PicturePreviewActivity.actionStart(GrowthAlbumAddActivity.this, mImageList, position);
                        }
                    } else {
                        if (position == mImageList.size()) {
                            albumType = 0;
                            cameraType = 0;
                            showAlbumDialog();
                        } else if (position == mImageList.size() + 1) {
                            if (mVideoList.size() > 0) {
                                startActivity(new Intent(GrowthAlbumAddActivity.this, VideoPlayActivity.class)
                                        .putExtra("videoUrl", mVideoList.get(0)));
                            } else {
                                albumType = 1;
                                cameraType = 1;
                                showAlbumDialog();
                            }
                        } else {
                            PicturePreviewActivity.actionStart(GrowthAlbumAddActivity.this, mImageList, position);
                        }
                    }
                }
            });
        } else {
            // Reached only when the adapter already exists; then the grid is just redrawn.
            pictureAndVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化popupWindow
     */
    private void initPopupWindow() {
        // The chooser view is inflated once and reused. Each of its buttons routes back to
        // onClick, and showAlbumDialog wraps the view in a new popup each time.
        mAlbumView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout1, null, false);
        mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_album).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void showAlbumDialog() {
        hideSoftKeyBoard();
        // Enforces mutual exclusion: video mode is refused while images are held, and photo mode
        // is refused while a video is held. Example: albumType 1 with 2 images shows the toast and
        // opens no popup. With both types 0, the first check is skipped and only a held video
        // blocks.
        if (1 == albumType || 1 == cameraType) {
            //判断已选取的图片集合有没有值
            if (mImageList != null && mImageList.size() > 0) {
                showToast("不能同时选择视频和照片!");
                return;
            }
        }
        if (albumType == 0 || cameraType == 0) {
            //判断已选取的视频集合有没有值
            if (mVideoList != null && mVideoList.size() > 0) {
                showToast("不能同时选择视频和照片!");
                return;
            }
        }
        // A fresh full-screen popup is built on every call. onClick's dismiss checks act on this
        // latest instance.
        mAlbumPopupWindow = new PopupWindowCtrlView(this, mAlbumView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT, true);
        mAlbumView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mAlbumPopupWindow.showAtLocation((View) mAlbumView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }


    /**
     * 上传阿里云服务器
     */
    private void uploadAllPictures() {
        // First stage of the send chain. Every image is uploaded into the same OSS folder under a
        // key from MyDroid.processImgObjectKey. A listener is set on the shared helper instance
        // after each uploadFile call.
        showProgress(getString(R.string.loading_text));
        mUploadImageList.clear();
        if (mImageList.size() > 0) {
            for (int i = 0; i < mImageList.size(); i++) {
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(mImageList.get(i)), mImageList.get(i), "xiaozhou/user/growUpArchives");
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String ossFileName) {
                        synchronized (mUploadImageList) {   // uploads report on their own threads
                        mUploadImageList.add(ossFileName);
                        // The stage ends when one OSS name has been collected per local image; for
                        // example, 4 images need 4 success callbacks. uploadAllVideos is then
                        // posted to the UI thread, because it can go on to growthRecordAdd, which
                        // reads views.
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
                    public void onUploadFileFailed(String errorMsg) {
                        hideProgressDialog();
                        showToast(errorMsg);
                        rightBtn.setEnabled(true);
                    }
                });
            }
        } else {
            // With no images, the chain goes straight to the video stage.
            uploadAllVideos();
        }
    }

    /**
     * 上传阿里云服务器
     */
    private void uploadAllVideos() {
        // Second stage, counting OSS names against mVideoList in the same way as the image stage.
        mUploadVideoList.clear();
        if (mVideoList.size() > 0) {
            for (int i = 0; i < mVideoList.size(); i++) {
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(mVideoList.get(i)), mVideoList.get(i), "xiaozhou/user/growUpArchives");
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String ossFileName) {
                        mUploadVideoList.add(ossFileName);
                        // When every video has an OSS name, growthRecordAdd runs on the UI thread.
                        // A success that leaves the counts unequal hides the progress and shows
                        // the video failure toast; for example, the first of two successes does
                        // this.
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
                    public void onUploadFileFailed(String errorMsg) {
                        hideProgressDialog();
                        showToast(errorMsg);
                        rightBtn.setEnabled(true);
                    }
                });
            }
        } else {
            // With no video, the record is created directly. A send with neither media therefore
            // still calls growthRecordAdd, whose getMediaType then returns "".
            growthRecordAdd();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_album_add;
    }
}
