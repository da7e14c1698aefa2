/*
 * Lets a teacher compose a new class moment post or edit an existing one, with text, one or more
 * themes, a visibility range, images and at most one video. initData picks publish or edit mode
 * from the "ClassCircleId" extra. In edit mode the fetched post fills the form and the media
 * lists. Picked media arrive through EventBus subscribers and show in a four-column grid, whose
 * taps open the add popup, a picture preview or the video player. The title's right button
 * validates the form, then runs uploadAllPictures, uploadAllVideos and classMomentAddOrEdit in
 * turn. Each upload stage starts the next only when its uploaded-path list has the same size as
 * the matching local list.
 */
package com.rd.buildeducationxzteacher.ui.classmomentnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.baseline.widget.classmenu.model.ThemeDetail;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.ClassCircleEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentNewLogic;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.classmoment.ClassMomentEditInfo;
import com.rd.buildeducationxzteacher.model.classmoment.ClassMomentPublishRequestInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.activity.VisibleRangeActivity;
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
 * Registered as the click listener for the title's right button, the theme and visibility rows,
 * and the buttons inside the album popup, so onClick tells these apart by view id.
 */
public class ClassMomentPublishActivity extends AppBasicActivity implements View.OnClickListener {


    @ViewInject(R.id.et_content)
    EditText etContent;
    @ViewInject(R.id.rv_picture_and_video)
    RecyclerView rvPictureAndVideo;
    @ViewInject(R.id.tv_see_person)
    TextView tvSeePerson;
    @ViewInject(R.id.tv_theme)
    TextView tvTheme;

    // 存放图片|视频集合
    private List<String> mImageList = new ArrayList<>();
    /**
     * Video slot of the grid, holding at most one entry: onVideoEven clears it before adding, and
     * edit mode adds only the post's cover image. getMediaType and the grid's delete and click
     * handlers read its size to know whether a video is present.
     */
    private List<String> mVideoList = new ArrayList<>();
    /**
     * Built with the same list objects as the fields, but edit mode reassigns mImageList, so every
     * change goes through updateImageList or updateVideoList rather than relying on the shared
     * reference.
     */
    private PictureAndVideoAdapter pictureAndVideoAdapter;
    // 图片|视频 集合[拍照 | 相册]
    private List<MediaBase> mediaBaseList = new ArrayList<>();
    // 图片拍摄时间集合
    private List<String> mediaTimeList = new ArrayList<>();
    /**
     * Theme ids sent with the post; the send button refuses to go on while this is empty. A theme
     * pick that returns an empty list leaves the previous ids in place.
     */
    private List<String> themeIdList = new ArrayList<>();
    /**
     * A new popup is created on each showAlbumDialog call, so this is null until the first time;
     * that is why onClick checks for null before dismissing.
     */
    private PopupWindowCtrlView mAlbumPopupWindow;
    /**
     * Inflated once in initPopupWindow and reused as the content of every popup created later.
     */
    private View mAlbumView;
    /**
     * Both are 0 when the tapped grid cell is the add-image slot and 1 when it is the empty video
     * slot. itemClick sets them just before the popup opens, and onClick reads them when album or
     * camera is chosen.
     */
    private int albumType = 0;
    private int cameraType = 0;
    private String visibleRange = "0";//可见范围 默认所有人可见 0=所有人可见, 1=所有家长不包括教师, 2=所有教师不包括家长，3=仅自己可见
    private ClassMomentNewLogic classMomentNewLogic;
    /**
     * Non-null only when the screen was opened to edit an existing post; it is also sent back as
     * the post id on update.
     */
    private String classCircleId;
    private boolean isClassMomentEdit = false;//是否是编辑
    /**
     * Deep copy of the fetched post. The upload steps use it to map signed URLs back to stored
     * paths. It is null in publish mode.
     */
    private ClassMomentEditInfo mClassMomentEditInfo;
    //服务器存储的 是阿里云oss地址
    private List<String> mUploadImageList = new ArrayList<>();
    /**
     * Stored path of the video as sent to the server; only element 0 is ever submitted, or "" when
     * the list is empty.
     */
    private List<String> mUploadVideoList = new ArrayList<>();

