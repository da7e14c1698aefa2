/*
 * Shows one class-circle post: an H5 page in a WebView, with the post's praise and comment list in
 * a one-item RecyclerView below it and a chat keyboard for writing comments. The post arrives as
 * the serializable extra "mClassCircleInfo". That same object backs the page URL, the adapter list
 * and the praise/collect bar. Adapter and bar taps come back through the CircleCallBack and
 * item-click methods, which store positions and the comment type in fields and then call
 * ClassMomentsLogic. onResponse later reads those fields to patch the local post, refresh the
 * adapter and post ClassCommentEven events over EventBus. Script in the page calls the
 * @JavascriptInterface methods, exposed as "android", to change the title, preview images, request
 * deletion and control touch interception.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.util.APKUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnOperationListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.growthrecord.GrowthRecordLogic;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.CommentInfo;
import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;
import com.rd.buildeducationxzteacher.model.LocalRereshInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.classmoments.view.DisplayRules;
import com.rd.buildeducationxzteacher.ui.classmoments.view.KJChatKeyboard;
import com.rd.buildeducationxzteacher.ui.growthrecord.adapter.ClassMomentsPraiseCommentAdapter;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.DeleteDialog;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseItemClickListener;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path. The intent may carry the post as "mClassCircleInfo" and
 * an optional "fromAction" string.
 */
@Route(path = "/ui/classmoments/detailh5")
public class ClassMomentsH5DetailActivity extends BasicActivity implements View.OnClickListener, CircleCallBack, ClassMomentsPraiseCommentAdapter.OnItemClickListener, DeleteDialog.OnDeleteCallBack {

    private View viewRoot;
    /**
     * Chat input keyboard; created in initView and given its send/emoji listener in
     * initMessageInputToolBox. hideSoft and onKeyDown null-check it before use.
     */
    private KJChatKeyboard box;

    private XRecyclerView mRecyclerView;
    private WebView mWebView;

    private final int REQUEST_CODE_FOR_ADD_WORD = 0X000001;
    /**
     * Index of the post in mList, stored by every adapter or bar callback and read back in
     * onResponse and onDeleteConfirm. mList holds a single post, so in practice this is expected
     * to be 0.
     */
    private int mParentPosition;
    /**
     * Index of the comment last tapped in onItemClick. send, the deleteComment response and
     * onDeleteConfirm all read it to find the comment they act on.
     */
    private int mChildPosition;
    /**
     * Time of the last accepted onItemClick, used for its 300 ms debounce; rejected clicks do not
     * update it.
     */
    private long mClickTime = 0l;
    /**
     * Backing list handed to the adapter; initData and addNewComment always refill it with exactly
     * one element, mClassCircleInfo.
     */
    private List<ClassCircleInfo> mList = new ArrayList<>();
    /**
     * Comment currently being replied to, looked up from mChildPosition.
     */
    private CommentInfo mCcommentInfo;
    private ClassMomentsPraiseCommentAdapter mAdapter;
    private ClassCircleInfo mClassCircleInfo;
    private ClassMomentsLogic classMomentsLogic;
    private GrowthRecordLogic growthRecordLogic;
    /**
     * Set to 1 by comment() and to 2 by a tap on a comment author; send reads it to choose between
     * a top-level comment and a reply.
     */
    private int commentType = 1;//1 = new comment, 2 = reply to a comment
    private UserInfo mUserInfo;
    /**
     * Author of the comment at mChildPosition; this user becomes the reply target when commentType
     * is 2.
     */
    private UserInfo mFromUser;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * JavaScript callbacks run on the UI thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Script built in initWebSetting and run after every page load by onPageFinished.
     */
    private String injectionJSString;

    private ProgressBar mProgressBar;


    /**
     * Last URL built by refreshWebView. transparent also hands it to ShareDialog as the share
     * link, so it is null until a page has been requested.
     */
    private String url;

    private PraiseCollectView praiseCollectView;

