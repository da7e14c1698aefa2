/*
 * Shows a questionnaire web page in an AppCacheWebView and links it to native code through methods
 * exposed to page scripts under the name "android". Submitting runs the page's SubmitJSData with
 * the user's ID and role, and the page answers through ShowJSMessage or SubmitDataSuccess. When
 * the page asks for a file, a popup offers album, camera or cancel. The chosen photo arrives as a
 * PhotoEven over EventBus and is passed to the web view's onActivityResult under the saved request
 * code. currentReqFileCode and mFileChooseHandled are shared between the popup, the dismiss
 * listener and the event handler, so that each request gets an answer.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.widget.AppCacheWebView;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.album.VideoPhotoMergeActivity;
import com.rd.buildeducationxzteacher.api.even.AuditEven;
import com.rd.buildeducationxzteacher.api.even.PalmOfficeEven;
import com.rd.buildeducationxzteacher.api.even.PhotoEven;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.BasicNotifyInfo;
import com.rd.buildeducationxzteacher.model.MediaBase;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.main.activity.CustomCameraActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.PopupWindowCtrlView;
import com.rd.buildeducationxzteacher.util.MediaBaseByUriUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionnaireActivity extends BasicActivity implements View.OnClickListener, AppCacheWebView .OnActivityResultListener{
    /**
     * Owned by this activity and destroyed in onDestroy; every file-choice result is forwarded to
     * it through onActivityResult.
     */
    private AppCacheWebView mWebView;
    /**
     * Created with the activity on the main thread, so the runnables posted in SubmitJSData run on
     * the UI thread, where the web view may be touched.
     */
    private Handler mHandler = new Handler();
    private MsgLogic msgLogic;
    private Gson gson = new Gson();
    /**
     * All are read from intent extras in initView; the value "1" in mWriteStatus or mExpire hides
     * the submit button.
     */
    private String url,aId,mFromWhere,mWriteStatus,mExpire;
    private UserInfo mUserInfo;

    private View mCameraView;
    private PopupWindowCtrlView mCameraPopupWindow;
    /**
     * The request code the web view handed to onCustomChooseFileClick; every answer is sent back
     * under this code so the web view can match it to its pending request.
     */
    private int currentReqFileCode;
    /**
     * Reset to false when a request opens; each choice path sets it before dismissing the popup,
     * so the dismiss listener sends its empty fallback result only when nothing else answered.
     */
    private boolean mFileChooseHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_layout);
        // Responses to requests made through msgLogic come back in onResponse.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        // Registers onPhotoEven, which delivers picked photos; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        initView();
        // The popup view must exist before the web view can ask for a file, because
        // showCameraDialog uses mCameraView without a null check.
        initCameraView();
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        url = getIntent().getStringExtra("url");
        aId = getIntent().getStringExtra("aId");
        mFromWhere = getIntent().getStringExtra("mFromWhere");
        mWriteStatus = getIntent().getStringExtra("mWriteStatus");
        mExpire = getIntent().getStringExtra("mExpire");
        if ("AddWordActivity".equals(mFromWhere)){
            setTitleBar(true,getResources().getString(R.string.add_word),true);
        }else {
            setTitleBar(true,getResources().getString(R.string.question_message),true);
        }
        mWebView = (AppCacheWebView) findViewById(R.id.web_view);
        // With file choosing enabled and the custom mode on, file requests from the page reach
        // onCustomChooseFileClick in this activity.
        mWebView.setEnableFileChoose(true,this);
        mWebView.setCustomFileChoose(true);
        mWebView.setOnActivityResultListener(this);
        // Every method of this activity marked @JavascriptInterface becomes callable from the
        // page's scripts as android.methodName.
        mWebView.getDXHWebView().addJavascriptInterface(this, "android");
        if (!TextUtils.isEmpty(url)) {
            // The URL is rewritten by getUserIDURoleFromVersion before loading; if the url extra
            // is missing or empty, nothing is loaded.
            mWebView.onLoadUrl(MyDroid.getsInstance().getUserIDURoleFromVersion(url));
        }

        // For example, mWriteStatus "1" with mExpire "0" still hides the button; the button is
        // shown and wired to onClick only when neither equals "1".
        if ("1".equals(mWriteStatus) || "1".equals(mExpire)){
            rightEditBtn.setVisibility(View.GONE);
        }else {
            rightEditBtn.setVisibility(View.VISIBLE);
            rightEditBtn.setText(getResources().getString(R.string.submit_message));
            rightEditBtn.setOnClickListener(this);
        }
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        // The read mark needs the aId; without it intData is skipped.
        if (!TextUtils.isEmpty(aId)){
            intData();
        }
    }
    /**
     * Marks the item read only when opened from "MyReceiver": it sends a JSON array holding one
     * BasicNotifyInfo of aId, "1" and the childID extra, or an empty string when there is none.
     */
    public void intData(){
        if ("MyReceiver".equals(mFromWhere)){
            String childID = getIntent().getStringExtra("childID");
            List<BasicNotifyInfo> list = new ArrayList<>();
            if (!TextUtils.isEmpty(childID)){
                list.add(new BasicNotifyInfo(aId, "1", childID));
            }else {
                list.add(new BasicNotifyInfo(aId, "1", ""));
            }

            msgLogic.questionMarkReaded(gson.toJson(list),R.id.questionMarkReadedFromItem);

        }
    }
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // The AuditEven(999) is posted only after checkResponse accepts the reply.
        if(msg.what == R.id.questionMarkReadedFromItem){
            if(checkResponse(msg)){
                EventBus.getDefault().post(new AuditEven(999));
            }
        }
    }

    /**
     * Shows a progress dialog, which stays up until the page calls ShowJSMessage or
     * SubmitDataSuccess, and then posts a javascript: URL calling the page's SubmitJSData on the
     * main thread.
     */
    public void SubmitJSData(final String userID, final String uRole) {
        showProgress(getString(R.string.loading_text),true);
        if (mHandler != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null){
                        mWebView.getDXHWebView().loadUrl("javascript:SubmitJSData('" + userID + "', '" + uRole + "')");
                    }
                }
            });
        }
    }
    /**
     * Methods called from page scripts run off the UI thread, so every bridge method moves its
     * view work into runOnUiThread.
     */
    @JavascriptInterface
    public void ShowJSMessage(final String message) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(message);
                hideProgress();
            }
        });
    }
    /**
     * The button is hidden at once and shown again only when the page's status is not "1".
     */
    @JavascriptInterface
    public void SetSubmitView(final String mWriteStatus) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rightEditBtn.setVisibility(View.GONE);
                if ("1".equals(mWriteStatus)){
                    rightEditBtn.setVisibility(View.GONE);
                }else {
                    rightEditBtn.setVisibility(View.VISIBLE);
                }

            }
        });
    }
    /**
     * PalmOfficeEven(999) is posted before finish so that other subscribers hear of the
     * submission.
     */
    @JavascriptInterface
    public void SubmitDataSuccess(final String message) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(message);
                hideProgress();
                EventBus.getDefault().post(new PalmOfficeEven(999));
                finish();
            }
        });
    }
    @Override
    public void onClick(View view) {
        if (view == null){
            return;
        }
        switch (view.getId()) {
            // Both branches do the same thing: submit only when the user info has a non-empty user
            // ID and role.
            case R.id.title_right_edit_btn:
                if (mUserInfo != null){
                    if ("AddWordActivity".equals(mFromWhere)){
                        if(!TextUtils.isEmpty(mUserInfo.getUserID()) && !TextUtils.isEmpty(mUserInfo.getuRole())){
                            SubmitJSData(mUserInfo.getUserID(), mUserInfo.getuRole());
                        }
                    }else {
                        if(!TextUtils.isEmpty(mUserInfo.getUserID()) && !TextUtils.isEmpty(mUserInfo.getuRole())){
                            SubmitJSData(mUserInfo.getUserID(), mUserInfo.getuRole());
                        }
                    }
                }
                break;
            // The flag is set before the popup is dismissed, so the dismiss listener sends no
            // empty result; the album's answer comes later through onPhotoEven.
            case R.id.tv_album:// 相册
                selectImage();
                mFileChooseHandled = true;
                dismissCameraPopupWindow();
                break;
            // As with the album, setting the flag first keeps the dismiss listener from answering
            // the pending request.
            case R.id.tv_camera:// 拍照
                goCameraActivity();
                mFileChooseHandled = true;
                dismissCameraPopupWindow();
                break;
            // Cancel, or a tap on the dimmed parent layout, answers the pending request with an
            // empty intent, so the web view gets a result that carries no file.
            case R.id.tv_cancel:// 取消
            case R.id.ll_camera_parent_layout:
                mFileChooseHandled = true;
                dismissCameraPopupWindow();
                Intent intent = new Intent();
                onActivityResult(currentReqFileCode, Activity.RESULT_OK, intent);
                break;
        }
    }

    public void goCameraActivity() {
        startActivity(new Intent(this, CustomCameraActivity.class));
    }

    /**
     * 选择图片
     */
    public void selectImage() {
        hideSoftKeyBoard();
        // MAX_PHOTO_COUNT is a shared static field; setting it to 1 limits the picker to one
        // photo, and the value stays after this screen.
        Constants.MAX_PHOTO_COUNT = 1;
        Intent intent = new Intent(QuestionnaireActivity.this,VideoPhotoMergeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Constants.Type.PHOTO);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * The popup is built once and reused; the dismiss listener is set again on each show. Any
     * exception while showing is only printed.
     */
    public void showCameraDialog() {
        try {
            hideSoftKeyBoard();
            if (mCameraPopupWindow == null) {
                mCameraPopupWindow = new PopupWindowCtrlView(this, mCameraView,
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            }
            mCameraView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
            mCameraPopupWindow.showAtLocation((View) mCameraView.findViewById(R.id.ll_camera_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mCameraPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Covers a dismiss that no button handled, such as the back key; it sends one
                    // empty result and sets the flag so it cannot fire twice.
                    if (!mFileChooseHandled) {
                        mFileChooseHandled = true;
                        onActivityResult(currentReqFileCode, Activity.RESULT_OK, new Intent());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void dismissCameraPopupWindow() {
        if (mCameraPopupWindow != null) {
            mCameraPopupWindow.dismiss();
        }
    }
    /**
     * Runs on the main thread. Only the first photo's image path is used, wrapped as a file Uri. A
     * null or empty list sends an empty intent, so the request still gets an answer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEven(PhotoEven even) {
        List<MediaBase> mCurrentSelectPhotos = even.getInfo();
        if (mCurrentSelectPhotos != null && mCurrentSelectPhotos.size() > 0) {
            Iterator<MediaBase> iterator = mCurrentSelectPhotos.iterator();
            if (iterator.hasNext()) {
                String imageUrl = iterator.next().getImageUrl();
                Intent intent = new Intent();
                intent.setData(Uri.fromFile(new File(imageUrl)));
                onActivityResult(currentReqFileCode, Activity.RESULT_OK, intent);
            }
        } else {
            Intent intent = new Intent();
            onActivityResult(currentReqFileCode, Activity.RESULT_OK, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy; EventBus is unregistered last, so photo events stop
        // once the activity is torn down.
        mWebView.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Entry point for a file request from the page: remembers the code, marks the request
     * unanswered, and opens the popup.
     */
    @Override
    public void onCustomChooseFileClick(int requestCode) {
        currentReqFileCode = requestCode;
        mFileChooseHandled = false;
        showCameraDialog();
    }
    /**
     * The parent layout is made clickable as well, so a tap outside the buttons counts as cancel
     * in onClick.
     */
    private void initCameraView() {
        mCameraView = LayoutInflater.from(this).inflate(R.layout.popupwindow_class_camera_layout, null, false);
        mCameraView.findViewById(R.id.ll_camera_parent_layout).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCameraView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }
    @JavascriptInterface
    public void previewImage(final String url) {
        // The image URL comes from the page and is handed unchanged to the preview screen.
        this.runOnUiThread(() -> PicturePreviewActivity.actionStart(QuestionnaireActivity.this, url));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The web view is told first, so it can answer its pending file request before the base
        // class handles the result.
        mWebView.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
        int albumRequestCode = Constants.REQUEST_CODE_FOR_ALBUM;
    }

    /**
     * 抽取保存在系统中的照片
     */
    private void selectSystemPhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        List<Uri> mSelected = Matisse.obtainResult(data);
        if (mSelected != null && mSelected.size() > 0) {
            Uri photoUri = mSelected.get(0);
            if (data != null && photoUri != null) {
                MediaBase mediaBaseBean = MediaBaseByUriUtil.getMeiaBaseByUri(this, photoUri);
                if (mediaBaseBean != null) {
                    if (mediaBaseBean.getType() != null && mediaBaseBean.getType().equals(Constants.Type.PHOTO)) {
                        String imageUrl = mediaBaseBean.getImageUrl();
                        Intent intent = new Intent();
                        intent.setData(Uri.fromFile(new File(imageUrl)));
                        onActivityResult(currentReqFileCode, Activity.RESULT_OK, intent);
                    }
                } else {
                    Intent intent = new Intent();
                    onActivityResult(currentReqFileCode, Activity.RESULT_OK, intent);
                }
            }
        }
    }
}
