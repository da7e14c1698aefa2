/*
 * Shows a web page for editing a school article or draft inside an XWebView and links it to native
 * features. Page script calls methods on the object registered as "android" to show or hide the
 * loading dialog, retitle the screen, preview an image, open the album/camera chooser, and report
 * a save or publish result. The chooser starts the album or camera screen. Picked media arrive as
 * EventBus events, are uploaded, and their keys and URLs are handed back to the page as
 * comma-joined strings. The title-bar buttons work the other way: they call the page's own save or
 * publish functions, and the outcome this screen acts on arrives later through SubmitDataSuccess.
 */
package com.rd.buildeducationxzteacher.ui.website;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.PopupWindow;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.util.SoftKeyBroadManager;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.api.even.VideoEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.constants.UrlParams;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("newApi")
public class DynamicDraftsDetailActivity extends AppBasicActivity implements View.OnClickListener {
    @ViewInject(R.id.xWebView)
    XWebView xWebView;

    /**
     * Passed in by the caller as the "HomeListInfo" extra; its edit URL is the page that
     * initWebView loads.
     */
    private HomeListInfo homeListInfo;
    /**
     * Picks which UrlParams builder forms the page URL; false when the extra is absent.
     */
    private boolean isDraft;//是否是草稿板

    // 0: 图片, 1: 视频
    private int mediaType = 0;
    /**
     * Local paths of the last selection; each new PhotoEven or VideoEven clears and refills the
     * matching list before uploading.
     */
    private List<String> mImageList = new ArrayList<>();
    private List<String> mVideoList = new ArrayList<>();

    /**
     * Kept as text because the page supplies it. selectImage parses it with Integer.parseInt, so
     * an empty value is reset to "9" in callAlbumCamera, and a non-numeric one would throw
     * NumberFormatException when the photo album opens.
     */
    private String maxPictureNum = "9";//图片数量

    /**
     * Kept current by the listener from setUpSoftKeyBroadManager, so showAlbumDialog can close the
     * keyboard before the chooser opens.
     */
    private boolean iskeyBroadOpening = false;//是否是软键盘已经打开
    /**
     * Null until showAlbumDialog first runs, which is why each dismiss in onClick checks it first.
     */
    private PopupWindowCtrlView mAlbumPopupWindow;
    private View mAlbumView;
    private SoftKeyBroadManager softKeyBroadManager;

    /**
     * Object keys recorded in pick order, one per image, before that image's upload starts; the
     * page receives them joined by commas.
     */
    private List<String> mUploadImageKeyList = new ArrayList<>();
    /**
     * URLs reported by the upload success callbacks, held in arrival order until orderByKeys
     * rearranges them.
     */
    private List<String> mUploadImageUrlList = new ArrayList<>();

