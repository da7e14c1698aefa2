/*
 * Composes a class moment made of text, a visible range and either photos or one video, then
 * publishes it. Media chosen in the album or camera screens arrives as PhotoEven or VideoEven
 * events. mediaType ("0" photos, "1" video) decides which list the grid shows and which list
 * deletions and taps act on. Sending runs as a chain: submitData validates, uploadAllPictures
 * pushes local photo paths to OSS, uploadAllVideos does the same for the video, and requestData
 * publishes the returned URLs. Success posts a refresh event and closes the screen.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.VisibleRangeActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.main.activity.VideoPlayActivity;
import com.rd.buildeducationxzteacher.ui.main.adapter.ImageUploadAdapter;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishMomentActivity extends AppBasicActivity implements View.OnClickListener, OnItemClickListener {
    @ViewInject(R.id.et_content)
    EmojiconEditText etContent;
    @ViewInject(R.id.tv_invisible_range)
    TextView tvInvisibleRange;
    @ViewInject(R.id.rv_photo_video)
    RecyclerView rvPhotoOrVideo;
    @ViewInject(R.id.tv_text_length)
    TextView tvTextLength;
    private ClassMomentsLogic classMomentsLogic;
    /**
     * Parallel to uploadImageList: index i in both refers to the same photo. The list is also
     * handed to the album as the current selection.
     */
    private List<MediaBase> mediaBaseList = new ArrayList<>();
    private List<String> uploadImageList = new ArrayList<>();
    /**
     * Holds at most one entry, because onVideoEven clears it before adding.
     */
    private List<String> videoList = new ArrayList<>();
    private ImageUploadAdapter imageUploadAdapter;
    /**
     * Visible-range code sent with the post. It starts at "0" and is replaced by the "position"
     * extra returned from VisibleRangeActivity.
     */
    private String rangePosition = "0";
    private final int REQUEST_CODE_FOR_SELECT_RANGE = 1;
    private View mAlbumView;
    /**
     * Set back to "" in submitData when there are no photos and no video.
     */
    private String mediaType = "0";
    private PopupWindowCtrlView mAlbumPopupWindow;
    /**
     * Remote URLs collected from upload callbacks, which are what gets published. Each upload pass
     * clears them first.
     */
    private List<String> mUploadImageList = new ArrayList<>();
    private List<String> mUploadVideoList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_moment_layout;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "编辑动态", true, false);
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this,this));
        // Sets up OSS before any upload can start from the send button.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        setRightEditText(getString(R.string.send));
        initRecyclerView();
        initPopupWindow();
    }

    @Override
    protected void initData() {
        findViewById(R.id.rl_range).setOnClickListener(this);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only updates the counter, for example "12/1000" after twelve characters.
                tvTextLength.setText(s.length() + "/1000");
            }
        });
    }

    private void initRecyclerView() {
        // Four thumbnails per row.
        rvPhotoOrVideo.setLayoutManager(new GridLayoutManager(this, 4));
        imageUploadAdapter = new ImageUploadAdapter(this,uploadImageList ,R.layout.gv_item);
        imageUploadAdapter.setOnItemClickListener(this);
        rvPhotoOrVideo.setAdapter(imageUploadAdapter);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click handled here, including the popup's buttons.
        hideSoftKeyBoard();
        switch (v.getId()) {
            case R.id.rl_range:
                Intent intent = new Intent(this,VisibleRangeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_SELECT_RANGE);
                break;
            case  R.id.tv_camera:
                //调用自定义照相机
                goCameraActivity();
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_album:
                //选择照片
                selectImage();
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_cancel:
            // Tapping the dimmed area outside the sheet closes it, the same as cancel.
            case R.id.ll_camera_parent_layout:
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()){
            // In photo mode both parallel lists lose the same index so they stay aligned. In video
            // mode only videoList changes.
            case R.id.iv_delete_pic:
                if (mediaType.equals("0")) {
                    uploadImageList.remove(position);
                    mediaBaseList.remove(position);
                    imageUploadAdapter.updateResourceList(uploadImageList);
                } else {
                    videoList.remove(position);
                    imageUploadAdapter.updateResourceList(videoList);
                }
                break;
            case R.id.iv_item:
                if (mediaType.equals("0")) {
                    // An index equal to the list size is the add cell after the last item. With 3
                    // photos, positions 0–2 open the preview and position 3 opens the picker
                    // sheet.
                    if (position == uploadImageList.size()) {
                        //add photos
                        showAlbumDialog();
                    } else {
                        PicturePreviewActivity.actionStart(this,uploadImageList, position);
                    }
                } else {
                    if (position == videoList.size()) {
                        //add video
                        showAlbumDialog();
                    } else {
                        Intent videoIntent = new Intent(this, VideoPlayActivity.class);
                        // Always plays entry 0, since videoList holds at most one video.
                        videoIntent.putExtra("videoUrl", videoList.get(0));
                        startActivity(videoIntent);
                    }
                }
                break;
        }
    }

    private void initPopupWindow() {
        // Inflated once and reused, so every new popup window shows this same view and its
        // listeners.
        mAlbumView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout1, null, false);
        View parent = mAlbumView.findViewById(R.id.ll_camera_parent_layout);
        parent.setOnClickListener(this);
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_album).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }


    private void showAlbumDialog() {
        hideSoftKeyBoard();
        // A new window is created on every call, and mAlbumPopupWindow points to the latest one.
        mAlbumPopupWindow = new PopupWindowCtrlView(PublishMomentActivity.this, mAlbumView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        Animation animation = AnimationUtils.loadAnimation(PublishMomentActivity.this, R
                .anim.push_bottom_in);
        mAlbumView.startAnimation(animation);
        mAlbumPopupWindow.showAtLocation((View) mAlbumView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });

    }

    //选择相册的图片
    public void selectImage() {
        // The three bundles are merged into one set of extras, so the album receives the photo and
        // video types plus the current selection under "imageList".
        Intent imgIntent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle imgBundle = new Bundle();
        imgBundle.putSerializable("photo", Constants.Type.PHOTO);
        Bundle videoBundle = new Bundle();
        videoBundle.putSerializable("video", Constants.Type.VIDEO);
        Bundle bundle = new Bundle();
        bundle.putSerializable("imageList", (Serializable) mediaBaseList);
        imgIntent.putExtras(bundle);
        imgIntent.putExtras(imgBundle);
        imgIntent.putExtras(videoBundle);
        startActivity(imgIntent);
    }

    //调用自定义照相机
    public void goCameraActivity() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        // The camera's result is not read here; captured media is expected back as an event.
        startActivity(intent);
    }

    /**
     * 得到选择的照片列表
     * @param photoEven
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven photoEven) {
        if (null != uploadImageList) {
            // The old photo list is cleared first. With a null or empty selection mediaType keeps
            // its previous value, and the grid is refreshed only when it shows the photos.
            uploadImageList.clear();
        }
        // The selection is replaced rather than merged, and mediaBaseList takes whatever list the
        // event carries.
        mediaBaseList = photoEven.getInfo();
        if (null != mediaBaseList && mediaBaseList.size() > 0) {
            for (MediaBase base : mediaBaseList) {
                uploadImageList.add(base.getImageUrl());
            }
            mediaType = "0";
            imageUploadAdapter.setMediaType(mediaType);
            imageUploadAdapter.updateResourceList(uploadImageList);
        } else if (mediaType.equals("0")) {
            imageUploadAdapter.updateResourceList(uploadImageList);
        }
    }

    /**
     * 得到选择视频文件地址
     * @param videoEven
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven videoEven) {
        MediaBase mediaBase = videoEven.getInfo();
        // An empty or missing URL is ignored. Otherwise the new video replaces the old one and the
        // grid switches to video mode.
        if (null != mediaBase && !TextUtils.isEmpty(mediaBase.getImageUrl())) {
            String url = mediaBase.getImageUrl();
            videoList.clear();
            videoList.add(url);
            mediaType = "1";
            imageUploadAdapter.setMediaType(mediaType);
            imageUploadAdapter.updateResourceList(videoList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the range picker's result is read; other codes go to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_SELECT_RANGE:
                    if (data != null) {
                        String value = data.getStringExtra("valueString");
                        rangePosition = data.getStringExtra("position");
                        tvInvisibleRange.setText(value);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submitData() {
        // The check runs before trimming, so text made only of spaces passes here and is trimmed
        // at publish time.
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            showToast(getResources().getString(R.string.please_input));
            return;
        }
        showProgress(getString(R.string.loading_text),true);
        // mediaType is recomputed from the lists, and video wins if both hold items. For example,
        // 2 photos and no video give "0", 2 photos and 1 video give "1", and neither gives "".
        mediaType = "";
        if(uploadImageList.size()>0){
            mediaType = "0";
        }
        if(videoList.size()>0){
            mediaType = "1";
        }

        // Starts the upload → publish chain; publishing happens only after every upload has
        // reported success.
        uploadAllPictures();
    }

    private void requestData() {
        // Send stays disabled until a failure response, so the same post cannot be published
        // twice.
        rightBtn.setEnabled(false);
        // Sends the remote URLs gathered from uploads, not the local paths, and needs a current
        // class to be set.
        classMomentsLogic.publishClassCircle(MyDroid.getsInstance().getUserInfo().getUserID(),MyDroid.getsInstance().getUserInfo().getuRole(),MyDroid.getsInstance().getCurrentClassInfo().getClassID(),
                etContent.getText().toString().trim(),rangePosition,mUploadImageList,mUploadVideoList,mediaType,0);
    }

    @Override
    public void onResponse(Message msg) {
        switch (msg.what){
            // On success a MSG_REFRESH event tells listening screens to reload, then RESULT_OK is
            // set and the screen closes. On failure only the send button is re-enabled.
            case R.id.publishClassCircle:
                hideProgress();
                if(MethodUtil.getInstance(this).checkResponse(msg,null,null,true)){
                    ClassCommentEven classCommentEven = new ClassCommentEven();
                    classCommentEven.setMsgWhat(ClassCommentEven.MSG_REFRESH);
                    EventBus.getDefault().post(classCommentEven);
                    showToast(((InfoResult)msg.obj).getDesc());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    rightBtn.setEnabled(true);
                }

                break;
        }
    }


    private void uploadAllPictures() {
        rightBtn.setEnabled(false);
        mUploadImageList.clear();
        showProgress(getString(R.string.loading_text));
        // Each photo is uploaded under a key built by processImgObjectKey into the classCircle
        // folder. The callback is registered on the shared helper instance after each upload call.
        if (uploadImageList.size() > 0) {
            for (int i = 0; i < uploadImageList.size(); i++) {
                // 开始上传文件
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(uploadImageList.get(i)),uploadImageList.get(i), "xiaozhou/classCircle/classCircle");
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String imgUrl) {
                        synchronized (mUploadImageList) {   // uploads report on their own threads
                        mUploadImageList.add(imgUrl);
                        // The photo stage ends when the count of returned URLs matches the count
                        // of local photos. With 3 photos, the third success moves on to the videos
                        // on the UI thread.
                        if (uploadImageList.size() == mUploadImageList.size()) {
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
                    public void onUploadFileFailed(String reason) {
                        // Re-enabling send allows a retry. The retry starts the whole chain again
                        // and clears the collected URLs first.
                        hideProgressDialog();
                        showToast(reason);
                        rightBtn.setEnabled(true);
                    }
                });
            }
        }else {
            uploadAllVideos();
        }
    }


    private void uploadAllVideos() {
        rightBtn.setEnabled(false);
        mUploadVideoList.clear();
        if (videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                // 开始上传文件
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(MyDroid.processImgObjectKey(videoList.get(i)),videoList.get(i), "xiaozhou/classCircle/classCircle");
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String imgUrl) {
                        // The same count rule as for photos. With one video, its first success
                        // completes the stage and publishes on the UI thread.
                        mUploadVideoList.add(imgUrl);
                        if (videoList.size() == mUploadVideoList.size()) {
                            hideProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    requestData();
                                }
                            });
                        }else{
                            hideProgressDialog();
                            showToast("上传视频失败");
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String reason) {
                        hideProgressDialog();
                        showToast(reason);
                        rightBtn.setEnabled(true);
                    }
                });
            }
        }else {
            // With no video, the post is published right after the photos.
            requestData();
        }
    }
}