    /**
     * Signed URL of the existing video in edit mode. It is played in place of mVideoList's entry,
     * which is only a cover image, and it is set to "" when that video is deleted.
     */
    private String remoteVideoUrl;


    @Override
    protected void initView() {
        setTitleBar(true, "编辑动态", true);
        //初始化阿里云
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();

        // Results of the logic's requests come back as Messages to onResponse, keyed by resource
        // ids.
        classMomentNewLogic = (ClassMomentNewLogic) registLogic(new ClassMomentNewLogic(this, this));
        // The title's right button reaches onClick under R.id.title_right_edit_btn.
        setRightListener(this);
        initRecyclerView();
        // Inflates the popup content now so showAlbumDialog only has to wrap it in a window.
        initPopupWindow();
        findViewById(R.id.rl_theme_add).setOnClickListener(this);
        findViewById(R.id.rl_see_person).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_moment_publish;
    }

    @Override
    protected void initData() {
        //班级圈主键ID | 不为空为编辑操作
        classCircleId = getIntent().getStringExtra("ClassCircleId");
        //是否是编辑操作
        isClassMomentEdit = classCircleId != null;
        // Edit mode loads the post asynchronously; the form is filled later, when onResponse
        // receives class_moment_edit_info.
        if (isClassMomentEdit) {//编辑班级圈动态
            getClassCircleEditInfo();
            setRightEditText("保存");
        } else {
            setRightEditText("发送");
        }
    }