    /**
     * Video counterparts of the image key and URL lists, filled by uploadAllVideos.
     */
    private List<String> mUploadVideoKeyList = new ArrayList<>();
    private List<String> mUploadVideoUrlList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_drafts_detail;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "详情", false);
        // Prepares the upload helper singleton here, before any media can be picked, because
        // uploads are started later from the event handlers.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();

        // The right button publishes and the second right button saves; both go to onClick, which
        // tells them apart by view ID.
        setRightText("发布");
        setRightSecondText("保存");
        setRightListener(this);
        setRightSecondListener(this);

        // The chooser view is inflated and wired now, but its popup window is built only when
        // first shown.
        initPopupWindow();
        setUpSoftKeyBroadManager();
    }

    @Override
    protected void initData() {
        isDraft = getIntent().getBooleanExtra("isDraft", false);
        // homeListInfo must be non-null, because initWebView reads its edit URL without a check.
        homeListInfo = (HomeListInfo) getIntent().getSerializableExtra("HomeListInfo");

        initWebView();
    }

    private void initWebView() {
        String url;
        // Both branches load the same edit URL; only the UrlParams method that adds the query
        // parameters differs.
        if (isDraft) {
            url = UrlParams.getDynamicDraftsParamsIsDraft(this, homeListInfo.getSchoolArticleEditUrl());
        } else {
            url = UrlParams.getDynamicDraftsParams(this, homeListInfo.getSchoolArticleEditUrl());
        }
        xWebView.loadUrl(url);
        // Registered under the name "android", so page script reaches these methods as
        // android.open_loading(), android.callAlbumCamera(...) and so on.
        xWebView.addJavascriptInterface(new JavaScriptInterface(), "android");

    }

    /**
     * Bridge object exposed to page script. WebView calls the annotated methods on a background
     * thread, not the UI thread, so every method that touches views or activity fields posts its
     * work through runOnUiThread.
     */
    public class JavaScriptInterface {
        /**
         * 打开等待框
         */
        @JavascriptInterface
        public void open_loading() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(getString(R.string.loading_text), true);
                }
            });
        }

        /**
         * 关闭等待框
         */
        @JavascriptInterface
        public void colse_loading() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            });
        }

        /**
         * 从js传递值给Android
         *
         * @param title title就是js传来的字符串
         */
        @JavascriptInterface
        public void ChangeNaviTitle(String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleTxt.setText(title);
                }
            });

        }

        /**
         * 预览图片
         */
        @JavascriptInterface
        public void previewImage(String imageUrl) {
            PicturePreviewActivity.actionStart(DynamicDraftsDetailActivity.this, imageUrl);
        }

        /**
         * 是否是单独相册还是相册+视频
         *
         * @param val "1" 为图片, 其它为视频
         */
        @JavascriptInterface
        public void callAlbumCameraAndVideo(final String val) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "1" sets mediaType 0, so the chooser's album and camera buttons then ask for
                    // photos; any other value, such as "2" or an empty string, sets 1 for video. A
                    // null val throws here because equals is called on it.
                    if (val.equals("1")) {
                        mediaType = 0;
                    } else {
                        mediaType = 1;
                    }
                    showAlbumDialog();
                }
            });
        }

        /**
         * 设置图片数量并弹出相册
         *
         * @param maxNum 为空时使用 9
         */
        @JavascriptInterface
        public void callAlbumCamera(final String maxNum) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only maxPictureNum changes here; mediaType keeps its last value, so this
                    // chooser opens for whatever type the last callAlbumCameraAndVideo set, or
                    // photos if none was set.
                    maxPictureNum = maxNum;
                    // Null or empty falls back to nine; for example "" gives a limit of 9 photos,
                    // while "4" gives 4.
                    if (TextUtils.isEmpty(maxNum)) {
                        maxPictureNum = "9";
                    }
                    showAlbumDialog();
                }
            });
        }

        /**
         * Receives the page's result after save() or release() call into it: "2" counts as
         * published and "1" as saved, while any other value only hides the progress dialog.
         */
        @JavascriptInterface
        public void SubmitDataSuccess(final String value) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    // Publishing posts a Message whose what is refreshCampusDynamicsInfoList on
                    // the default EventBus before this screen closes. A null value throws because
                    // equals is called on it.
                    if (value.equals("2")) {
                        showToast("发布成功");
                        Message message = new Message();
                        message.what = R.id.refreshCampusDynamicsInfoList;
                        EventBus.getDefault().post(message);
                        finish();
                    }else if("1".equals(value)){
                            showToast("保存完成");
                    }
                }
            });

        }
    }

    /**
     * One handler for the title-bar buttons and for every tappable view in the chooser, all of
     * which register this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // mediaType, set by the page call that opened the chooser, decides whether the album
            // is opened for photos or for video.
            case R.id.tv_album:
                //相册
                selectImage(mediaType);
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;

            case R.id.tv_camera:
                //相机
                goCameraActivity(mediaType);
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;

            // Tapping the chooser's background layout closes it the same way Cancel does.
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                //取消
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.title_right_btn://发布
                release();
                break;
            case R.id.title_right_second_btn://保存
                save();
                break;
        }
    }

    /**
     * Asks the page to run its saveContent function. The callback only prints the value the script
     * returns; the save result this screen acts on comes through SubmitDataSuccess with "1".
     */
    private void save() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript must run on the UI thread, which runOnUiThread ensures
                // whatever thread calls save().
                try {
                    xWebView.evaluateJavascript("javascript:saveContent()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            System.out.println(value);
                        }
                    });
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        });
    }

    /**
     * Same pattern as save(), but runs the page's saveSchoolArticleFun; SubmitDataSuccess with "2"
     * is what then closes this screen.
     */
    private void release() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    xWebView.evaluateJavascript("javascript:saveSchoolArticleFun()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            System.out.println(value);
                        }
                    });
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        });
    }

    /**
     * Sends both lists as single-quoted comma-joined arguments; for example keys k1,k2 and URLs
     * u1,u2 produce javascript:uploadfiles('k1,k2','u1,u2'). A single quote inside a value would
     * end the string literal early.
     */
    private void uploadPicturesToJs() {
        String str = "javascript:uploadfiles('" + getUploadImageKeyList() + "','" + getUploadImageUrlList() + "')";
        // A null callback means the script's return value is ignored.
        xWebView.evaluateJavascript(str, null);
    }

    /**
     * Video version of uploadPicturesToJs, calling the page's uploadVideofiles with the same
     * argument format.
     */
    private void uploadVideosToJs() {
        String str = "javascript:uploadVideofiles('" + getUploadVideoKeyList() + "','" + getUploadVideoUrlList() + "')";
        xWebView.evaluateJavascript(str, null);
    }

    /**
     * Joins with commas and no trailing separator, because the last element skips the comma: []
     * gives "", ["a"] gives "a", and ["a","b","c"] gives "a,b,c".
     */
    private String getUploadImageKeyList() {
        String str = "";
        for (int i = 0; i < mUploadImageKeyList.size(); i++) {
            if (i == mUploadImageKeyList.size() - 1) {
                str += mUploadImageKeyList.get(i);
                continue;
            }
            str += mUploadImageKeyList.get(i) + ",";
        }
        return str;
    }

    /**
     * Same joining as getUploadImageKeyList, applied to the image URLs.
     */
    private String getUploadImageUrlList() {
        String str = "";
        for (int i = 0; i < mUploadImageUrlList.size(); i++) {
            if (i == mUploadImageUrlList.size() - 1) {
                str += mUploadImageUrlList.get(i);
                continue;
            }
            str += mUploadImageUrlList.get(i) + ",";
        }
        return str;
    }

    /**
     * Same joining as getUploadImageKeyList, applied to the video keys.
     */
    private String getUploadVideoKeyList() {
        String str = "";
        for (int i = 0; i < mUploadVideoKeyList.size(); i++) {
            if (i == mUploadVideoKeyList.size() - 1) {
                str += mUploadVideoKeyList.get(i);
                continue;
            }
            str += mUploadVideoKeyList.get(i) + ",";
        }
        return str;
    }

    /**
     * Same joining as getUploadImageKeyList, applied to the video URLs.
     */
    private String getUploadVideoUrlList() {
        String str = "";
        for (int i = 0; i < mUploadVideoUrlList.size(); i++) {
            if (i == mUploadVideoUrlList.size() - 1) {
                str += mUploadVideoUrlList.get(i);
                continue;
            }
            str += mUploadVideoUrlList.get(i) + ",";
        }
        return str;
    }

    /**
     * Delivered on the main thread when photos are picked. The previous selection is always
     * dropped first; a null or empty list then starts no upload and leaves the progress dialog as
     * it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven even) {
        if (mImageList != null) {
            mImageList.clear();
        }
        List<MediaBase> info = even.getInfo();
        if (info != null && info.size() > 0) {
            for (MediaBase item : info) {
                // Only the image path of each item is kept; it serves both as the file to upload
                // and as the input for the object key.
                mImageList.add(item.getImageUrl());
            }

            uploadAllPictures();
        }
    }

    /**
     * Takes a single video per event; an item that is null or has an empty path leaves mVideoList
     * empty and starts no upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEven(VideoEven even) {
        if (mVideoList != null) {
            mVideoList.clear();
        }
        MediaBase info = even.getInfo();
        if (info != null && !TextUtils.isEmpty(info.getImageUrl())) {
            mVideoList.add(info.getImageUrl());
            uploadAllVideos();
        }
    }

    /**
     * Maps mediaType to the camera's stateType extra: 0 (photo) sends 1, and any other type sends
     * 2.
     */
    public void goCameraActivity(int type) {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        if (type == 0) {
            intent.putExtra("stateType", 1);
        } else {
            intent.putExtra("stateType", 2);
        }
        startActivity(intent);
    }

    /**
     * Photo mode passes the page-set limit as maxCount, so "3" allows three picks; video mode
     * sends no count.
     */
    public void selectImage(int type) {
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        if (type == 0) {
            bundle.putSerializable("photo", Constants.Type.PHOTO);
            bundle.putInt("maxCount", Integer.parseInt(maxPictureNum));
        } else {
            bundle.putSerializable("video", Constants.Type.VIDEO);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    private void setUpSoftKeyBroadManager() {
        // Watches the window's decor view, so the keyboard state covers the whole screen, WebView
        // included.
        softKeyBroadManager = new SoftKeyBroadManager(getWindow().getDecorView());
        softKeyBroadManager.addSoftKeyboardStateListener(new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                iskeyBroadOpening = true;
            }

            @Override
            public void onSoftKeyboardClosed() {
                iskeyBroadOpening = false;
            }
        });
    }

    private void initPopupWindow() {
        // rl_top is forced visible, and each tappable part of the layout is sent to onClick.
        mAlbumView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout1, null, false);
        mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_album).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * 弹出相册
     */
    private void showAlbumDialog() {
        // The keyboard is closed first so it does not stay over the full-screen chooser.
        if (iskeyBroadOpening) {
            hideSoftKeyBoard();
        }

        if (mAlbumPopupWindow == null) {
            // Built once at full width and height, then reused on later calls.
            mAlbumPopupWindow = new PopupWindowCtrlView(this, mAlbumView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        showPopWindow();
    }

    private void showPopWindow() {
        // Plays the slide-in-from-bottom animation each time the chooser is shown.
        mAlbumView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        // Placed at the bottom centre of the window with no x or y offset.
        mAlbumPopupWindow.showAtLocation((View) mAlbumView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }

    /**
     * Uploads every picked image. Each object key is recorded in pick order before its upload
     * starts. Each URL is appended as its success callback arrives. The page gets the lists only
     * once the URL count equals the image count: with 3 images, uploadfiles runs after the third
     * success, the URLs first put in the order of the keys they contain. On failure, the progress
     * is hidden, the error is shown and the right title button is enabled again, and nothing is
     * sent to the page.
     */
    private void uploadAllPictures() {
        // Shown before the loop; it is hidden only when the last URL arrives or an upload fails.
        showProgress(getString(R.string.loading_text));
        mUploadImageKeyList.clear();
        mUploadImageUrlList.clear();
        if (mImageList.size() > 0) {
            for (int i = 0; i < mImageList.size(); i++) {
                // The key comes from the local path via MyDroid.processImgObjectKey and is stored
                // before the upload starts, so key order always matches pick order whatever order
                // the uploads finish in.
                String objectKey = MyDroid.processImgObjectKey(mImageList.get(i));
                mUploadImageKeyList.add(objectKey);
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String url) {
                        synchronized (mUploadImageUrlList) {   // uploads report on their own threads
                        mUploadImageUrlList.add(url);
                        // 全部上传完成后再交给网页
                        if (mImageList.size() == mUploadImageUrlList.size()) {
                            AliYunOssUploadOrDownFileHelper.orderByKeys(mUploadImageUrlList, mUploadImageKeyList);
                            // Success callbacks run off the UI thread, so hiding the dialog and
                            // calling into the page are posted to it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    uploadPicturesToJs();
                                }
                            });
                        }
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String errorInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                showToast(errorInfo);
                                rightBtn.setEnabled(true);
                            }
                        });
                    }
                });
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFileBySign(objectKey, mImageList.get(i), "xiaozhou/article/schoolArticle");
            }
        }
    }

    /**
     * Same flow as uploadAllPictures for the video list: keys stored in order, one URL added per
     * success, and uploadVideofiles called once the URL count reaches the video count. The URL
     * list is not reordered by key; with the single video that onVideoEven supplies, the first
     * success completes the set.
     */
    private void uploadAllVideos() {
        showProgress(getString(R.string.loading_text));
        mUploadVideoKeyList.clear();
        mUploadVideoUrlList.clear();
        if (mVideoList.size() > 0) {
            for (int i = 0; i < mVideoList.size(); i++) {
                String objectKey = MyDroid.processImgObjectKey(mVideoList.get(i));
                mUploadVideoKeyList.add(objectKey);
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String url) {
                        mUploadVideoUrlList.add(url);
                        // With one video, the first success makes both sizes 1 and takes this
                        // branch.
                        if (mVideoList.size() == mUploadVideoUrlList.size()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressDialog();
                                    hideProgress();
                                    uploadVideosToJs();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressDialog();
                                    showToast("上传视频失败");
                                }
                            });
                        }
                    }

                    @Override
                    public void onUploadFileFailed(String errorInfo) {
                        hideProgressDialog();
                        showToast(errorInfo);
                        rightBtn.setEnabled(true);
                    }
                });
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFileBySign(objectKey, mVideoList.get(i), "xiaozhou/article/schoolArticle");
            }
        }
    }
}
