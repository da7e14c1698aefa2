/*
 * Shows the current child's stored face photo and lets a teacher replace it with one picture from
 * the album or camera. initData asks HomeLogic for the stored photo URL, and onResponse loads that
 * URL into faceImg through Glide. Picked media arrive as a PhotoEvent and fill mImageList, which
 * is the same list instance the grid adapter was built with. The upload button sends the first
 * picture to OSS under the path from getModule. The returned path goes to saveFaceInfo, and a
 * successful save response fetches the photo URL again so the new face is shown.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.SchoolInfo;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.adapter.PictureAndVideoAdapter;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * getFaceInfoImgUrl and saveFaceInfo dereference childInfo and schoolInfo without null checks, so
 * both must be set by initView before either request is made.
 */
public class FaceInfoActivity extends AppBasicActivity implements View.OnClickListener {
    @ViewInject(R.id.face_img)
    private ImageView faceImg;
    @ViewInject(R.id.upload_img)
    private Button uploadImg;
    @ViewInject(R.id.rv_picture_and_video)
    RecyclerView rvPictureAndVideo;
    private PictureAndVideoAdapter pictureAndVideoAdapter;
    private HomeLogic homeLogic;
    private ChildInfo childInfo;
    private SchoolInfo schoolInfo;

    private PopupWindowCtrlView mAlbumPopupWindow;
    private View mAlbumView;
    /**
     * Replaced as a whole by each PhotoEvent and sent back to the album picker under "imageList";
     * delete removes entries whose URL matches the removed picture.
     */
    private List<MediaBase> mediaBaseList = new ArrayList<>();
    /**
     * Handed to the adapter at construction and also passed back to it on each update; index 0 is
     * the picture uploadImg sends.
     */
    private List<String> mImageList = new ArrayList<>();
    private List<String> mVideoList = new ArrayList<>();
    private List<String> mediaTimeList = new ArrayList<>();
    private boolean isClassMomentEdit = false;
    private int albumType = 0;// 0:照片,1:视频;
    private int cameraType = 0;// 0:照片,1:视频;
    /**
     * Cleared at the start of each upload and filled with the path the upload callback returns;
     * delete also drops a matching entry.
     */
    private List<String> mUploadImageList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_info;
    }

    @Override
    protected void initView() {
        childInfo = MyDroid.getsInstance().getCurrentChildInfo();
        setTitleBar(true, childInfo.getChildName(), false);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        // Prepares the OSS helper for face uploads before uploadImg can call uploadFileForFace.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOssForFace();
        uploadImg.setOnClickListener(this);
        initPopupWindow();
        initRecyclerView();
        // getModule, getFaceInfoImgUrl and saveFaceInfo all read this school record.
        schoolInfo = MyDroid.getsInstance().getUserInfo().getSchool();
    }

    @Override
    protected void initData() {
        getFaceInfoImgUrl();
    }

    /**
     * 进入拍照页面
     */
    public void goCameraActivity(int type) {
        Intent intent = new Intent(FaceInfoActivity.this, CustomCameraActivity.class);
        // Maps the caller's type to the camera screen's stateType: 0 gives 1, and any other value
        // gives 2.
        if (type == 0) {
            intent.putExtra("stateType", 1);
        } else {
            intent.putExtra("stateType", 2);
        }
        // Started without a request code, unlike selectImage.
        startActivity(intent);
    }

    /**
     * 进入相册页面
     */
    public void selectImage(int type) {
        Intent intent = new Intent(FaceInfoActivity.this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        // Photo mode caps the picker at one item with maxCount 1; video mode passes no cap.
        if (type == 0) {
            bundle.putSerializable("photo", Constants.Type.PHOTO);
            bundle.putSerializable("maxCount", 1);
        } else {
            bundle.putSerializable("video", Constants.Type.VIDEO);
        }
        bundle.putSerializable("imageList", (Serializable) mediaBaseList);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven object) {
        this.mediaBaseList = object.getInfo();
        if (mediaBaseList != null && mediaBaseList.size() > 0) {
            for (MediaBase mediaBase : mediaBaseList) {
                if (!mImageList.contains(mediaBase.getImageUrl())) {
                    mImageList.clear();
                    mImageList.add(mediaBase.getImageUrl());
                    mediaTimeList.add(MyUtil.longToStringNew(Long.parseLong(mediaBase.getCreatedTime()), "yyyy-MM-dd HH:mm"));
                }
            }
            pictureAndVideoAdapter.updateImageList(mImageList);
        }
    }

    private void initPopupWindow() {
        // Inflated once and reused by every showAlbumDialog call. ll_camera_parent_layout has no
        // case in onClick, so tapping the backdrop falls to default and does nothing.
        mAlbumView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout1, null, false);
        mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_album).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.upload_img:
                // Uploading needs at least one picture; with an empty list only a toast appears
                // and no request is made.
                if (mImageList.size() == 0) {
                    showToast("没有图片，请选择图片或拍摄图片！");
                } else {
                    uploadImg();
                }
                break;
            case R.id.tv_camera:
                goCameraActivity(cameraType);
                // The popup exists only after the first showAlbumDialog, hence the null and
                // isShowing checks before dismissing.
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
            case R.id.tv_cancel:
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void initRecyclerView() {
        // Builds the adapter only on the first call; later calls just refresh the grid.
        if (pictureAndVideoAdapter == null) {
            pictureAndVideoAdapter = new PictureAndVideoAdapter(this, mImageList, mVideoList, false);
            rvPictureAndVideo.setAdapter(pictureAndVideoAdapter);
            // Four columns.
            rvPictureAndVideo.setLayoutManager(new GridLayoutManager(this, 4));
            pictureAndVideoAdapter.setOnImageAndVideoListener(new PictureAndVideoAdapter.OnImageAndVideoListener() {
                @Override
                public void delete(int position) {
                    if (mImageList.size() >= 9) {
                        if (position != mImageList.size()) {
                            /**照片删除**/
                            String imagePath = mImageList.get(position);
                            // Iterator.remove lets matching items be dropped during the walk
                            // without a ConcurrentModificationException.
                            Iterator<MediaBase> iterator = mediaBaseList.iterator();
                            while (iterator.hasNext()) {
                                MediaBase mediaBase = iterator.next();
                                if (imagePath.equals(mediaBase.getImageUrl())) {
                                    iterator.remove();
                                }
                            }

                            Iterator<String> iterator1 = mUploadImageList.iterator();
                            while (iterator1.hasNext()) {
                                String upImage = iterator1.next();
                                if (imagePath.equals(upImage)) {
                                    iterator1.remove();
                                }
                            }

                            mImageList.remove(position);
                            pictureAndVideoAdapter.updateImageList(mImageList);
                        }
                    } else {
                        if (position != mImageList.size() + 1) {
                            /**照片删除**/
                            String imagePath = mImageList.get(position);
                            Iterator<MediaBase> iterator = mediaBaseList.iterator();
                            while (iterator.hasNext()) {
                                MediaBase mediaBase = iterator.next();
                                if (imagePath.equals(mediaBase.getImageUrl())) {
                                    iterator.remove();
                                }
                            }
                            Iterator<String> iterator1 = mUploadImageList.iterator();
                            while (iterator1.hasNext()) {
                                String upImage = iterator1.next();
                                if (imagePath.equals(upImage)) {
                                    iterator1.remove();
                                }
                            }
                            mImageList.remove(position);
                            pictureAndVideoAdapter.updateImageList(mImageList);
                        }
                    }
                }

                @Override
                public void itemClick(int position) {
                    if (mImageList.size() >= 9) {
                        if (position != mImageList.size()) {
                            PicturePreviewActivity.actionStart(FaceInfoActivity.this, mImageList, position);
                        }
                    } else {
                        if (position == mImageList.size()) {
                            /**照片**/
                            albumType = 0;
                            cameraType = 0;
                            showAlbumDialog();
                        } else if (position != mImageList.size() + 1) {
                            PicturePreviewActivity.actionStart(FaceInfoActivity.this, mImageList, position);
                        }
                    }
                }
            });
        } else {
            pictureAndVideoAdapter.notifyDataSetChanged();
        }
    }


    private void showAlbumDialog() {
        // A new popup wraps the shared mAlbumView each time. The slide-in animation starts on the
        // content before it is shown, anchored to a view inside that same content.
        hideSoftKeyBoard();
        mAlbumPopupWindow = new PopupWindowCtrlView(this, mAlbumView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.push_bottom_in);
        mAlbumView.startAnimation(animation);
        mAlbumPopupWindow.showAtLocation((View) mAlbumView.findViewById(R.id.ll_camera_parent_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }

    private String getModule() {
        // Stays empty when schoolInfo, its faceStatus or its faceType is null.
        String module = "";
        if (schoolInfo != null) {
            if (schoolInfo.getFaceStatus() != null && schoolInfo.getFaceType() != null) {
                // faceStatus is only checked for null. A faceType of "1" maps to IO and any other
                // value to HK; for example, faceType "1" with school ID 42 gives
                // "faceRecognition/IO/studentInfo/42/".
                module = "faceRecognition/" + (schoolInfo.getFaceType().equals("1") ? "IO" : "HK")
                        + "/studentInfo/"
                        + schoolInfo.getSchoolID() + "/";
            }
        }
        return module;
    }

    /**
     * 获取人脸照片
     */
    private void getFaceInfoImgUrl() {
        // The reply is handled in onResponse under R.id.face_info_img.
        homeLogic.getFaceInfoImgUrl(childInfo.getChildID(),schoolInfo.getFaceType());
    }


    /**
     * 保存人脸照片
     */
    private void saveFaceInfo(String imageUrl) {
        // The class ID comes from the current class. The reply is handled in onResponse under
        // R.id.save_face_info.
        homeLogic.saveFaceInfo(childInfo.getChildID(),schoolInfo.getFaceType(), schoolInfo.getSchoolID(), imageUrl,
                MyDroid.getsInstance().getCurrentClassInfo().getClassID());
    }


    private void uploadImg() {
        // The spinner stays up through a successful upload and is hidden by the save_face_info
        // response or by the upload failure callback.
        showProgress(getString(R.string.loading_text));
        // Cleared so the size comparison in the success callback counts only this upload's path.
        mUploadImageList.clear();
        if (mImageList.size() > 0) {
            // Only the first image is uploaded as the face photo
            AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFileForFace(MyDroid.processImgObjectKey(mImageList.get(0)),
                    mImageList.get(0), getModule());
            // The listener is registered after uploadFileForFace has been called.
            AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                @Override
                public void onUploadFileSuccess(String path) {
                    mUploadImageList.add(path);
                    // Only one file is sent, so the sizes match only when mImageList holds exactly
                    // one picture. With two pictures the comparison is 2 against 1, a toast
                    // appears and nothing is saved.
                    if (mImageList.size() == mUploadImageList.size()) {
                        // 补充照片人脸
                        saveFaceInfo(path);
                    } else {
                        showToast("上传图片失败");
                    }
                }

                @Override
                public void onUploadFileFailed(String msg) {
                    hideProgress();
                    showToast(msg);
                    rightBtn.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.face_info_img:
                if (checkResponse(msg) && msg.obj != null) {
                    InfoResult element = (InfoResult) msg.obj;
                    // Empty data leaves faceImg as it was and shows no spinner.
                    if (!StringUtils.isEmpty(element.getData())) {
                        showProgress(getString(R.string.loading_text));
                        // Both callbacks return false, so Glide still applies the loaded drawable
                        // or the error to faceImg itself.
                        Glide.with(this).load(element.getData()).listener(new RequestListener<Object, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                                hideProgress();
                                showToast("图片加载异常，请退出后再试！");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target,
                                                           boolean isFromMemoryCache, boolean isFirstResource) {
                                hideProgress();
                                return false;
                            }
                        }).into(faceImg);
                    }
                }
                break;

            case R.id.save_face_info:
                // The spinner is hidden before the result is checked, so it stops whether the save
                // succeeded or not.
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    // On code "0" the URL is fetched again, so faceImg reloads with the newly
                    // saved photo.
                    if (result.getCode().equals("0")) {// 自主补充成功
                        getFaceInfoImgUrl();
                    }
                }
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
