/*
 * Hosts the web form for adding or editing a recipe and supplies native saving, photo picking and
 * image upload. When the page calls callAlbumCamera with a limit, a popup offers camera or album.
 * A PhotoEven then fills mImageList, and uploadAllPictures sends each file to OSS while recording
 * its storage key. When every URL has come back, the keys and URLs are handed to the page through
 * uploadfiles. Save runs the page's SubmitJSData. The page answers with SubmitDataSuccess, which
 * posts CookBookEven(999) and closes, or with ShowJSMessage.
 */
package com.rd.buildeducationxzteacher.ui.cookbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.api.even.CookBookEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.constants.UrlParams;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("newApi")
public class CookBookAddEditActivity extends AppBasicActivity implements View.OnClickListener {
    private PopupWindowCtrlView mAlbumPopupWindow;
    private View mAlbumView;
    private String mealUrl;
    @ViewInject(value = R.id.xWebView)
    private XWebView xWebView;
    private boolean isEdit = false;
    /**
     * True only while the page shows the date-picker title; the back button then closes the
     * calendar.
     */
    private boolean isShowCalendar = false;
    /**
     * Image URLs from the latest PhotoEven; each new selection replaces the previous one.
     */
    private List<String> mImageList = new ArrayList<>();
    /**
     * Kept as a string because the page supplies it; parsed to an int only when the album opens.
     */
    private String maxPictureNum = "0";
    /**
     * Full storage paths, in selection order, built as each upload is started.
     */
    private List<String> mUploadImageKeyList = new ArrayList<>();
    /**
     * URLs added by upload callbacks in the order they finish.
     */
    private List<String> mUploadImageUrlList = new ArrayList<>();

    @Override
    protected void initView() {
        setTitleBar(true, "添加食谱", true);
        // The OSS helper is initialised before any upload can be started.
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        setRightEditText(getString(R.string.save));
        setRightListener(this);
        initWebView();
        initPopupWindow();
        setListener();

    }

    @Override
    protected void initData() {
        // The flag only chooses the title here.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        mealUrl = getIntent().getStringExtra("Url");
        xWebView.loadUrl(UrlParams.getCookBookAddEditParams(this, mealUrl));
        setTitleText(isEdit ? "编辑食谱" : "添加食谱");
    }

