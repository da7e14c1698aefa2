/*
 * Shows a web page in a cached WebView and links it to native screens, in three uses: notification
 * details, a news article with a praise, collect and share bar, and a mall page with a cart badge.
 * Intent extras give the URL, title and mode (mType), plus an optional NotifyInfo or HomeListInfo
 * whose own URL replaces the plain one; initData then shows or hides the bottom bar, the
 * modification button and the right toolbar button. Page script calls the methods exposed under
 * the name "android". Those calls arrive off the main thread, so UI work is posted to the main
 * thread, and replies reach the page as javascript: URLs. Server requests go through logic
 * objects; onResponse matches each reply by request id, updates the shared status fields and posts
 * a PalmOfficeEven on EventBus.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.ViewUtils;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.PopupWebviewLongClickedDialog;
import com.android.baseline.widget.AppCacheWebView;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PalmOfficeEven;
import com.rd.buildeducationxzteacher.api.even.ShoppingAddressEven;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.constants.UrlParams;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.logic.shop.ShopLogic;
import com.rd.buildeducationxzteacher.model.AddressInfo;
import com.rd.buildeducationxzteacher.model.BasicNotifyInfo;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.model.ShopCardInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.center.ManageAddressActivity;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.message.activity.FileReaderActivity;
import com.rd.buildeducationxzteacher.ui.shop.activity.ConfirmOrderActivityNew;
import com.rd.buildeducationxzteacher.ui.shop.activity.SearchActivity;
import com.rd.buildeducationxzteacher.ui.shop.activity.ShopCartActivity;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.util.DownLoadImageUtil;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.RCodeToResultUtils;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webView
 */
