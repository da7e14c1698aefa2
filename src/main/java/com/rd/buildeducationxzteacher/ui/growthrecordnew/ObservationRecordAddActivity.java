/*
 * Hosts a web page for editing an observation record and connects it to native features. The
 * RemarkInfo passed in the "RemarkInfo" extra decides which page loads. The page calls back
 * through JavaScriptInterface to show or hide the publish button, open the template chooser,
 * request photos, show messages and report a successful submit. Chosen photos arrive as a
 * PhotoEven event and are uploaded to Aliyun OSS one at a time. After every upload has reported
 * success, the object keys and URLs are passed to the page as comma-joined strings. Publishing
 * only asks the page to run its own submit function.
 */
package com.rd.buildeducationxzteacher.ui.growthrecordnew;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.AppDroid;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.constants.UrlParams;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.RemarkInfo;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The newApi lint check is silenced for the whole class; evaluateJavascript, used in
 * uploadPicturesToJs, needs API level 19.
 */
@SuppressLint("newApi")
public class ObservationRecordAddActivity extends AppBasicActivity implements View.OnClickListener{

    @ViewInject(R.id.xWebView)
    XWebView xWebView;

    private PopupWindowCtrlView mAlbumPopupWindow; // 相机相册弹窗
    private View mAlbumView;

    private RemarkInfo remarkInfo;
    /**
     * Local image paths of the current selection, rebuilt from each PhotoEven and walked in order
     * by uploadAllPictures.
     */
    private List<String> mImageList = new ArrayList<>();
    private List<MediaBase> mediaBaseList = new ArrayList<>();
    /**
     * Kept as a string because the page sends it through callAlbumCamera; selectImage parses it
     * with Integer.parseInt, so a non-numeric value throws NumberFormatException there.
     */
    private String maxPictureNum = "0";
    /**
     * One entry per image in mImageList order, each in the dated path form built by setUploadPath.
     */
    private List<String> mUploadImageKeyList = new ArrayList<>();//上传的阿里云key
    /**
     * Filled in the order the success callbacks arrive, so it can differ from the order of the key
     * list until orderByKeys receives both.
     */
    private List<String> mUploadImageUrlList = new ArrayList<>();//上传的阿里云的url

    @Override
    protected int getLayoutId() {
        return R.layout.activity_observation_record_add;
    }

    @Override
    protected void initView() {
        setTitleBar(true,"编辑观察记录",true);
        // The OSS helper is initialised here so it is ready before any upload that a later photo
        // selection starts.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        setRightEditText("发布");
        // The right title button comes back to onClick as title_right_edit_btn, which starts
        // publishing.
        setRightListener(this);
        initPopupWindow();
    }

    @Override
    protected void initData() {
        // Null when the extra is missing, in which case initWebView loads nothing and registers no
        // bridge.
        remarkInfo = (RemarkInfo) getIntent().getSerializableExtra("RemarkInfo");
        initWebView();
    }