    private void setListener() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowCalendar) {
                    hideCalendar();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    private void hideCalendar() {
        xWebView.loadUrl("javascript:hideCalendar()");
    }

    private void initWebView() {
        xWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
        xWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cook_book_add_edit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_edit_btn:
                saveCookBook();
                break;
            case R.id.tv_cancel:
            case R.id.ll_camera_parent_layout:
                // Cancel and the dimmed backdrop both just close the popup.
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_camera:
                // The picker is started first, then the popup is closed.
                goCameraActivity();
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
            case R.id.tv_album:
                selectImage();
                if (mAlbumPopupWindow != null && mAlbumPopupWindow.isShowing()) {
                    mAlbumPopupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * @Description :拍照
     */
    public void goCameraActivity() {
        Intent intent = new Intent(this, CustomCameraActivity.class);
        intent.putExtra("stateType", 1);
        startActivity(intent);
    }

    /**
     * @Description :相册
     */
    public void selectImage() {
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        // maxPictureNum is parsed here; when the page passed an empty value, callAlbumCamera has
        // already set it to "9", so maxCount is 9.
        bundle.putInt("maxCount", Integer.parseInt(maxPictureNum));
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_CODE_FOR_ALBUM);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven photoEven) {
        // The previous selection is cleared first. Null or empty info leaves the list empty and
        // starts no upload.
        if (mImageList != null) {
            mImageList.clear();
        }
        if (photoEven.getInfo() != null && photoEven.getInfo().size() > 0) {
            for (MediaBase photoBean : photoEven.getInfo()) {
                mImageList.add(photoBean.getImageUrl());
            }
            uploadAllPictures();
        }
    }

    /**
     * 初始化popwindow
     */
    private void initPopupWindow() {
        // The popup content is inflated once and reused; each showAlbumDialog wraps it in a new
        // PopupWindowCtrlView.
        mAlbumView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout1, null, false);
        mAlbumView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        (mAlbumView.findViewById(R.id.rl_top)).setVisibility(View.VISIBLE);
        (mAlbumView.findViewById(R.id.tv_album)).setOnClickListener(this);
        (mAlbumView.findViewById(R.id.tv_camera)).setOnClickListener(this);
        (mAlbumView.findViewById(R.id.tv_cancel)).setOnClickListener(this);
    }

    /**
     * @Description :加载相册popwindow
     */
    private void showAlbumDialog() {
        // Hides the keyboard so it does not cover the popup.
        hideSoftKeyBoard();
        //加载弹窗
        mAlbumPopupWindow = new PopupWindowCtrlView(this, mAlbumView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //加载动画
        mAlbumView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        // Full-screen popup anchored at the bottom centre, so the slide-in animation starts from
        // below.
        mAlbumPopupWindow.showAtLocation((View) mAlbumView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumPopupWindow.dismiss();
            }
        });
    }

    private void saveCookBook() {
        // The progress stays up until the page calls SubmitDataSuccess or ShowJSMessage, both of
        // which hide it.
        showProgress(getString(R.string.loading_text));
        //执行H5提交方法
        xWebView.loadUrl("javascript:SubmitJSData()");
    }

    /**
     * 上传成功执行H5的上传图片回显方法
     */
    private void uploadPicturesToJs() {
        // Both lists are joined with commas and placed in single quotes, e.g. keys [a, b] and URLs
        // [u1, u2] give uploadfiles('a,b','u1,u2').
        String url = "javascript:uploadfiles('" + getUploadImageKeyList() + "','" + getUploadImageUrlList() + "')";
        // evaluateJavascript runs the call in the current page without navigating; the null
        // callback ignores any return value.
        xWebView.evaluateJavascript(url, null);
    }

    private String getUploadImageKeyList() {
        String s = "";
        // A comma follows every item but the last; an empty list yields "".
        for (int i = 0; i < mUploadImageKeyList.size(); i++) {
            if (i == mUploadImageKeyList.size() - 1) {
                s += mUploadImageKeyList.get(i);
            } else {
                s += mUploadImageKeyList.get(i) + ",";
            }
        }
        return s;
    }

    private String getUploadImageUrlList() {
        String s = "";
        for (int i = 0; i < mUploadImageUrlList.size(); i++) {
            if (i == mUploadImageUrlList.size() - 1) {
                s += mUploadImageUrlList.get(i);
            } else {
                s += mUploadImageUrlList.get(i) + ",";
            }
        }
        return s;
    }

    /**
     * @Description :设置阿里资源目录和日期目录
     */
    private String setUploadPath(String albumName, String path) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        int year = instance.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1 below: a MONTH of 0 becomes folder 1. No part
        // is zero-padded.
        int month = instance.get(Calendar.MONTH);
        int date = instance.get(Calendar.DATE);
        return albumName + "/" + year + "/" + (month + 1) + "/" + date + "/" + path;
    }

    private void uploadAllPictures() {
        showProgress(getString(R.string.loading_text));
        // Both lists are emptied so results from an earlier batch cannot count toward this batch's
        // completion check.
        mUploadImageKeyList.clear();
        mUploadImageUrlList.clear();
        if (mImageList.size() > 0) {
            for (int i = 0; i < mImageList.size(); i++) {
                String objectKey = MyDroid.processImgObjectKey(mImageList.get(i));
                // The upload folder is the same prefix used to build the recorded key below.
                AliYunOssUploadOrDownFileHelper.getInstance(this).uploadFileBySign(objectKey, mImageList.get(i), "xiaozhou/article/cookbook");
                //拼上传的完整路径
                mUploadImageKeyList.add(setUploadPath("xiaozhou/article/cookbook", objectKey));
                //监听阿里上传请求回调
                AliYunOssUploadOrDownFileHelper.getInstance(this).setOnUploadFile(new AliYunOssUploadOrDownFileHelper.OnUploadFile() {
                    @Override
                    public void onUploadFileSuccess(String url) {
                        // The add and the size check happen under the same lock, so only one
                        // callback sees the count reach the total and hands off to the page.
                        synchronized (mUploadImageUrlList) {   // uploads report on their own threads
                        mUploadImageUrlList.add(url);
                        if (mImageList.size() == mUploadImageUrlList.size()) {
                            // URLs arrive in completion order, not selection order, so both lists
                            // go to orderByKeys before the page sees them.
                            AliYunOssUploadOrDownFileHelper.orderByKeys(mUploadImageUrlList, mUploadImageKeyList);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread because the WebView and the progress
                                    // view are touched there.
                                    hideProgress();
                                    uploadPicturesToJs();
                                }
                            });
                        }
                        }
                    }

                    @Override
                    public void onUploadFileFailed(final String errMsg) {
                        // On any failure, the progress is dismissed, the message is shown and the
                        // right button is re-enabled.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                showToast(errMsg);
                                rightBtn.setEnabled(true);
                            }
                        });
                    }
                });
            }
        }
    }

    public class JavaScriptInterface {

        @JavascriptInterface
        public void ChangeNaviTitle(final String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleTxt.setText(title);
                    if (title.equals("选择日期")) {
                        isShowCalendar = true;
                    } else {
                        isShowCalendar = false;
                    }
                }
            });
        }

        @JavascriptInterface
        public void ChangeNavBarRightBtn(final String param) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "2" hides the save button; any other value shows it.
                    if (param.equals("2")) {
                        rightEditBtn.setVisibility(View.GONE);
                    } else {
                        rightEditBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void ShowJSMessage(final String jsContent) {
            // Ends the wait begun by saveCookBook and shows the page's text.
            hideProgress();
            showToast(jsContent);
        }

        @JavascriptInterface
        public void previewImage(final String imageUrl) {
            PicturePreviewActivity.actionStart(CookBookAddEditActivity.this, imageUrl);
        }

        @JavascriptInterface
        public void callAlbumCamera(final String maxNumber) {
            maxPictureNum = maxNumber;
            // A null or empty limit from the page becomes "9".
            if (TextUtils.isEmpty(maxNumber)) {
                maxPictureNum = "9";
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlbumDialog();
                }
            });
        }

        @JavascriptInterface
        public void SubmitDataSuccess(final String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    // 999 is the code CookBookActivity checks before reloading, so the list
                    // refreshes before this screen closes.
                    EventBus.getDefault().post(new CookBookEven(999));
                    onBackPressed();
                }
            });
        }
    }
}