@Route(path = "/ui/main/webview")
public class WebViewActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Cached WebView wrapper; the real WebView from getDXHWebView() receives the JS bridge, the
     * long-click handler and every javascript: call back into the page.
     */
    @ViewInject(R.id.webview)
    private AppCacheWebView mWebView;

    /**
     * Intent extra keys read in afterSetContentView; KEY_MTYPE holds one of the TYPE_ values
     * below, which decide the layout in initData and the toolbar action in toobarRightClick.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MTYPE = "mtype";
    public static final String TYPE_NO_BOTTOM = "nobottom";
    public static final String TYPE_NO_BOTTOM_VISIBLE_AUDIT = "noBottomVisibleAudit"; //无评论区，右上角查看审核状态
    public static final String TYPE_NO_BOTTOM_ANF_TOOLBAR_RIGHT = "noBottomToobarRight";
    public static final String TYPE_SHOP = "shop";
    /**
     * Display mode from KEY_MTYPE; null or an unmatched value falls through every mode branch and
     * keeps the default layout.
     */
    private String mType;
    /**
     * Request code for ManageAddressActivity; onActivityResult accepts an address only when this
     * code comes back with RESULT_OK.
     */
    private final int REQUEST_CODE_FOR_ADDRESS = 1;
    private String url, title;
    /**
     * Address last chosen for the mall page; passed to the order screen by RequestJsBuy and kept
     * in step by onDataEven when that address is edited or deleted elsewhere.
     */
    private AddressInfo currentShopAddress;

    /**
     * The button's label also stores its state: onClick branches on the exact label text, so a
     * label set in initData or onResponse must match the strings compared there.
     */
    @ViewInject(R.id.web_modification_btn)
    private Button modificationBtn;

    @ViewInject(R.id.web_bottom)
    RelativeLayout web_bottom;
    /**
     * Notification passed under "data"; when present it supplies the URL and the title and drives
     * the button rules in initData.
     */
    private NotifyInfo info;
    /**
     * Copied from info in initData and read again by toobarRightClick; it stays null when no
     * notification was passed.
     */
    private String auditStatus;

    public static final String KEY_IS_SHOW_SEARCHE_EDIT = "isshowsearchedit";

    public static final String KEY_AID = "aId";
    public static final String KEY_CHILDID = "childID";
    public static final String KEY_DATA = "data";
    public static final String KEY_DATA_HANDLE_WEBSITE_INFO = "data_hand";
    private boolean isShowSearchEdit = false;
    /**
     * Read from the "isSendMail" extra; in TYPE_NO_BOTTOM mode it hides the modification button
     * for audit status "2" and can force the right button on for notify type "1".
     */
    private boolean isSendMail;
    private Context mContext;
    private ProgressDialog dialog;
    /**
     * Created while the activity is being constructed on the main thread, so its posts run on the
     * main thread; bridge methods use it to move work off the JavaScript thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Set in initData from the app-wide user; the bridge methods use it for the user ID and role.
     */
    private UserInfo mUserInfo;
    /**
     * When non-empty, initData sends one mark-read request for this ID.
     */
    private String aId;
    @ViewInject(R.id.web_collect_iv)
    private ImageView collectIv;
    @ViewInject(R.id.web_zan_iv)
    private ImageView zanIv;
    @ViewInject(R.id.web_forward_iv)
    private ImageView forwardIv;
    @ViewInject(R.id.web_collect_tv)
    private TextView collectTv;
    @ViewInject(R.id.web_zan_tv)
    private TextView zanTv;
    @ViewInject(R.id.web_forward_tv)
    private TextView forwardTv;
    @ViewInject(R.id.unreadLabelTv)
    TextView unreadLabelTv;
    /**
     * Both statuses hold "0" or "1" strings; "0" selects the action that adds, "1" the action that
     * removes, and onResponse flips them after a successful reply.
     */
    private String collectionStatus;
    private String praiseStatus;
    /**
     * Local praise count, parsed from the article's favour number and changed by one on each
     * successful praise or cancel.
     */
    private int praiseCount;
    /**
     * Field named like its type; Java resolves the simple name in an expression to the variable
     * first, so HomeListInfo.getNewsID() below reads this field.
     */
    private HomeListInfo HomeListInfo;
    private ClassMomentsLogic classMomentsLogic;
    private HomeLogic homeLogic;
    private MsgLogic msgLogic;

    /**
     * Mall requests (cart count, add to cart, goods collection); its replies come back through
     * onResponse like the other logic objects.
     */
    private ShopLogic shopLogic;
    /**
     * Serialises the mark-read list in initData to a JSON array string.
     */
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // shopLogic is constructed directly and added to a local LogicHelper, while msgLogic goes
        // through the activity's registLogic.
        shopLogic = new ShopLogic(this, this);
        msgLogic = registLogic(new MsgLogic(this, this));
        setContentView(R.layout.activity_webview);
        mContext = this;

        LogicHelper helper = new LogicHelper();
        helper.registLogic(shopLogic);
        ViewUtils.inject(this);
    }

    /**
     * Reads the intent, sets up the title bar and the search bar, loads the article or
     * notification data, sets up the WebView, and then calls initData.
     */
    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Paired with the unregister in onDestroy; needed so that onDataEven gets address edits
        // made on other screens.
        EventBus.getDefault().register(this); //注册订阅者

        setTitleBar(true, "", true);

        classMomentsLogic = registLogic(new ClassMomentsLogic(this, this));
        homeLogic = registLogic(new HomeLogic(this, this));
        unreadLabelTv.setVisibility(View.GONE);
        // Right button starts with the "more" icon; shop mode replaces it with the cart icon in
        // initData.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.right_btn_more, 0, 0, 0);
        rightBtn.setOnClickListener(this);
        // URL and title from the extras are only defaults: a NotifyInfo or HomeListInfo passed
        // below replaces the URL, and the article replaces the title field.
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        mType = getIntent().getStringExtra(KEY_MTYPE);
        isShowSearchEdit = getIntent().getBooleanExtra(KEY_IS_SHOW_SEARCHE_EDIT, false);
        isSendMail = getIntent().getBooleanExtra("isSendMail", false);
        info = (NotifyInfo) getIntent().getSerializableExtra("data");

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        // Search mode swaps the title for a search bar; the field is made non-focusable so that a
        // tap reaches onClick and opens SearchActivity rather than a keyboard.
        if (isShowSearchEdit) {
            rlSearch.setVisibility(View.VISIBLE);
            searchEt.clearFocus();
            searchEt.setFocusable(false);
            titleTxt.setVisibility(View.GONE);
        } else {
            rlSearch.setVisibility(View.GONE);
            titleTxt.setVisibility(View.VISIBLE);
        }

        aId = getIntent().getStringExtra(KEY_AID);
        HomeListInfo = (HomeListInfo) getIntent().getSerializableExtra(KEY_DATA_HANDLE_WEBSITE_INFO);
        // The notification's URL replaces KEY_URL; notify type "1" gets the questionnaire title
        // and every other type the notification-details title.
        if (info != null) {
            url = info.getNotifyDetailUrl();
            if ("1".equals(info.getNotifyType())) {
                titleTxt.setText("调查问卷");
            } else {
                titleTxt.setText("通知详情");
            }
        }
        // Runs after the notification block, so an article's URL wins if both extras are given.
        // The title field changes, but the title bar text is not set here; the title field is what
        // doShare sends.
        if (HomeListInfo != null) {
            title = HomeListInfo.getNewsTitle();
            url = HomeListInfo.getNewsDetailUrl();
            zanTv.setText(HomeListInfo.getFavourNum());
            praiseStatus = HomeListInfo.getFavourStatus();
            collectionStatus = HomeListInfo.getCollectionStatus();
            zanIv.setImageResource("0".equals(praiseStatus) ? R.mipmap.home_icon_fabulous : R.mipmap.icon_praise_selected);
            collectIv.setImageResource("0".equals(collectionStatus) ? R.mipmap.home_icon_collection : R.mipmap.iv_collect_icon_press);
            // A number that does not parse leaves praiseCount at 0; for example "12" gives 12, and
            // a later successful praise shows 13.
            try {
                praiseCount = Integer.parseInt(HomeListInfo.getFavourNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dialog = new ProgressDialog(this);

        initWebSetting();
        // The toolbar back arrow and the system back both go to exit(), so back always closes the
        // activity rather than stepping back through the page history.
        llLeft.setOnClickListener(v -> onBackPressed());
        initData();

    }

    /**
     * Loads the page and then applies the layout rules: first by mode alone, then, when a
     * notification is present, by its audit, send, recall and read fields.
     */
    private void initData() {
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        // An empty URL loads nothing; every URL is passed through UrlParams.getMallGoodsParams
        // before loading, not only in shop mode.
        if (!TextUtils.isEmpty(url)) {
            mWebView.onLoadUrl(UrlParams.getMallGoodsParams(this, url));
        }
        // The first two modes hide the same two views and differ later, in the notification rules
        // and in toobarRightClick.
        if (TYPE_NO_BOTTOM.equals(mType)) {
            modificationBtn.setVisibility(View.GONE);
            web_bottom.setVisibility(View.GONE);
        } else if (TYPE_NO_BOTTOM_VISIBLE_AUDIT.equals(mType)) {
            modificationBtn.setVisibility(View.GONE);
            web_bottom.setVisibility(View.GONE);
        } else if (TYPE_NO_BOTTOM_ANF_TOOLBAR_RIGHT.equals(mType)) {
            modificationBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            web_bottom.setVisibility(View.GONE);
        } else if (TYPE_SHOP.equals(mType)) {
            setRightDrawable(R.mipmap.iv_shop_car_icon);
            web_bottom.setVisibility(View.GONE);
            titleTxt.setText("");
            titleTxt.setVisibility(View.VISIBLE);
        }
        if (info != null) {
            auditStatus = info.getAuditStatus();
            // Audit mode: audit status "0" shows the button as "审核" (audit) and hides the right
            // button; any other status hides the button.
            if (TYPE_NO_BOTTOM_VISIBLE_AUDIT.equals(mType)) {
                if (auditStatus != null && auditStatus.equals("0")) {
                    modificationBtn.setVisibility(View.VISIBLE);
                    web_bottom.setVisibility(View.GONE);
                    rightBtn.setVisibility(View.GONE);
                    modificationBtn.setVisibility(View.VISIBLE);
                    modificationBtn.setText("审核");
                } else {
                    modificationBtn.setVisibility(View.GONE);
                }
            } else if (TYPE_NO_BOTTOM.equals(mType)) {
                // Audit status "1": no modification button; the right button shows only when send
                // status is exactly "1".
                if ("1".equals(info.getAuditStatus())) {
                    rightBtn.setVisibility(View.VISIBLE);
                    modificationBtn.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(info.getSendStatus()) && info.getSendStatus().equals("1")) {
                        rightBtn.setVisibility(View.VISIBLE);
                    } else {
                        rightBtn.setVisibility(View.GONE);
                    }
                } else if ("2".equals(info.getAuditStatus())) {
                    if (!isSendMail) {
                        modificationBtn.setVisibility(View.VISIBLE);
                        if ("1".equals(info.getRecallStatus())) {
                            modificationBtn.setText("修改");
                        } else {
                            modificationBtn.setText("撤回");
                        }
                    } else {
                        modificationBtn.setVisibility(View.GONE);
                    }
                    rightBtn.setVisibility(View.VISIBLE);
                } else {
                    if (!"1".equals(info.getAuditerHasRead())) {
                        modificationBtn.setVisibility(View.VISIBLE);
                        if ("1".equals(info.getRecallStatus())) {
                            modificationBtn.setText("修改");
                        } else {
                            modificationBtn.setText("撤回");
                        }
                        rightBtn.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(info.getSendStatus()) && info.getSendStatus().equals("1")) {
                            rightBtn.setVisibility(View.VISIBLE);
                        } else {
                            rightBtn.setVisibility(View.GONE);
                        }
                        modificationBtn.setVisibility(View.GONE);
                    }
                    // Runs last, so for a questionnaire opened in isSendMail mode it overrides the
                    // read-flag outcome above.
                    if (isSendMail && "1".equals(info.getNotifyType())) {
                        rightBtn.setVisibility(View.VISIBLE);
                        modificationBtn.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // With no notification, only shop mode keeps the right (cart) button; the modification
            // button is always hidden.
            if (TYPE_SHOP.equals(mType)) {
                rightBtn.setVisibility(View.VISIBLE);
            } else {
                rightBtn.setVisibility(View.GONE);
            }
            modificationBtn.setVisibility(View.GONE);
        }

        // Gson turns the one-item list into a JSON array string; the reply arrives in onResponse
        // under notifyMarkReadedFromItem, which this class does not handle.
        if (!TextUtils.isEmpty(aId)) {
            List<BasicNotifyInfo> list = new ArrayList<>();
            list.add(new BasicNotifyInfo(aId, "0", ""));
            msgLogic.notifyMarkReaded(gson.toJson(list), R.id.notifyMarkReadedFromItem);
        }
    }

    /**
     * Shop mode refreshes the cart badge on each resume, so the count is current after returning
     * from the cart or the order screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TYPE_SHOP.equals(mType)) {
            refreshShopCarCount();
        }
    }

    /**
     * The reply comes back in onResponse under shoppingCartCount, which sets the badge.
     */
    private void refreshShopCarCount() {
        if (null != shopLogic)
            shopLogic.shoppingCartCount(true);
    }

    /**
     * Sets up link handling, exposes this activity to page script as "android", and adds a
     * long-press menu for images.
     */
    private void initWebSetting() {
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from loading the URL itself; false lets it load
            // normally in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // In shop mode a navigation with no hit target, such as one started by script, is
                // reloaded here with the mall parameters added.
                if (!TextUtils.isEmpty(url) && hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE && TYPE_SHOP.equals(mType)) {
                    view.loadUrl(UrlParams.getMallGoodsParams(WebViewActivity.this, url));
                } else {
                    // A tapped link or linked image opens a new WebViewActivity in shop mode,
                    // whatever mode this screen is in; other navigations load in place.
                    if (hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE ||
                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        ActivityHelper.startWebView(url, "", TYPE_SHOP);
                    } else {
                        return false;
                    }
                }
                return true;
            }
        });
        // Every public method marked @JavascriptInterface becomes callable from the page as
        // android.methodName; those calls run on a WebView thread, not the main thread.
        mWebView.getDXHWebView().addJavascriptInterface(this, "android");
        // Long-pressing an image (plain or inside a link) with a known URL opens a bottom dialog
        // that can save the image or pass it to RCodeToResultUtils.
        mWebView.getDXHWebView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
                int type = hitTestResult.getType();
                final String imgurl = hitTestResult.getExtra();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 获取长按的图片的url
                    if (!TextUtils.isEmpty(imgurl)) {
                        final PopupWebviewLongClickedDialog dialog = new PopupWebviewLongClickedDialog(WebViewActivity.this, R.style.MyDialogStyleBottom);
                        dialog.setPopupWebviewLongClickedListener(new PopupWebviewLongClickedDialog.PopupWebviewLongClickedListener() {
                            @Override
                            public void SavepicResultListener() {
                                DownLoadImageUtil.getInstance().downloadByUrl(WebViewActivity.this, imgurl);
                            }

                            @Override
                            public void RcodeResultListener() {
                                RCodeToResultUtils.getInstance().startRcode(WebViewActivity.this, new RCodeToResultUtils.RCodeToResultListener() {
                                    @Override
                                    public void SuccessResultListener(String resultStr) {
                                        // Only a result that matches Patterns.WEB_URL is opened,
                                        // in a new web view with no bottom bar; any other text is
                                        // ignored.
                                        if (!TextUtils.isEmpty(resultStr) && Patterns.WEB_URL.matcher(resultStr).matches()) {
                                            ActivityHelper.startWebView(resultStr, "详情", TYPE_NO_BOTTOM);
                                        }
                                    }

                                    @Override
                                    public void FailedResultListener() {

                                    }
                                }, imgurl);
                            }
                        });
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        // Consuming the long press stops the WebView's default handling; non-image
                        // targets return false and keep it.
                        return true;
                    }
                }
                return false;
            }

        });
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Always returns RESULT_OK with an empty intent, so callers that start this for a result see
     * success however the page was used.
     */
    public void exit() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * One handler for the bottom bar, the modification button, the toolbar right button and the
     * search bar; taps arriving too fast, as judged by MyUtil.isFastClick, are dropped.
     */
    @Override
    @OnClick({R.id.web_collect_view, R.id.web_zan_view, R.id.web_forward_view, R.id.web_modification_btn, R.id.title_right_btn,
            R.id.rl_search, R.id.et_search_input})
    public void onClick(View v) {
        if (v != null && !MyUtil.isFastClick()) {

        } else {
            return;
        }
        switch (v.getId()) {
            case R.id.title_right_btn:
                toobarRightClick();
                break;
            case R.id.web_collect_view:
                doFav();
                break;
            case R.id.web_zan_view:
                doPraise();
                break;
            case R.id.web_forward_view:
                doShare();
                break;
            case R.id.web_modification_btn:
                if (info != null) {
                    // The current label picks the action: recall asks for confirmation first, edit
                    // opens the write-notice screen and closes this one, and audit opens the audit
                    // status screen.
                    if (modificationBtn.getText().toString().equals("撤回")) {
                        doRecall();
                    } else if (modificationBtn.getText().toString().equals("修改")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("notifyInfo", info);
                        ActivityHelper.startActivityRouter("/ui/main/writenotice", bundle);
                        finish();
                    } else if (modificationBtn.getText().toString().equals("审核")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", info);
                        bundle.putSerializable("type", "bottomaudit");
                        ActivityHelper.startActivityRouter("/ui/main/auditstatus", bundle);
                    }
                }
                break;
            // Both search views open SearchActivity in no-bottom mode.
            case R.id.rl_search:
            case R.id.et_search_input:
                searchEt.clearFocus();
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("mtype", TYPE_NO_BOTTOM);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The server call runs only after the user confirms; its reply is handled under
     * doRecallNotify, which relabels the button to "修改" (edit).
     */
    private void doRecall() {
        MaterialDialogUtil.getConfirmDialog(this, getResources().getString(R.string.msg_confirm_recall), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(getString(R.string.loading_text));
                homeLogic.dorecallNotify(info.getNotifyID());
            }
        });
    }

    /**
     * Needs a signed-in user; praiseStatus "0" sends a praise and "1" cancels it, with the count
     * and icon changed only after the reply.
     */
    private void doPraise() {
        UserInfo loginInfo = MyDroid.getsInstance().getUserInfo();
        if (loginInfo != null) {
            showProgress(getString(R.string.loading_text), true);
            if ("0".equals(praiseStatus)) {
                classMomentsLogic.praiseToServer(loginInfo.getUserID(), HomeListInfo.getNewsID(), loginInfo.getuRole(), mType);
            } else if ("1".equals(praiseStatus)) {
                classMomentsLogic.cancelPraiseToServer(loginInfo.getUserID(), HomeListInfo.getNewsID(), loginInfo.getuRole(), mType);
            }
        }
    }

    /**
     * Same pattern as doPraise for collecting, but without showing progress; onResponse updates
     * collectionStatus and the icon.
     */
    private void doFav() {
        UserInfo loginInfo = MyDroid.getsInstance().getUserInfo();
        if (loginInfo != null) {
            if ("0".equals(collectionStatus)) {
                classMomentsLogic.addCollection(loginInfo.getUserID(), HomeListInfo.getNewsID(), loginInfo.getuRole(), mType);
            } else if ("1".equals(collectionStatus)) {
                classMomentsLogic.cancelCollection(loginInfo.getUserID(), HomeListInfo.getNewsID(), loginInfo.getuRole(), mType);
            }
        }
    }

    /**
     * The current title serves as both share title and text; since ChangeNaviTitle rewrites the
     * title field, a title set by the page is what gets shared.
     */
    private void doShare() {
        ShareDialog mShareDialog = new ShareDialog(this, title, title, url, false);
        mShareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);
        mShareDialog.setHomeListInfo(HomeListInfo);
        mShareDialog.setType(mType);
        mShareDialog.show();
    }

    /**
     * The right button's action depends on mode: audit mode and other notifications open the audit
     * status screen, shop mode opens the cart, and a notification with audit status "1" opens the
     * receipt screen.
     */
    public void toobarRightClick() {
        if (TYPE_NO_BOTTOM_VISIBLE_AUDIT.equals(mType)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", info);
            bundle.putSerializable("type", "audit");
            ActivityHelper.startActivityRouter("/ui/main/auditstatus", bundle);
        } else if (TYPE_SHOP.equals(mType)) {
            Intent intent = new Intent(this, ShopCartActivity.class);
            startActivity(intent);

        } else {
            // Without a notification outside audit and shop modes, the button does nothing.
            if (info != null) {
                if ("1".equals(auditStatus)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data_id", info.getNotifyID());
                    if ("1".equals(info.getNotifyType())) {
                        bundle.putString("questionnairesurvey", "questionnairesurvey");
                    } else {
                        bundle.putString("questionnairesurvey", "");
                    }
                    ActivityHelper.startActivityRouter("/ui/main/returnreceipt", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", info);
                    bundle.putSerializable("type", mType);
                    ActivityHelper.startActivityRouter("/ui/main/auditstatus", bundle);
                }
            }
        }
    }

    /**
     * Handles every server reply by its request id; each success updates local state and the UI,
     * and most also post PalmOfficeEven so other screens can refresh.
     */
    @Override
    public void onResponse(Message msg) {
        switch (msg.what) {
            case R.id.praiseToServer:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    showToast(((InfoResult) msg.obj).getDesc());
                    // The count changes locally by one instead of being reloaded; for example 12
                    // becomes 13 here and returns to 12 on cancel.
                    praiseCount++;
                    zanTv.setText("" + praiseCount);
                    praiseStatus = "1";
                    zanIv.setImageResource(R.mipmap.icon_praise_selected);
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                }
                break;
            case R.id.cancelPraiseToServer:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    showToast(((InfoResult) msg.obj).getDesc());
                    praiseCount--;
                    zanTv.setText("" + praiseCount);
                    praiseStatus = "0";
                    zanIv.setImageResource(R.mipmap.home_icon_fabulous);
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                }
                break;
            case R.id.addCollection:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    showToast(((InfoResult) msg.obj).getDesc());
                    collectionStatus = "1";
                    collectIv.setImageResource(R.mipmap.iv_collect_icon_press);
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                }
                break;
            case R.id.cancelCollection:
                hideProgress();
                if (MethodUtil.getInstance(this).checkResponse(msg, null, null, true)) {
                    showToast(((InfoResult) msg.obj).getDesc());
                    collectionStatus = "0";
                    collectIv.setImageResource(R.mipmap.home_icon_collection);
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                }
                break;
            // After a successful recall the label becomes "修改", so the next tap opens the edit
            // screen instead of recalling again.
            case R.id.doRecallNotify: {
                hideProgress();
                if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                    showToast(((InfoResult) msg.obj).getDesc());
                    modificationBtn.setText("修改");
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                }
            }
            break;
            // Goods collect and cancel replies are passed back to the page as status "1" or "0"
            // through SubmitJsCollectGoods.
            case R.id.collectGoods:
                hideProgress();
                if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                    showToast(((InfoResult) msg.obj).getDesc());
                    SubmitJsCollectGoods("1");
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                }
                break;
            case R.id.cancelCollectGoods:
                hideProgress();
                if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                    showToast(((InfoResult) msg.obj).getDesc());
                    SubmitJsCollectGoods("0");
                    EventBus.getDefault().post(new PalmOfficeEven(999));
                }
                break;
            // Adding to the cart triggers a fresh count request, which lands in the
            // shoppingCartCount case below.
            case R.id.addShoppingCar:
                hideProgress();
                if (MethodUtil.getInstance(mContext).checkResponse(msg)) {
                    showToast(((InfoResult) msg.obj).getDesc());
                    refreshShopCarCount();
                }
                break;
            // The badge shows only for a positive count: "3" shows 3, and 0 hides it.
            case R.id.shoppingCartCount:
                if (checkResponse(msg)) {
                    InfoResult<ShopCardInfo> info = (InfoResult<ShopCardInfo>) msg.obj;
                    if (info != null) {
                        int count = StringUtils.toInt(info.getData().getShoppingCartCount());
                        unreadLabelTv.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
                        unreadLabelTv.setText("" + count);
                    }
                }
                break;
        }
    }

    /**
     * Also forwards the result to UMShareAPI so share callbacks started from the share dialog are
     * delivered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // A chosen address is kept as currentShopAddress and its area text is sent to the page
            // at once.
            if (REQUEST_CODE_FOR_ADDRESS == requestCode && null != data) {
                currentShopAddress = (AddressInfo) data.getSerializableExtra("addressInfo");
                SubmitDeliveryAddressToJS(currentShopAddress.getAddressArea());
            }
        }
    }

    /**
     * 向网页提交商品收藏状态
     *
     * @param status status
     */
    private void SubmitJsCollectGoods(String status) {
        // Posted to the main thread because it is reached from onResponse and the WebView must be
        // driven on the main thread; the status is placed inside single quotes in the script.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.getDXHWebView().loadUrl("javascript:SubmitJsCollectGoods('" + status + "')");
            }
        });
    }

    /**
     * 提交用户信息
     *
     * @param userid userid
     * @param role   role
     */
    private void SubmitUserInfo(String userid, String role) {
        // Sends user ID and role to the page's SubmitUserInfo function, each placed inside single
        // quotes, after posting to the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.getDXHWebView().loadUrl("javascript:SubmitUserInfo('" + userid + "', '" + role + "')");
            }
        });
    }

    /**
     * 网页发起立即购买
     */
    @JavascriptInterface
    public void RequestJsBuy(String data) {
        // Builds a GoodsInfo from the page's JSON and opens the order screen; optString gives ""
        // for missing keys, and malformed JSON is only logged.
        try {
            JSONObject object = new JSONObject(data);
            String goodsID = object.optString("goodsID");
            String goodsPackageID = object.optString("goodsPackageID");
            String goodsCount = object.optString("goodsCount");
            String imgUrl = object.optString("imgUrl");
            String goodsSize = object.optString("sizeName");
            String goodsPrice = object.optString("price");
            String drawType = object.optString("drawType");

            String goodsTitle = object.optString("fullName");

            Intent intent = new Intent(this, ConfirmOrderActivityNew.class);
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.setGoodsID(goodsID);
            goodsInfo.setGoodsPackageID(goodsPackageID);
            goodsInfo.setGoodsCount(goodsCount);
            goodsInfo.setGoodsImageUrl(imgUrl);
            goodsInfo.setGoodsSize(goodsSize);
            // The page's sizeName fills both the size and the specification group name.
            goodsInfo.setSpecificationGroupName(goodsSize);
            goodsInfo.setGoodsPrice(goodsPrice);
            // An empty draw type defaults to "0".
            goodsInfo.setDrawType(TextUtils.isEmpty(drawType) ? "0" : drawType);
            goodsInfo.setGoodsTitle(goodsTitle);
            intent.setAction("fromWeb");
            intent.putExtra("goodsInfo", goodsInfo);
            // May be null when no address has been chosen on this screen yet.
            intent.putExtra("currentShopAddress", currentShopAddress);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网页发起分享
     */
    @JavascriptInterface
    public void RequestJsShare(String data) throws JSONException {
        // Malformed JSON propagates to the caller here, unlike the other bridge methods that catch
        // it.
        JSONObject object = new JSONObject(data);
        String title = object.optString("fullName");
        String url = object.optString("Url");
        String imgUrl = object.optString("imgUrl");
        String content = object.optString("txtContent");
        // Appends &shareOpen=1 to the page's Url, for example "item?id=5" becomes
        // "item?id=5&shareOpen=1"; the share image comes from imgUrl.
        final ShareDialog mShareDialog = new ShareDialog(this, title, content, url + "&shareOpen=1", true, true);
        mShareDialog.setImageUrl(imgUrl);
        mShareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);
        mShareDialog.show();
    }

    /**
     * 网页发起商品收藏或取消收藏
     */
    @JavascriptInterface
    public void RequestJsCollectGoods(String data) {
        // Status "0" cancels and "1" collects; any other status, or no signed-in user, sends
        // nothing. The reply is reported back to the page in onResponse.
        try {
            JSONObject object = new JSONObject(data);
            String status = object.optString("status");
            String goodsID = object.optString("goodsID");
            if ("0".equals(status)) {
                if (mUserInfo != null) {
                    shopLogic.cancelCollectGoods(mUserInfo.getUserID(), mUserInfo.getuRole(), goodsID);
                }
            } else if ("1".equals(status)) {
                if (mUserInfo != null) {
                    shopLogic.collectGoods(mUserInfo.getUserID(), mUserInfo.getuRole(), goodsID);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网页发起加入购物车
     */
    @JavascriptInterface
    public void RequestJsAddShoppingCar(String data) {
        // Sends the page's goods, package and count to the cart request; the success path
        // refreshes the badge.
        try {
            JSONObject object = new JSONObject(data);
            String goodsID = object.optString("goodsID");
            String goodsPackageID = object.optString("goodsPackageID");
            String goodsCount = object.optString("goodsCount");
            shopLogic.addShoppingCar(goodsID, goodsPackageID, goodsCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Answers the page's request for identity by calling back into its SubmitUserInfo function.
     */
    @JavascriptInterface
    public void RequestUserInfo() {
        SubmitUserInfo(mUserInfo.getUserID(), mUserInfo.getuRole());
    }

    /**
     * Toast and progress changes must run on the main thread, so they are wrapped in
     * runOnUiThread.
     */
    @JavascriptInterface
    public void ShowJSMessage(String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(str);
                hideProgress();
            }
        });
    }

    /**
     * 查看大图
     */
    @JavascriptInterface
    public void previewImage(String description) {
        // The page's description is passed unchanged to the picture preview screen.
        runOnUiThread(() ->
                PicturePreviewActivity.actionStart(WebViewActivity.this, description)
        );
    }

    /**
     * 提交商铺地址
     */
    @JavascriptInterface
    public void RequestJSDeliveryAddress(String postType) {
        // An empty postType sends nothing. Values "0", "2" and "4" send the user's shipping
        // address area, or "" if there is none.
        if (!TextUtils.isEmpty(postType)) {
            if ("0".equals(postType) || "2".equals(postType) || "4".equals(postType)) {
                SubmitDeliveryAddressToJS((null == MyDroid.getsInstance().getUserInfo()
                        || null == MyDroid.getsInstance().getUserInfo().getShippingAddress()) ? "" : MyDroid.getsInstance().getUserInfo().getShippingAddress().getAddressArea());
            } else if ("3".equals(postType)) {
                // Value "3" sends the school name, or "" without a school; any other value sends
                // "".
                SubmitDeliveryAddressToJS((null == MyDroid.getsInstance().getUserInfo()
                        || null == MyDroid.getsInstance().getUserInfo().getSchool()) ? "" : MyDroid.getsInstance().getUserInfo().getSchool().getSchoolName());
            } else {
                SubmitDeliveryAddressToJS("");
            }
        }

    }

    /**
     * 选择地址
     */
    @JavascriptInterface
    public void RequestJSChangeAddress(String postType) {
        // Opens the address list only for non-empty postTypes other than "3", so the school-based
        // type has no list to pick from.
        openAddressList(postType);
    }

    /**
     * 打开loading框
     */
    @JavascriptInterface
    public void open_loading() {
        // Paired with colse_loading below; both post to the main thread because bridge calls run
        // elsewhere.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(getString(R.string.loading_text), true);
            }
        });
    }

    /**
     * 关闭loading框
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
     * 轮播移动
     */
    @JavascriptInterface
    public void onBannerMove() {
    }

    /**
     * 轮播停止
     */
    @JavascriptInterface
    public void onBannerStop() {
    }

    /**
     * 提交商铺地址
     */
    private void SubmitDeliveryAddressToJS(String address) {
        // Captured in a final local so the posted Runnable can read it on the main thread.
        final String addressStr = address;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 地址作为JS字符串字面量转义后传入，避免破坏脚本
                mWebView.getDXHWebView().loadUrl("javascript:SubmitDeliveryAddressToJS(" + JSONObject.quote(String.valueOf(addressStr)) + ")");
            }
        });
    }

    /**
     * 选择地址
     */
    private void openAddressList(String postType) {
        // The picked address returns through onActivityResult under REQUEST_CODE_FOR_ADDRESS;
        // "ShopFragment" and the postType are passed for the address screen to read.
        if (!TextUtils.isEmpty(postType) && !"3".equals(postType)) {
            Intent intent = new Intent(this, ManageAddressActivity.class);
            intent.putExtra("mFromWhere", "ShopFragment");
            intent.putExtra("POST_TYPE_KEY", postType);
            startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);
        }
    }

    /**
     * 提交数据成功。
     * javascript向原生app传递数据的回调
     */
    @JavascriptInterface
    public void SubmitDataSuccess(String description) {
        // After a page reports success, this shows its message, hides progress and steps the page
        // back one entry if it has history; otherwise the page stays.
        final String descriptionStr = description;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(descriptionStr);
                hideProgress();
                // canGoBack guards against a page opened with no prior history.
                if (mWebView.getDXHWebView().canGoBack()) {
                    mWebView.getDXHWebView().goBack();
                }
            }
        });
    }

    /**
     * 修改导航条标题
     */
    @JavascriptInterface
    public void ChangeNaviTitle(String result) {
        // The title field is set at once on the bridge thread, and only the view update is posted,
        // so doShare also uses the new title.
        title = result;
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    titleTxt.setText(title);
                    titleTxt.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void RequestJsDownloadFile(String downloadFileUrl) {
        // The file name is the text after the last "/" and before any "?"; for example
        // "files/report.pdf?v=2" gives "report.pdf", and "files/report.pdf" gives the same.
        if (!TextUtils.isEmpty(downloadFileUrl)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A failed substring, such as a "/" after the "?", is caught and only
                        // logged, so no reader opens.
                        int queryIndex = downloadFileUrl.lastIndexOf("?");
                        String filesName = downloadFileUrl.substring(downloadFileUrl.lastIndexOf("/") + 1, queryIndex < 0 ? downloadFileUrl.length() : queryIndex);
                        FileReaderActivity.startFileReaderUrl(WebViewActivity.this, downloadFileUrl, filesName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 修改导航条标题
     */
    @JavascriptInterface
    public void getPicIndex(final String result) {
        // Unlike ChangeNaviTitle, this only changes the visible title and leaves the title field
        // used for sharing as it was.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleTxt.setText(result);
                titleTxt.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * EventBus Subscriber
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ShoppingAddressEven even) {
        // Address events from other screens are ignored once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Only the address currently chosen on this screen matters: deleting it clears the choice
        // and sends "" to the page, and editing it replaces the copy and resends its area.
        if (Constants.ADDRESS_DEL.equals(even.getHandleType())) {
            //删除地址
            AddressInfo delAddressInfo = even.getAddressInfo();
            if (currentShopAddress != null && currentShopAddress.getAddressID().equals(delAddressInfo.getAddressID())) {
                currentShopAddress = null;
                SubmitDeliveryAddressToJS("");
            }
        } else if (Constants.ADDRESS_UPDATE.equals(even.getHandleType())) {
            //修改地址
            AddressInfo addressInfo = even.getAddressInfo();
            if (currentShopAddress != null && currentShopAddress.getAddressID().equals(addressInfo.getAddressID())) {
                currentShopAddress = addressInfo;
                SubmitDeliveryAddressToJS(addressInfo.getAddressArea());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register in afterSetContentView, so no address events reach a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // The WebView is destroyed last, after the EventBus unregister, so no address event can
        // push script into it.
        mWebView.destroy();
    }

}