    /**
     * Written by showDeleteDialog and read by onDeleteConfirm once the user confirms.
     */
    private int deleteType;//0 = comment, 1 = class circle post

    /**
     * When this equals "showDelete", refreshWebView adds showDelete=1 to the page URL; any other
     * value or null adds 0.
     */
    private String fromAction;
    /**
     * Overlay shown while the keyboard is open for a comment. Tapping it or pressing back closes
     * both the overlay and the keyboard.
     */
    private View fl_reply_box;

    /**
     * Controls both whether the progress bar is attached to the WebView and whether
     * onProgressChanged updates it.
     */
    private boolean showProgressBar = true;
    //content and reply target of the last sent comment
    private String previousContent = "";
    /**
     * An empty UserInfo for a top-level comment, or the replied-to author for a reply. Set in send
     * and read by addNewComment when the server confirms.
     */
    private UserInfo previousReplyToUser = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmomentsh5_detail_layout);
        // Registered for ClassCommentEven events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Order matters. initView must set up box and fl_reply_box first, initRecyclerView creates
        // mWebView and mRecyclerView, which initData uses to load the page and attach the adapter,
        // and initMessageInputToolBox needs box.
        initView();
        initRecyclerView();
        initData();
        initMessageInputToolBox();
    }

    private void initRecyclerView() {
        viewRoot = findViewById(R.id.viewRoot);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv);
        mWebView = (WebView) findViewById(R.id.webview);
        // A view marked as a scroll container is shrunk when the input method appears; turning
        // this off keeps the WebView's size when the comment keyboard opens.
        mWebView.setScrollContainer(false);

        // Must run after mWebView is found, because the progress bar is added as a child of the
        // WebView.
        addProgressBar();

        initWebSetting();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The list only ever shows the single post, so pull-to-refresh and load-more are both off.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    /**
     * Closes the keyboard and hides the reply overlay. Called when the overlay is tapped and after
     * a successful addComment response.
     */
    private void hideSoft() {
        if (box != null) {
            box.hideSoft();
        }
        fl_reply_box.setVisibility(View.GONE);
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        if (getIntent() != null) {
            fromAction = getIntent().getStringExtra("fromAction");
        }
        fl_reply_box = findViewById(R.id.fl_reply_box);
        fl_reply_box.setVisibility(View.GONE);
        fl_reply_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
            }
        });
        // Initial title bar text; the page can replace it later through ChangeNaviTitle or
        // getPicIndex.
        setTitleBar(true, "\u8be6\u60c5", false);
        box = (KJChatKeyboard) findViewById(R.id.chat_msg_input_box);
        box.setDecorView(findViewById(R.id.viewRoot));
    }

    /**
     * Turns on JavaScript, exposes this activity to the page, turns off HTTP caching and installs
     * the WebView and WebChrome clients. It runs once from initRecyclerView, before any URL is
     * loaded.
     */
    private void initWebSetting() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The page sees this activity as window.android. Only the @JavascriptInterface methods can
        // be called, and they run on a WebView thread, which is why each one moves its work to the
        // UI thread.
        mWebView.addJavascriptInterface(this, "android");

        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setNeedInitialFocus(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        // Images load automatically only from KitKat on; on older versions automatic image loading
        // is switched off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // LOAD_NO_CACHE makes every load go to the network, so each refreshWebView shows the
        // server's current state of the post.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCachePath(AppDroid.getInstance().getWebviewCacheFile().getAbsolutePath());

        settings.setBuiltInZoomControls(false);
        settings.setSupportMultipleWindows(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDisplayZoomControls(false);
        // Remote debugging of page content is turned on only for debug builds on KitKat or later.
        if (AppDroid.getInstance().isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop, so the call is guarded by version.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDefaultTextEncodingName("UTF-8");

        /*injected after each page load to disable user scaling*/
        injectionJSString = "var script = document.createElement('meta');" +
                "script.name = 'viewport';" +
                "script.content='width=device-width, user-scalable=no';" +
                "document.getElementsByTagName('head')[0].appendChild(script);";


        initWebChromeClient();
        // Each navigation is handled here and true is returned, so the WebView never follows a
        // link on its own. A non-empty URL with a null hit-test result is loaded in this WebView;
        // every other case, including an empty URL, opens a separate web screen with the
        // shop_detail title.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView paramWebView, String url) {
                android.webkit.WebView.HitTestResult result = paramWebView.getHitTestResult();
                if (!TextUtils.isEmpty(url) && result == null) {
                    paramWebView.loadUrl(url);
                } else {
                    ActivityHelper.startWebView(url, ClassMomentsH5DetailActivity.this.getString(R.string.shop_detail), "shop");
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    mWebView.loadUrl("javascript:" + injectionJSString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Most overrides here just call super. The ones that change behaviour are fullscreen custom
     * views, the video loading view and the progress bar.
     */
    private void initWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.d("onReceivedTitle:title ------>" + title);
            }

            // Fullscreen requests from the page, such as a playing video, are routed to
            // showCustomView and hideCustomView below.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return super.getDefaultVideoPoster();
            }

            // Returns an empty FrameLayout filling its parent (-1 is MATCH_PARENT), so nothing
            // visible is drawn while a video is buffering.
            @Override
            public View getVideoLoadingProgressView() {

                FrameLayout frameLayout = new FrameLayout(ClassMomentsH5DetailActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                return frameLayout;
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s2, JsResult jsResult) {
                return super.onJsAlert(webView, s, s2, jsResult);
            }

            @Override
            public boolean onJsPrompt(WebView webView, String s, String s2, String s3, JsPromptResult jsPromptResult) {
                return super.onJsPrompt(webView, s, s2, s3, jsPromptResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s2, JsResult jsResult) {
                return super.onJsConfirm(webView, s, s2, jsResult);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                super.onPermissionRequest(request);
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                super.onPermissionRequestCanceled(request);
            }

            // Hides the bar at 100 and otherwise shows it with the current value. For example, 40
            // shows the bar at 40, and a later 100 hides it; nothing happens when showProgressBar
            // is false.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (showProgressBar) {
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        if (mProgressBar.getVisibility() == View.GONE) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                        mProgressBar.setProgress(newProgress);
                    }
                }

                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Builds a full-width horizontal bar 2 dp high with the webview_loading_line drawable. It is
     * added as a child of the WebView, so it sits over the top edge of the page.
     */
    private void addProgressBar() {
        mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, APKUtil.dip2px(ClassMomentsH5DetailActivity.this, 2));
        mProgressBar.setLayoutParams(ll);
        Drawable drawable = getResources().getDrawable(R.drawable.webview_loading_line);
        mProgressBar.setProgressDrawable(drawable);
        if (showProgressBar) {
            mWebView.addView(mProgressBar);
        }
    }


    /**
     * Builds and loads the page URL, and does nothing when there is no post. The base URL is
     * Constants.PATH_CLASS_CIRCLE when no user is logged in, and the user's class-circle URL
     * otherwise.
     */
    private void refreshWebView() {
        if (null != mClassCircleInfo) {

            String loadurl = Constants.PATH_CLASS_CIRCLE;
            UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
            if (userInfo != null) {
                loadurl = MyDroid.getsInstance().getUserInfo().getClassCircleUrl();
            }

            // Example: post id 57 opened with fromAction "showDelete" gives
            // base?id=57&showDelete=1 before getUserIDURoleFromVersion processes it.
            url = MyDroid.getsInstance().getUserIDURoleFromVersion(loadurl + "?id=" + mClassCircleInfo.getClassCircleID() + "&showDelete=" + ("showDelete".equals(fromAction) ? 1 : 0));
            if (!TextUtils.isEmpty(url)) {
                // Resets the bar to 0 and shows it before loading, so a reload starts with fresh
                // progress.
                if (mProgressBar != null) {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * Reads the post from the intent, loads its page and fills mList with that single post for the
     * adapter. It then creates the two logic objects with this activity as their receiver, so
     * their results come back to onResponse keyed by each request's R.id.
     */
    private void initData() {
        mClassCircleInfo = (ClassCircleInfo) getIntent().getSerializableExtra("mClassCircleInfo");
        refreshWebView();
        mList.clear();
        mList.add(mClassCircleInfo);
        mAdapter = new ClassMomentsPraiseCommentAdapter(this, mList, getLocalClassName());
        mAdapter.setStateskListener(this);
        mAdapter.setItemCliclkListener(this);
        mAdapter.setSeeMoreBtnVisible(false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        LogicHelper logicHelper = new LogicHelper();
        classMomentsLogic = new ClassMomentsLogic(this, this);
        growthRecordLogic = new GrowthRecordLogic(this, this);

        logicHelper.registLogic(growthRecordLogic);
        logicHelper.registLogic(classMomentsLogic);


        mUserInfo = MyDroid.getsInstance().getUserInfo();

        // Taps on the title bar's left button are handled in onClick under title_left_btn.
        leftBtn.setOnClickListener(this);

        initPraiseView();

    }

    /**
     * Sets the praise and collect toggles from the post's status strings: empty or "0" means off,
     * and any other value means on. For example, "1" shows as praised. The click listener gets
     * this activity as its callback, so taps reach praise and collect.
     */
    private void initPraiseView() {
        praiseCollectView = (PraiseCollectView) findViewById(R.id.rcv_praise_collect);
        if (mClassCircleInfo == null) {
            return;
        }
        String favourStatus = mClassCircleInfo.getFavourStatus();
        String collectionStatus = mClassCircleInfo.getCollectionStatus();
        if (TextUtils.isEmpty(favourStatus) || "0".equals(favourStatus)) {
            praiseCollectView.setPraiseStatus(false);
        } else {
            praiseCollectView.setPraiseStatus(true);
        }

        if (TextUtils.isEmpty(collectionStatus) || "0".equals(collectionStatus)) {
            praiseCollectView.setCollectStatus(false);
        } else {
            praiseCollectView.setCollectStatus(true);
        }

        praiseCollectView.setmItemClickListener(new PraiseItemClickListener(this, true, this, favourStatus, collectionStatus, praiseCollectView));
    }

    /**
     * Appends the just-sent comment to the local list.
     */
    private void addNewComment(String commentID) {
        // Runs only after a successful addComment response. It rebuilds the comment from
        // previousContent and previousReplyToUser, which send stored, and copies just the user ID
        // and name from the current user.
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setCommentContent(previousContent);

        UserInfo userInfo = new UserInfo();
        if (mUserInfo != null) {
            userInfo.setUserID(mUserInfo.getUserID());
            userInfo.setUserName(mUserInfo.getUserName());
        }
        commentInfo.setCommentFromUser(userInfo);
        commentInfo.setCommentToUser(previousReplyToUser);
        commentInfo.setCommentID(commentID);

        // The new comment is appended to the post object itself. mList is then refilled with that
        // same post so the adapter redraws it.
        mClassCircleInfo.getCommentList().add(commentInfo);
        mList.clear();
        mList.add(mClassCircleInfo);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the keyboard's send, emoji and backspace actions; face and function selection do
     * nothing here.
     */
    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content, EditText mEditTextBox) {
                // Saved before the request so that addNewComment can rebuild the comment once the
                // server returns its ID.
                ClassMomentsH5DetailActivity.this.previousContent = content;
                List<CommentInfo> commentList = mClassCircleInfo.getCommentList();
                // mChildPosition starts at 0, so when the post has comments mFromUser is set to
                // some comment's author even for a top-level comment. It is only used as the reply
                // target when commentType is 2.
                if (commentList != null && mChildPosition >= 0 && mChildPosition < commentList.size()) {
                    mCcommentInfo = commentList.get(mChildPosition);
                    mFromUser = mCcommentInfo.getCommentFromUser();
                }

                // A top-level comment sends empty reply-to ID and role. A reply sends the author's
                // ID and role from mFromUser and records that author for the local copy.
                if (1 == commentType) {
                    previousReplyToUser = new UserInfo();
                    if (mClassCircleInfo != null) {
                        classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), "2", mClassCircleInfo.getClassCircleID(), content, "", "");
                    }
                } else if (2 == commentType) {
                    previousReplyToUser = mFromUser;
                    if (mClassCircleInfo != null) {
                        classMomentsLogic.addComment(mUserInfo.getUserID(), mUserInfo.getuRole(), "2", mClassCircleInfo.getClassCircleID(), content, mFromUser.getUserID(), mFromUser.getuRole());
                    }
                }
                // Only the keyboard closes here. The reply overlay stays until the addComment
                // response calls hideSoft.
                box.hideKeyboard(ClassMomentsH5DetailActivity.this);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedFace(Faceicon mFaceicon) {

            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // Appends the emoji's value at the end of the input text.
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon emoji) {
                // Backspace is delegated to DisplayRules, which edits the input box directly.
                DisplayRules.backspace(box.getEditTextBox());
            }
        });
        List<String> faceIconNames = new ArrayList<String>();
        File file = new File("");
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (File f : files) {
                if (!f.isHidden()) {
                    faceIconNames.add(f.getAbsolutePath());
                }
            }
        }
        box.setFaceData(faceIconNames);
    }

    /**
     * Stores which kind of item is being deleted (0 comment, 1 post) and opens the confirm dialog.
     * The dialog reports back through onDeleteConfirm or onDeleteCancel.
     */
    public void showDeleteDialog(int deleteType) {
        this.deleteType = deleteType;
        DeleteDialog mDialog = new DeleteDialog(this);
        mDialog.setOnDeleteCallBack(this);
        mDialog.show();
    }

    /**
     * Called by the page with new title text. The UI work is posted to mHandler because JavaScript
     * calls arrive off the UI thread. It also lets the list's parents intercept touches again.
     */
    @JavascriptInterface
    public void ChangeNaviTitle(final String data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setTitleBar(true, data, false);
                mRecyclerView.requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    /**
     * Called from JS to preview an image.
     */
    @JavascriptInterface
    public void previewImage(final String url) {
        // Opens the native image previewer for the URL supplied by the page, on the UI thread.
        runOnUiThread(() -> PicturePreviewActivity.actionStart(this, url));
    }

    @JavascriptInterface
    public void deleteClassCircle() {
        // The page's delete button always asks to delete the whole post, so deleteType is 1.
        runOnUiThread(() -> showDeleteDialog(1));
    }


    @Override
    public void onClick(View v) {
        // Null views and clicks that MyUtil.isFastClick flags are ignored.
        if (null == v || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_left_btn:
                // The back button in the title bar finishes with RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Message msg) {
        switch (msg.what) {
            // Deleting, shielding and deleting a growth record all end the same way: show the
            // server's message, broadcast MSG_REFRESH and close this screen.
            case R.id.deleteClassCircle:
            case R.id.shieldClassCircle:
            case R.id.deleteGrouthContentInfor:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    showToast(infoResult.getDesc());
                    EventBus.getDefault().post(new ClassCommentEven(ClassCommentEven.MSG_REFRESH));
                    finish();
                }
                break;
            // The result data is a JSON string. The comment is added locally only when a non-empty
            // commentID is found in it, but MSG_REFRESH is broadcast on every successful response.
            case R.id.addComment:
                hideProgress();
                if (checkResponse(msg)) {
                    hideSoft();
                    InfoResult infor = (InfoResult) msg.obj;
                    String json = (String) infor.getData();

                    String commentID = getValueByJsonObject(json, "commentID");

                    if (!TextUtils.isEmpty(commentID)) {
                        addNewComment(commentID);
                    }
                    Toast.makeText(this, infor.getDesc(), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new ClassCommentEven(ClassCommentEven.MSG_REFRESH));
                }
                break;
            // Removes the comment at mChildPosition, still the index from the last onItemClick.
            // The match is by object identity, so only that entry goes, even if another comment
            // has the same text.
            case R.id.deleteComment:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Toast.makeText(this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    List<CommentInfo> commentList = mClassCircleInfo.getCommentList();
                    CommentInfo deleteInfo = commentList.get(mChildPosition);
                    Iterator it = commentList.iterator();
                    while (it.hasNext()) {
                        CommentInfo info = (CommentInfo) it.next();
                        if (deleteInfo == info) {
                            it.remove();
                        }
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Marks the post as praised ("1") and adds the current user to its praise list if the
            // list exists. It then updates the toggle and the adapter and broadcasts a type 1
            // local refresh.
            case R.id.praiseToServer:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Toast.makeText(this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    ClassCircleInfo mInfo = mList.get(mParentPosition);
                    mInfo.setFavourStatus("1");
                    if (mInfo.getFavourUserList() != null) {
                        mInfo.getFavourUserList().add(mUserInfo);
                    }
                    if (praiseCollectView != null) {
                        praiseCollectView.setPraiseStatus(true);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    notifyRefreshLocalData(1, mInfo);
                }
                break;
            // Marks the post as not praised ("0") and removes the first praise entry whose user ID
            // matches the current user's. The break right after remove keeps the loop index valid;
            // a type 2 local refresh follows.
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Toast.makeText(this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    ClassCircleInfo mInfo = mList.get(mParentPosition);
                    mInfo.setFavourStatus("0");
                    if (mInfo.getFavourUserList() != null) {
                        for (int i = 0; i < mInfo.getFavourUserList().size(); i++) {
                            if (mList.get(mParentPosition).getFavourUserList().get(i).getUserID().equals(mUserInfo.getUserID())) {
                                mInfo.getFavourUserList().remove(i);
                                break;
                            }
                        }
                    }
                    if (praiseCollectView != null) {
                        praiseCollectView.setPraiseStatus(false);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    notifyRefreshLocalData(2, mInfo);
                }
                break;
            // Adding and cancelling a collection both update the status string and the toggle, and
            // both broadcast a type 3 local refresh.
            case R.id.addCollection:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Toast.makeText(this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    ClassCircleInfo classCircleInfo = mList.get(mParentPosition);
                    classCircleInfo.setCollectionStatus("1");
                    if (praiseCollectView != null) {
                        praiseCollectView.setCollectStatus(true);
                    }
                    notifyRefreshLocalData(3, classCircleInfo);
                }
                break;
            case R.id.cancelCollection:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Toast.makeText(this, infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    ClassCircleInfo classCircleInfo = mList.get(mParentPosition);
                    classCircleInfo.setCollectionStatus("0");
                    if (praiseCollectView != null) {
                        praiseCollectView.setCollectStatus(false);
                    }
                    notifyRefreshLocalData(3, classCircleInfo);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void praise(int parentPosition) {

        // The position is stored for onResponse. The progress dialog opens before the status
        // check, so a status other than "1", "0" or empty sends no request and leaves the dialog
        // open.
        try {
            mParentPosition = parentPosition;
            String favourStatus = mClassCircleInfo.getFavourStatus();
            showProgress(getString(R.string.loading_text), true);
            // Only "1", "0" and an empty status send a request. The progress dialog is shown
            // before this check and is hidden by the response handler.
            if ("1".equals(favourStatus)) {
                classMomentsLogic.cancelPraiseToServer(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
            } else if (TextUtils.isEmpty(favourStatus) || "0".equals(favourStatus)) {
                classMomentsLogic.praiseToServer(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void collect(int parentPosition) {
        try {
            mParentPosition = parentPosition;
            ClassCircleInfo classCircleInfo = mList.get(mParentPosition);
            String collectionStatus = classCircleInfo.getCollectionStatus();
            if ("0".equals(collectionStatus)) {
                classMomentsLogic.addCollection(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
            } else if ("1".equals(collectionStatus)) {
                classMomentsLogic.cancelCollection(mUserInfo.getUserID(), mClassCircleInfo.getClassCircleID(), mUserInfo.getuRole(), "2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void transparent(int parentPosition) {
        mParentPosition = parentPosition;
        ShareDialog shareDialog = new ShareDialog(this, mClassCircleInfo.getClassCircleTitle(), mClassCircleInfo.getDesc(), url);
        shareDialog.setType("2");
        shareDialog.setClassCircleInfo(mList.get(mParentPosition));
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void comment(int parentPosition) {
        if (MyDroid.getsInstance().isMuted()) {
            Toast.makeText(this, getString(R.string.isMuted), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            mParentPosition = parentPosition;
            commentType = 1;
            box.setEditTextHint(getResources().getString(R.string.comment_message));
            fl_reply_box.setVisibility(View.VISIBLE);
            box.showKeyboard(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(View view, View seeMoreView, int mParentPosition, int mChildPosition) {
        try {
            this.mParentPosition = mParentPosition;
            this.mChildPosition = mChildPosition;
            if (System.currentTimeMillis() - mClickTime < 300) return;
            mClickTime = System.currentTimeMillis();
            if (view == null) return;
            ClassCircleInfo classCircleInfo = mList.get(mParentPosition);
            String favourStatus = classCircleInfo.getFavourStatus();
            switch (view.getId()) {
                // A tap on a comment author switches to reply mode, takes the reply target from
                // the tapped comment and shows return_message followed by that user's name as the
                // hint.
                case R.id.tv_from_user: //reply to the clicked comment's author
                    commentType = 2;
                    box.showKeyboard(this);
                    List<CommentInfo> commentList = classCircleInfo.getCommentList();
                    if (commentList != null) {
                        mCcommentInfo = commentList.get(mChildPosition);
                        mFromUser = mCcommentInfo.getCommentFromUser();
                    }
                    if (mFromUser != null) {
                        box.setEditTextHint(getResources().getString(R.string.return_message) + mFromUser.getUserName());
                    }
                    fl_reply_box.setVisibility(View.VISIBLE);
                    break;
                // Toggles the expanded comment view by the link's current label. If the label is
                // see_more it becomes see_less with expansion on, and the other way round. Any
                // other label does nothing.
                case R.id.ll_see_more:
                    if (seeMoreView != null) {
                        if (((TextView) seeMoreView).getText().toString().equals(getResources().getString(R.string.see_more))) {
                            ((TextView) seeMoreView).setText(getResources().getString(R.string.see_less));
                            mAdapter.setSeeMore(true);
                            mAdapter.notifyDataSetChanged();
                        } else if (((TextView) seeMoreView).getText().toString().equals(getResources().getString(R.string.see_less))) {
                            ((TextView) seeMoreView).setText(getResources().getString(R.string.see_more));
                            mAdapter.setSeeMore(false);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteCancel() {

    }

    @Override
    public void onDeleteConfirm() {
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        try {
            if (deleteType == 0) {// comment
                ClassCircleInfo classCircleInfo = mList.get(mParentPosition);
                List<CommentInfo> commentList = classCircleInfo.getCommentList();
                CommentInfo info = commentList.get(mChildPosition);
                UserInfo commentFromUser = info.getCommentFromUser();
                if (userInfo == null || commentFromUser == null)
                    return;
                String userID = userInfo.getUserID();
                String userID2 = commentFromUser.getUserID();
                if (userID.equals(userID2)) {
                    classMomentsLogic.deleteComment(userInfo.getUserID(), commentList.get(mChildPosition).getCommentID(), userInfo.getuRole());
                } else {
                    showToast(getString(R.string.delete_comment_error));
                }
            } else if (deleteType == 1) {// class circle post
                ClassCircleInfo info = mList.get(mParentPosition);
                if (info == null) {
                    return;
                }

                UserInfo publishUser = info.getPublishUser();
                if (publishUser == null || userInfo == null) {
                    return;
                }

                String userID = userInfo.getUserID();
                String userID2 = publishUser.getUserID();
                if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userID2)) {
                    return;
                }

                // A current class role of "1" deletes any post. Otherwise the publisher deletes
                // their own post, and anyone else sends a shield request for it instead.
                if ("1".equals(MyDroid.getsInstance().getCurrentClassInfo().getClassRole())) {
                    showProgress(getString(R.string.loading_text));
                    classMomentsLogic.deleteClassCircle(userInfo.getUserID(), userInfo.getuRole(), info.getClassCircleID());
                }
                else {
                    if (userID.equals(userID2)) {
                        showProgress(getString(R.string.loading_text));
                        classMomentsLogic.deleteClassCircle(userInfo.getUserID(), userInfo.getuRole(), info.getClassCircleID());
                    } else {
                        //not the publisher: shield the post instead of deleting it
                        showProgress(getString(R.string.loading_text));
                        classMomentsLogic.shieldClassCircle(userInfo.getUserID(), userInfo.getuRole(), info.getClassCircleID());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the changed item so other screens can refresh it locally.
     */
    private void notifyRefreshLocalData(int type, ClassCircleInfo classCircleInfo) {
        LocalRereshInfo localRereshInfo = new LocalRereshInfo();
        localRereshInfo.setLocalRereshItem(true);
        localRereshInfo.setmType(type);
        localRereshInfo.setClassCircleInfo(classCircleInfo);
        localRereshInfo.setPosition(mParentPosition);
        localRereshInfo.setCurrentAcitivityName(getLocalClassName());

        ClassCommentEven classCommentEven = new ClassCommentEven();
        classCommentEven.setLocalRereshInfo(localRereshInfo);
        classCommentEven.setMsgWhat(ClassCommentEven.MSG_REFRESH);
        EventBus.getDefault().post(classCommentEven);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fl_reply_box.getVisibility() == View.VISIBLE) {
            hideSoftKeyBoard();
            if (box != null) {
                box.hideLayout();
            }
            fl_reply_box.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void getPicIndex(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleTxt.setText(text);
                mRecyclerView.requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    @JavascriptInterface
    public void onBannerMove() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.requestDisallowInterceptTouchEvent(true);
            }
        });

    }

    @JavascriptInterface
    public void onBannerStop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the share flow are forwarded to the share SDK so it can complete its
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCommentEven even) {
        if (even.getMsgWhat() == ClassCommentEven.MSG_DELETE_COMMENT) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The WebView is destroyed here. EventBus registration from onCreate is removed right
            // after.
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * customView is non-null only while page content is in fullscreen; fullscreenContainer and
     * customViewCallback belong to that same session.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Shared match-parent layout params used both for the fullscreen content and for its container
     * on the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Puts the page's fullscreen view inside a black holder attached to the window's decor view,
     * covering the whole activity. Only one can be shown at a time.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        final Window window = getWindow();
        final ViewGroup decorView = (FrameLayout) window.getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility();
        customViewCallback = callback;
    }

    /**
     * Leaves the fullscreen custom view.
     */
    private void hideCustomView() {
        // Returns if nothing is in fullscreen. Otherwise it removes the holder, clears the state,
        // tells the WebView the view is gone through its callback and makes the WebView visible.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility();
        final Window window = getWindow();
        final ViewGroup decorView = (FrameLayout) window.getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Black full-screen holder that consumes every touch, so taps never reach the activity views
     * beneath the fullscreen content.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }

    }

    /**
     * Only locks the orientation to portrait. It runs both when entering and when leaving
     * fullscreen, so the screen stays portrait in both states.
     */
    private void setStatusBarVisibility() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