    //显示 编辑动态
    private void getClassCircleEditInfo() {
        // The progress indicator stays up until getClassCircle hides it on the response.
        showProgress(getString(R.string.loading_text));
        classMomentNewLogic.getAppClassCircle(classCircleId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the popup's full-screen backdrop dismisses it just like the cancel button.
            case R.id.ll_camera_parent_layout://相册选择布局 占位
            case R.id.tv_cancel://弹出框取消
                if (mAlbumPopupWindow != null) {
                    if (mAlbumPopupWindow.isShowing()) {
                        mAlbumPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.rl_see_person://谁可以看
                // Request code 10 is matched in onActivityResult to read the chosen range.
                Intent intent = new Intent(ClassMomentPublishActivity.this, VisibleRangeActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.rl_theme_add://添加主题
                // Request code 20 is matched in onActivityResult to read the chosen themes.
                Intent intentTheme = new Intent(ClassMomentPublishActivity.this, SelectThemeActivity.class);
                startActivityForResult(intentTheme, 20);
                break;
            // Text is checked with TextUtils.isEmpty, so whitespace-only content passes; at least
            // one theme id is also required.
            case R.id.title_right_edit_btn:
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    showToast("请输入内容");
                    return;
                } else if (themeIdList.size() == 0) {
                    showToast("请选择主题");
                    return;
                }
                // Starts the chain: images, then the video, then the publish or update request.
                uploadAllPictures();
                break;
            case R.id.tv_album://相册
                //调用相册
                selectImage(albumType);
                // The album screen is started first, and the popup is dismissed afterwards.
                if (mAlbumPopupWindow != null) {
                    if (mAlbumPopupWindow.isShowing()) {
                        mAlbumPopupWindow.dismiss();
                    }
                }
                break;
            case R.id.tv_camera://拍照
                //调用拍照
                goCameraActivity(cameraType);
                if (mAlbumPopupWindow != null) {
                    if (mAlbumPopupWindow.isShowing()) {
                        mAlbumPopupWindow.dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent returns early, so neither picker result is applied without it.
        if (data == null) {
            return;
        } else if (requestCode == 10) {
            // Only the visibility result checks RESULT_OK; the theme branch below applies whatever
            // list it receives.
            if (resultCode == RESULT_OK) {
                String str = data.getStringExtra("valueString");
                // Stored as the string from the "position" extra and sent unchanged in the
                // request.
                visibleRange = data.getStringExtra("position");
                tvSeePerson.setText(str);
            }
        } else if (requestCode == 20) {
            // Unchecked cast of the serialized extra; a missing extra gives null and an empty
            // label.
            List<ThemeDetail> mList = (List<ThemeDetail>) data.getSerializableExtra("ThemeList");
            String themeName = "";
            if (mList != null) {
                if (mList.size() > 0) {
                    // Cleared only for a non-empty result, so ids from an earlier pick or from the
                    // edited post survive an empty return.
                    themeIdList.clear();
                }
                for (int i = 0; i < mList.size(); i++) {
                    ThemeDetail themeDetail = mList.get(i);
                    //主题ID 集合
                    themeIdList.add(themeDetail.getId());
                    // Names are joined with "、" and no prefix, e.g. A and B give "A、B"; the edit
                    // load instead uses getThemeText's "# " form.
                    if (i == (mList.size() - 1)) {
                        themeName += themeDetail.getName();
                    } else {
                        themeName += themeDetail.getName() + "、";
                    }
                }
            }
            tvTheme.setText(themeName);
        }
    }

    /**
     * Builds the request from the form and the current user and class. It runs only at the end of
     * the upload chain, so mUploadImageList and mUploadVideoList hold stored paths, not local
     * files.
     */
    private void classMomentAddOrEdit() {
        //发送按钮点击后提交数据
        showProgress(getString(R.string.loading_text));
        ClassMomentPublishRequestInfo info = new ClassMomentPublishRequestInfo();
        // 登录用户ID
        info.setUserID(MyDroid.getsInstance().getUserInfo().getUserID());
        // 登录用户角色
        info.setuRole(MyDroid.getsInstance().getUserInfo().getuRole());
        // 班级ID
        info.setClassID(MyDroid.getsInstance().getCurrentClassInfo().getClassID());
        // 动态内容
        info.setContent(etContent.getText().toString());
        // 可见范围 0 所有人可见 1 所有家长不包括教师 2 所有教师不包括家长 3 仅自己可见
        info.setVisibleRange(visibleRange);
        // 展示标题 姓名，图标纵向展示，用姓名+空格+身份展示
        info.setShowName(MyDroid.getsInstance().getUserInfo().getUserName() + " " + MyDroid.getsInstance().getUserInfo().getUserPosition());
        // 发布人 姓名即可
        info.setReleaseName(MyDroid.getsInstance().getUserInfo().getUserName());
        // 主题ID
        info.setThemeIds(themeIdList);
        // 多媒体类型  0图片 1视频 2图片 视频
        info.setMediaType(getMediaType());
        // 多媒体相对路径  图片集合
        info.setPicUrls(mUploadImageList);
        // 媒体地址 视频地址
        info.setMediaUrls(mUploadVideoList.size() > 0 ? mUploadVideoList.get(0) : "");

        // Edit mode adds the post id and calls update; the two calls answer under different
        // message ids in onResponse.
        if (isClassMomentEdit) {
            info.setClassCircleID(classCircleId);
            classMomentNewLogic.updateAppClassCircle(info);
        } else {
            classMomentNewLogic.publishClassCircle(info);
        }
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Both submit responses hide the progress indicator first. Only a response that passes
        // checkResponse notifies listeners and leaves the screen.
        switch (msg.what) {
            case R.id.class_moment_edit_info://编辑动态信息
                getClassCircle(msg);
                break;
            case R.id.updateAppClassCircle://编辑
                hideProgress();
                if (checkResponse(msg)) {
                    // Event code 777 marks an edited post and 999 a newly published one for
                    // ClassCircleEven subscribers.
                    EventBus.getDefault().post(new ClassCircleEven(777));
                    onBackPressed();
                }
                break;
            case R.id.publishClassCircle://添加
                hideProgress();
                if (checkResponse(msg)) {
                    EventBus.getDefault().post(new ClassCircleEven(999));
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }


    //获取编辑动态信息
    private void getClassCircle(Message msg) {
        // Fills the form from the fetched post. Several fields become the very list objects held
        // by the response, so later deletions change those lists.
        hideProgress();
        if (checkResponse(msg)) {
            InfoResult info = (InfoResult) msg.obj;
            ClassMomentEditInfo classMomentEditInfo = (ClassMomentEditInfo) info.getData();
            //使用的Gson深拷贝
            Gson gson = new Gson();
            // The JSON round trip gives a copy with separate lists. Deleting from mImageList,
            // which is the response's own list, therefore leaves the copy's signed and stored URL
            // lists intact for the index lookup in uploadAllPictures.
            mClassMomentEditInfo = gson.fromJson(gson.toJson(classMomentEditInfo), ClassMomentEditInfo.class);
            //显示动态内容
            etContent.setText(classMomentEditInfo.getContent());
            // Places the cursor after the loaded text.
            etContent.setSelection(classMomentEditInfo.getContent().length());
            //显示主题
            tvTheme.setText(getThemeText(classMomentEditInfo.getThemeNames()));
            // The ids now share the response's list object rather than a copy.
            themeIdList = classMomentEditInfo.getThemeIds();
            //显示可见范围
            tvSeePerson.setText(getVisibleRangeText(classMomentEditInfo.getVisibleRange()));
            //显示图片 带签名的图片地址
            mImageList = classMomentEditInfo.getSignPicUrls();
            // Needed because mImageList was just reassigned and the adapter still held the old
            // list.
            pictureAndVideoAdapter.updateImageList(mImageList);
            // Stored paths, parallel by index to getSignPicUrls; uploadAllPictures depends on that
            // index pairing.
            mUploadImageList = classMomentEditInfo.getPicUrls();
            remoteVideoUrl = classMomentEditInfo.getSignMediaUrls();
            visibleRange = classMomentEditInfo.getVisibleRange();
            //视频封面
            if (classMomentEditInfo.getMediaCover() != null) {
                // The cover image stands in for the video in the grid. uploadAllVideos therefore
                // also accepts the cover URL as an unchanged old video.
                mVideoList.add(classMomentEditInfo.getMediaCover());
            }
            pictureAndVideoAdapter.updateVideoList(mVideoList);
            if (classMomentEditInfo.getMediaUrls() != null) {
                // Keeps the stored video path so an untouched video can be resubmitted without
                // uploading.
                mUploadVideoList.add(classMomentEditInfo.getMediaUrls());
            }
        }
    }

    //获取主题
    private String getThemeText(List<String> themeNames) {
        // Prefixes each name with "# " and joins with "、", e.g. ["A","B"] gives "# A、# B"; an
        // empty list gives "".
        String url = "";
        for (int i = 0; i < themeNames.size(); i++) {
            if (i == (themeNames.size() - 1)) {
                url += "# " + themeNames.get(i);
            } else {
                url += "# " + themeNames.get(i) + "、";
            }
        }
        return url;
    }

    //获取可见性范围
    private String getVisibleRangeText(String value) {
        String text = "";
        // Integer.parseInt throws NumberFormatException on null or non-numeric input; numbers
        // outside 0 to 3 leave the text "".
        switch (Integer.parseInt(value)) {
            case 0:
                text = "所有人可见";
                break;
            case 1:
                text = "所有家长不包括教师";
                break;
            case 2:
                text = "所有教师不包括家长";
                break;
            case 3:
                text = "仅自己可见";
                break;
        }
        return text;
    }

    //获取多媒体类型  0图片 1视频 2图片 视频
    private String getMediaType() {
        // Maps the grid contents to the request's media type: images and video give "2", images
        // only "0", video only "1", neither "".
        String url = "";
        if (mImageList.size() > 0 && mVideoList.size() > 0) {// 1 图片 | 视频
            url = "2";
        } else if (mImageList.size() > 0 && mVideoList.size() == 0) {//图片
            url = "0";
        } else if (mImageList.size() == 0 && mVideoList.size() > 0) {//视频
            url = "1";
        }
        return url;
    }

    /**
     * 调用相机
     */
    public void goCameraActivity(int type) {
        // Type 0 opens the camera with stateType 1 and any other type with stateType 2; it is
        // started without asking for a result.
        Intent intent = new Intent(this, CustomCameraActivity.class);
        if (type == 0) {//拍摄
            intent.putExtra("stateType", 1);
        } else {//录制
            intent.putExtra("stateType", 2);
        }
        startActivity(intent);
    }

    /**
     * 调用相册
     */
    public void selectImage(int type) {
        // Type 0 puts the "photo" key and any other type the "video" key. The current picks are
        // passed along as "imageList".
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        if (type == 0) {//相册
            bundle.putSerializable("photo", Constants.Type.PHOTO);
        } else {//视频
            bundle.putSerializable("video", Constants.Type.VIDEO);
        }
        bundle.putSerializable("imageList", (Serializable) mediaBaseList);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    //获取相册图片实体
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven photoEven) {
        // mediaBaseList is replaced by the event's list, but images are only appended to
        // mImageList when not already shown. For example, picking A and B after A is shown adds
        // only B, and nothing is removed here.
        mediaBaseList = photoEven.getInfo();
        if (mediaBaseList != null && mediaBaseList.size() > 0) {
            for (MediaBase info : mediaBaseList) {
                if (!mImageList.contains(info.getImageUrl())) {
                    mImageList.add(info.getImageUrl());
                    // Long.parseLong throws NumberFormatException when the created time is not a
                    // plain number.
                    mediaTimeList.add(MyUtil.longToStringNew(Long.parseLong(info.getCreatedTime()), "yyyy-MM-dd HH:mm"));
                }
            }
            pictureAndVideoAdapter.updateImageList(mImageList);
        }
    }

    //获取相机视频实体
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven videoEven) {
        // 只保留最新的一个视频
        if (mVideoList != null) {
            // Clearing first keeps only the newest video, matching the grid's single video slot.
            mVideoList.clear();
        }
        MediaBase info = videoEven.getInfo();
        if (info != null) {
            if (!TextUtils.isEmpty(info.getImageUrl())) {
                // An info with an empty image URL adds nothing, so the event ends up clearing the
                // slot.
                mVideoList.add(info.getImageUrl());
                mediaTimeList.add(MyUtil.longToStringNew(Long.parseLong(info.getCreatedTime()), "yyyy-MM-dd HH:mm"));
            }
        }
        // Called even when nothing was added, so the adapter always sees the cleared or replaced
        // slot.
        pictureAndVideoAdapter.updateVideoList(mVideoList);

    }

    /**
     * 编辑动态和发布动态统一使用这个适配器
     */
    private void initRecyclerView() {
        // Grid layout as the handlers below read it: images take positions 0 to n-1 for n images.
        // Below 9 images an add-image cell sits at n and the video slot at n+1. At 9 or more there
        // is no add cell and the video slot is at n.
        if (pictureAndVideoAdapter == null) {
            pictureAndVideoAdapter = new PictureAndVideoAdapter(this, mImageList, mVideoList);
            rvPictureAndVideo.setAdapter(pictureAndVideoAdapter);
            rvPictureAndVideo.setLayoutManager(new GridLayoutManager(this, 4));
            pictureAndVideoAdapter.setOnImageAndVideoListener(new PictureAndVideoAdapter.OnImageAndVideoListener() {
                @Override
                public void delete(int pos) {
                    // At 9 or more images, position n is the video slot, e.g. with 9 images
                    // position 9 deletes the video.
                    if (mImageList.size() >= 9) {
                        if (pos == mImageList.size()) {//删除视频
                            if (mVideoList.size() > 0) {
                                mVideoList.remove(0);
                            }
                            pictureAndVideoAdapter.updateVideoList(mVideoList);
                            // The stored video path goes too, so an edited post is not resubmitted
                            // with the deleted video.
                            if (isClassMomentEdit && mUploadVideoList.size() > 0) {
                                mUploadVideoList.remove(0);
                            }
                            if (isClassMomentEdit) {
                                remoteVideoUrl = "";
                            }
                        } else {//删除图片
                            // 删除的总相册路径
                            String albumPicturePath = mImageList.get(pos);
                            // The path is removed from the album selection and from the stored
                            // paths by equality before the grid entry itself is removed, since
                            // both lookups need that path.
                            Iterator<MediaBase> tempIterator = mediaBaseList.iterator();
                            while (tempIterator.hasNext()) {
                                MediaBase next = tempIterator.next();
                                if (albumPicturePath.equals(next.getImageUrl())) {
                                    tempIterator.remove();
                                }
                            }

                            Iterator<String> mUpLoadIterator1 = mUploadImageList.iterator();
                            while (mUpLoadIterator1.hasNext()) {
                                String next = mUpLoadIterator1.next();
                                if (albumPicturePath.equals(next)) {
                                    mUpLoadIterator1.remove();
                                }
                            }
                            // The path is removed from mImageList last, after both lookups used
                            // it; pos indexes straight into it.
                            mImageList.remove(pos);
                            pictureAndVideoAdapter.updateImageList(mImageList);
                        }
                    } else {
                        // Below 9 images the video slot is at n+1, because the add-image cell sits
                        // at n; e.g. with 3 images position 4 deletes the video.
                        if (pos == mImageList.size() + 1) {
                            //删除视频
                            if (mVideoList.size() > 0) {
                                mVideoList.remove(0);
                            }
                            pictureAndVideoAdapter.updateVideoList(mVideoList);
                            if (isClassMomentEdit && mUploadVideoList.size() > 0) {
                                mUploadVideoList.remove(0);
                            }
                            if (isClassMomentEdit) {
                                remoteVideoUrl = "";
                            }
                        } else {
                            // 删除的总相册路径
                            String albumPicturePath = mImageList.get(pos);
                            // Same cleanup as the branch above: the path is dropped from the album
                            // selection and the stored paths by equality.
                            Iterator<MediaBase> tempIterator = mediaBaseList.iterator();
                            while (tempIterator.hasNext()) {
                                MediaBase next = tempIterator.next();
                                if (albumPicturePath.equals(next.getImageUrl())) {
                                    tempIterator.remove();
                                }
                            }

                            Iterator<String> mUpLoadIterator1 = mUploadImageList.iterator();
                            while (mUpLoadIterator1.hasNext()) {
                                String next = mUpLoadIterator1.next();
                                if (albumPicturePath.equals(next)) {
                                    mUpLoadIterator1.remove();
                                }
                            }
                            mImageList.remove(pos);
                            pictureAndVideoAdapter.updateImageList(mImageList);
                        }
                    }
                }

                @Override
                public void itemClick(int pos) {
                    // Same position mapping as delete. At 9 or more images, an empty video slot at
                    // n opens the popup in video mode.
                    if (mImageList.size() >= 9) {
                        if (pos == mImageList.size()) {
                            if (mVideoList.size() > 0) {
                                String videoPath;
                                // In edit mode the remote signed URL is played, because mVideoList
                                // holds only the cover image; a new local video has no remote URL
                                // and plays from its path.
                                if (isClassMomentEdit && !TextUtils.isEmpty(remoteVideoUrl)) {
                                    videoPath = remoteVideoUrl;
                                } else {
                                    videoPath = mVideoList.get(0);
                                }
                                Intent intent = new Intent(ClassMomentPublishActivity.this, VideoPlayActivity.class);
                                intent.putExtra("videoUrl", videoPath);
                                startActivity(intent);
                            } else {
                                //点击添加按钮
                                albumType = 1;
                                cameraType = 1;
                                showAlbumDialog();
                            }
                        } else {
                            //查看图片大图
                            PicturePreviewActivity.actionStart(ClassMomentPublishActivity.this, mImageList, pos);
                        }
                    } else {
                        // The add-image cell opens the popup in picture mode (types 0).
                        if (pos == mImageList.size()) {//点击添加图片
                            albumType = 0;
                            cameraType = 0;
                            showAlbumDialog();
                        } else if (pos == mImageList.size() + 1) {
                            // An empty video slot opens the popup in video mode (types 1); a
                            // filled one opens the player.
                            if (mVideoList.size() > 0) {
                                String videoPath;
                                if (isClassMomentEdit && !TextUtils.isEmpty(remoteVideoUrl)) {
                                    videoPath = remoteVideoUrl;
                                } else {
                                    videoPath = mVideoList.get(0);
                                }
                                Intent intent = new Intent(ClassMomentPublishActivity.this, VideoPlayActivity.class);
                                intent.putExtra("videoUrl", videoPath);
                                startActivity(intent);
                            } else {
                                //点击添加按钮
                                albumType = 1;
                                cameraType = 1;
                                showAlbumDialog();
                            }
                        } else {
                            //查看图片大图
                            PicturePreviewActivity.actionStart(ClassMomentPublishActivity.this, mImageList, pos);
                        }
                    }
                }
            });
        } else {
            // Reached only if initRecyclerView runs again; it then just redraws the current lists.
            pictureAndVideoAdapter.notifyDataSetChanged();
        }
    }

    private void initPopupWindow() {
        // Inflated without a parent, since each PopupWindowCtrlView created later takes it as its
        // content.
        mAlbumView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout1, null, false);
        mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        // Shows the popup's top section, which is hidden in the layout by default or by other
        // users of this layout.
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_album).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    //显示弹出框
    private void showAlbumDialog() {
        // Hides the keyboard before the full-screen popup covers the content field.
        hideSoftKeyBoard();
        // A new window wraps the shared content view each time, and it replaces the field read by
        // onClick's dismiss calls.
        mAlbumPopupWindow = new PopupWindowCtrlView(this, mAlbumView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        // Plays the slide-in animation on the content each time it is shown.
        mAlbumView.startAnimation(loadAnimation);
        mAlbumPopupWindow.showAtLocation((View) mAlbumView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }

    /**
     * Rebuilds mUploadImageList from scratch in mImageList order. An http(s) path found in the
     * original signed list reuses the stored path at the same index; any other path is uploaded.
     * For example, 2 old images and 1 new one add two stored paths, start one upload, and the
     * success callback's third add makes the sizes 3 and 3 and moves on to uploadAllVideos.
     */
    private void uploadAllPictures() {
        //上传图片前显示Loading标识
        showProgress(getString(R.string.loading_text));
        mUploadImageList.clear();
        if (mImageList.size() > 0) {//Canvas存在图片
            //上传图片
            for (int i = 0; i < mImageList.size(); i++) {
                String pic = mImageList.get(i);//图片Url
                /**
                 * 编辑班级圈动态 原来就存在的图片 不用上传,直接拼返回地址
                 */
                boolean isUsingOldPic = false;
                // Only remote URLs are looked up; local file paths always go to the upload branch.
                if (pic.startsWith("http://") || pic.startsWith("https://")) {
                    for (int j = 0; j < mClassMomentEditInfo.getSignPicUrls().size(); j++) {
                        if (pic.equals(mClassMomentEditInfo.getSignPicUrls().get(j))) {
                            isUsingOldPic = true;
                            mUploadImageList.add(mClassMomentEditInfo.getPicUrls().get(j));
                            break;
                        }
                    }
                }
                // With only reused images, the last one makes the sizes equal and moves on to
                // videos. With any upload pending, a later success callback does it instead.
                if (isUsingOldPic) {
                    if (mImageList.size() == mUploadImageList.size()) {//数量
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadAllVideos();
                            }
                        });
                    }
                } else {
                    //添加OSS监听
                    //文件流Key
                    String objectKey = MyDroid.processImgObjectKey(mImageList.get(i));
                    AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(objectKey, mImageList.get(i), "xiaozhou/classCircle/classCircle");
                    // The listener is set right after each uploadFile call on the shared helper
                    // instance.
                    AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                        @Override
                        public void onUploadFileSuccess(final String oss_url) {
                            // Adding and comparing sizes under the list's lock means one addition
                            // brings the count to the total and triggers the next stage. Uploaded
                            // paths are appended in completion order.
                            synchronized (mUploadImageList) {   // uploads report on their own threads
                            mUploadImageList.add(oss_url);
                            if (mImageList.size() == mUploadImageList.size()) {
                                hideProgressDialog();
                                // 切回主线程
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //图片加载完 上传视频[如果存在视频才上传]
                                        uploadAllVideos();
                                    }
                                });
                            }
                            }
                        }

                        @Override
                        public void onUploadFileFailed(String imei) {
                            // A failed upload ends the chain: the progress indicator is hidden,
                            // the message is shown, and the right button is enabled again for
                            // another try.
                            hideProgressDialog();
                            showToast(imei);
                            rightBtn.setEnabled(true);
                        }
                    });
                }
            }
        } else {
            uploadAllVideos();
        }
    }

    /**
     * Same scheme as uploadAllPictures, for the single video slot. An untouched edited video
     * reuses the stored media path, and a new one is uploaded. The stage ends by calling
     * classMomentAddOrEdit.
     */
    private void uploadAllVideos() {
        //视频
        mUploadVideoList.clear();
        if (mVideoList.size() > 0) {
            for (int i = 0; i < mVideoList.size(); i++) {
                String video = mVideoList.get(i);
                /**
                 * 编辑班级圈动态 原来就存在的视频 不用上传,直接拼返回地址
                 */
                boolean isUsingOldVideo = false;
                // An untouched edited video is represented by its cover or signed URL, so a match
                // on either reuses getMediaUrls.
                if (video.startsWith("http://") || video.startsWith("https://")) {
                    String signMediaUrls = mClassMomentEditInfo.getSignMediaUrls();
                    String mediaCover = mClassMomentEditInfo.getMediaCover();
                    if (video.equals(signMediaUrls) || video.equals(mediaCover)) {
                        isUsingOldVideo = true;
                        mUploadVideoList.add(mClassMomentEditInfo.getMediaUrls());
                    }
                }
                // With the one-entry list, a reused video makes the sizes 1 and 1 and submits
                // right away.
                if (isUsingOldVideo) {
                    if (mVideoList.size() == mUploadVideoList.size()) {//数量
                        hideProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                classMomentAddOrEdit();
                            }
                        });
                    }
                } else {
                    //添加OSS监听
                    //文件流Key
                    String objectKey = MyDroid.processImgObjectKey(mVideoList.get(i));
                    AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFile(objectKey, mVideoList.get(i), "xiaozhou/classCircle/classCircle");
                    AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                        // Completion happens on an upload thread, so the request is built back on
                        // the UI thread.
                        @Override
                        public void onUploadFileSuccess(final String oss_url) {
                            synchronized (mUploadVideoList) {
                            mUploadVideoList.add(oss_url);
                            if (mVideoList.size() == mUploadVideoList.size()) {
                                hideProgressDialog();
                                // 切回主线程
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        classMomentAddOrEdit();
                                    }
                                });
                            } else {
                                hideProgressDialog();
                                showToast("上传视频失败");
                            }
                            }
                        }

                        @Override
                        public void onUploadFileFailed(String imei) {
                            // Failure ends the chain the same way as a failed image upload,
                            // re-enabling the right button.
                            hideProgressDialog();
                            showToast(imei);
                            rightBtn.setEnabled(true);
                        }
                    });
                }
            }
        } else {
            //视频不存在
            classMomentAddOrEdit();
        }
    }
}