    @Override
    public void onClick(View v) {
        // ll_camera_parent_layout is the popup's full-screen root, so a tap outside its buttons
        // closes the popup the same way cancel does.
        switch (v.getId()){
            case R.id.ll_camera_parent_layout:
            case R.id.tv_cancel:
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;

            case R.id.tv_album://相册
                selectImage();

                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }

                break;

            case R.id.tv_camera://相机

                goCameraActivity();
                // 隐藏弹窗
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;

            case R.id.title_right_edit_btn:
                releaseObservationRecord();
                break;

            default:
                break;
        }
    }

    /*
     * 跳转相机界面
     */
    public void goCameraActivity() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        intent.putExtra("stateType", 1);
        startActivity(intent);
    }

    /*
     * 相册
     */
    public void selectImage() {
        // The empty list is sent as imageList, so the picker opens with nothing preselected.
        if (mediaBaseList != null) {
            mediaBaseList.clear();
        }
        Intent intent = new Intent(this,
                PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        bundle.putSerializable("imageList", (Serializable) mediaBaseList);
        // maxCount is the number the page last passed to callAlbumCamera; it stays 0 if the page
        // never called it.
        bundle.putInt("maxCount",Integer.parseInt(maxPictureNum));
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);

    }

    /**
     * Runs on the main thread. It replaces mediaBaseList with the event's list and rebuilds
     * mImageList from each item's image URL. A null or empty list leaves mImageList empty and
     * starts no upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven message) {
        //清空图片列表
        if (mImageList != null) {
            mImageList.clear();
        }
        mediaBaseList = message.getInfo();
        if (mediaBaseList != null && mediaBaseList.size() > 0) {
            for (MediaBase mediaBase : mediaBaseList) {
                mImageList.add(mediaBase.getImageUrl());
            }

            uploadAllPictures();
        }
    }


    private void initWebView(){
        if (remarkInfo != null){
            xWebView.loadUrl(UrlParams.getObservationRecordParams(this,remarkInfo.getRemarkUrl()));
            // Registered under the name "android", so page script calls android.SetSubmitView and
            // the other bridge methods. It is added only when remarkInfo is present.
            xWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
        }
    }

    private void initPopupWindow() {
        // The popup content is inflated once and reused; each showAlbumDialog call wraps it in a
        // new PopupWindowCtrlView.
        mAlbumView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout1, null, false);
        mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mAlbumView.findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        mAlbumView.findViewById(R.id.tv_album).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mAlbumView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void showAlbumDialog() {

        hideSoftKeyBoard();
        // Replaced on every show, so onClick always dismisses the most recent popup.
        mAlbumPopupWindow = new PopupWindowCtrlView(this, mAlbumView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        mAlbumView.startAnimation(animation);

        mAlbumPopupWindow.showAtLocation((View) mAlbumView.findViewById(R.id.ll_camera_parent_layout), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);

        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }

    private void releaseObservationRecord(){
        showProgress(getString(R.string.loading_text));
        // Progress stays visible until the page calls ShowJSMessage or SubmitDataSuccess, both of
        // which hide it.
        xWebView.loadUrl("javascript:SubmitJSData()");
    }


    /**
     * The WebView calls these methods on a background thread, so the ones that change views post
     * their work with runOnUiThread.
     */
    public class JavaScriptInterface{
        @JavascriptInterface
        public void SetSubmitView(String submitView) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "0" shows the publish button; any other value hides it.
                    rightEditBtn.setVisibility(submitView.equals("0") ? View.VISIBLE : View.GONE);
                }
            });

        }

        @JavascriptInterface
        public void selectTemplete() {
            startActivity(new Intent(ObservationRecordAddActivity.this, ObservationRecordTemplateActivity.class));
        }

        @JavascriptInterface
        public void callAlbumCamera(String fileCount) {
            // Stored before the popup opens, so selectImage later reads this value as the picker
            // limit.
            maxPictureNum = fileCount;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlbumDialog();
                }
            });
        }

        @JavascriptInterface
        public void ShowJSMessage(String message) {
            // Ends the progress shown by releaseObservationRecord or uploadAllPictures and
            // displays the text the page supplies.
            hideProgress();
            showToast(message);
        }

        // 预览图片
        @JavascriptInterface
        public void previewImage(String fileUrl) {
            PicturePreviewActivity.actionStart(ObservationRecordAddActivity.this, fileUrl);
        }

        @JavascriptInterface
        public void SubmitDataSuccess(String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    // Sets RESULT_OK for a caller that started this screen for a result, closes
                    // any open template chooser, posts MessageEven 999 to subscribers, then leaves
                    // through onBackPressed.
                    setResult(RESULT_OK);
                    AppDroid.getInstance().uiStateHelper.finishActivity(ObservationRecordTemplateActivity.class);
                    EventBus.getDefault().post(new MessageEven(999));
                    onBackPressed();
                }
            });
        }
    }


    //调用js方法 将阿里云key类和对应的url传给js
    private void uploadPicturesToJs(){

        // Example: keys [a, b] and URLs [u1, u2] produce javascript:uploadfiles('a,b','u1,u2').
        String jsonFunc = "javascript:uploadfiles('"+getUploadImageKeyList()+"','"+getUploadImageUrlList()+"')";
        xWebView.evaluateJavascript(jsonFunc, null);
    }

    /**
     * Joins the keys with commas and no trailing comma, so [k1, k2, k3] gives "k1,k2,k3". An empty
     * list gives an empty string.
     */
    private String getUploadImageKeyList(){
        String uploadImageKeyList="";
        for (int i=0; i < mUploadImageKeyList.size(); i++) {
            if (i == mUploadImageKeyList.size() - 1) {
                uploadImageKeyList +=mUploadImageKeyList.get(i);
            } else {
                uploadImageKeyList +=mUploadImageKeyList.get(i)+",";
            }
        }
        return uploadImageKeyList;
    }

    /**
     * Same joining as getUploadImageKeyList, applied to the uploaded URLs.
     */
    private String getUploadImageUrlList(){
        String uploadImageUrlList="";
        for (int i=0; i < mUploadImageUrlList.size(); i++) {
            if (i == mUploadImageUrlList.size() - 1) {
                uploadImageUrlList +=mUploadImageUrlList.get(i);
            } else {
                uploadImageUrlList +=mUploadImageUrlList.get(i)+",";
            }
        }
        return uploadImageUrlList;
    }

    // 生成 路径/年/月/日/key 形式的上传路径
    private String setUploadPath(String inputPath, String key) {
        // Builds inputPath/year/month/day/key from the current time. Calendar.MONTH is zero-based,
        // hence month + 1: index 0 becomes 1. Month and day are not zero-padded, so the third
        // month appears as 3.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int month = c.get(Calendar.MONTH);
        return inputPath + "/" + c.get(Calendar.YEAR) + "/"
                + (month + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + key;
    }

    private void uploadAllPictures(){

        showProgress(getString(R.string.loading_text));

        // Both lists are cleared so a new selection does not append to the keys and URLs of an
        // earlier upload; the completion check depends on their sizes.
        mUploadImageKeyList.clear();
        mUploadImageUrlList.clear();
        //如果待上传图片的长度>0
        if (mImageList.size() > 0) {
            //循环上传图片
            for (int i = 0; i < mImageList.size(); i++) {
                //上传图片并且获取图片的key值
                String uploadImageKey = MyDroid.processImgObjectKey(mImageList.get(i));
                // The object key comes from processImgObjectKey and is uploaded under the
                // growUpArchives folder; the key list stores the dated path form of that key,
                // built right after the upload starts.
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFileBySign(uploadImageKey,
                        mImageList.get(i),"xiaozhou/user/growUpArchives");
                //将图片的key添加到列表中
                mUploadImageKeyList.add(setUploadPath("xiaozhou/user/growUpArchives", uploadImageKey));
                //阿里云上传回调

                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {

                    //图片上传成功
                    @Override
                    public void onUploadFileSuccess(String url) {
                        synchronized (mUploadImageUrlList) {   // uploads report on their own threads
                        //将上传后的图片资源添加到 待发布列表中
                        mUploadImageUrlList.add(url);
                        // With three images, only the third success makes both sizes 3 and hands
                        // the lists to the page; earlier successes only add a URL.
                        if (mImageList.size() == (mUploadImageUrlList.size())) { //如果待上传的图片列表和以上传图片长度相等
                            // Called while the lock is still held, so no other success callback
                            // can add to the URL list during this step.
                            AliYunOssUploadOrDownFileHelper.orderByKeys(mUploadImageUrlList, mUploadImageKeyList);
                            //则说明所有的图片已全部上传完毕，此时可以将图片信息传给js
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
                    public void onUploadFileFailed(String msg) {
                        // On failure, the progress dialog is hidden, the helper's message is shown
                        // and the right button is re-enabled; URLs already collected stay in the
                        // list.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                showToast(msg);
                                rightBtn.setEnabled(true);
                            }
                        });
                    }
                });
            }
        }
    }
}
