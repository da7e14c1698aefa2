/*
 * Shows one news item's detail page in a WebView, with a collect, share and praise bar below it.
 * initData reads the item from the "HomeListInfo" intent extra, asks ClassMomentsLogic for custom
 * link schemas, loads the page and draws the bar from the item's status fields. Bar taps call
 * collect, praise or transparent, which send requests through the logic. onResponse gets the
 * results as Messages keyed by request id, writes the new "0"/"1" status and count back into the
 * same item, and redraws the bar. Page scripts call back into the methods exposed under the name
 * "android".
 */
package com.rd.buildeducationxzteacher.ui.website;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.widget.webview.XWebView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.OfficialWebsiteEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.UrlParams;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.view.ActionItem;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseCollectView;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OfficialWebsiteDetailActivity extends AppBasicActivity {
    /**
     * Every request and every response that reaches onResponse goes through this logic, so it must
     * be registered before initData uses it.
     */
    private ClassMomentsLogic classMomentsLogic;
    @ViewInject(R.id.xWebView)
    XWebView xWebView;
    @ViewInject(R.id.rcv_praise_collect)
    PraiseCollectView rcvPraiseCollect;
    /**
     * The item on show. Its status fields are the strings "0" or "1" and are changed in place
     * after successful responses, so the bar is always redrawn from this one object.
     */
    private HomeListInfo homeListInfo;
    /**
     * URL prefixes that are opened outside the page. They arrive asynchronously with the
     * customizeSchema response, and until then the list is empty, so every link loads inside the
     * WebView.
     */
    private List<String> schemas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_website_detail;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "详情", false);
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, this));
        setListener();
    }

    @Override
    protected void initData() {
        // Without this extra homeListInfo is null, and initWebView and setPraiseData then throw.
        homeListInfo = (HomeListInfo) getIntent().getSerializableExtra("HomeListInfo");
        // Only the request is sent here; the page starts loading right away, so links tapped early
        // are matched against an empty schema list.
        classMomentsLogic.getCustomizeSchema();

        initWebView();
        setPraiseData();
    }

    private void setListener() {
        rcvPraiseCollect.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (item.mItemType) {
                    case 1:
                        //收藏
                        collect();
                        break;
                    case 2:
                        //转发
                        transparent();
                        break;
                    case 4:
                        //点赞
                        praise();
                        break;
                }
            }
        });
    }

    private void initWebView() {
        // Page scripts can call this activity's @JavascriptInterface methods as android.xxx(...).
        // The bridge is added before loadUrl so it exists when the page runs.
        xWebView.addJavascriptInterface(this, "android");
        xWebView.getSettings().setJavaScriptEnabled(true);
        xWebView.loadUrl(UrlParams.getOfficialWebsiteParams(this, homeListInfo.getNewsDetailUrl()));
        final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL leaves the WebView's default handling in place.
                if (url == null) {
                    return false;
                }
                try {
                    for (String schema : schemas) {
                        if (url.startsWith(schema)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // If building or starting the intent throws, for example because no app
                    // handles the scheme, the link is dropped: true is returned and nothing loads.
                    return true;
                }
                // Every other link loads in this same WebView. Returning true stops the default
                // handling, because the load has already been issued here.
                view.loadUrl(url);
                return true;
            }
        };
        xWebView.setWebViewClient(webViewClient);
    }

    protected void setPraiseData() {
        // The status strings are compared with equals on the item's value, so a null status throws
        // here.
        rcvPraiseCollect.setCollectStatus(homeListInfo.getCollectionStatus().equals("1") ? true : false);
        rcvPraiseCollect.setPraiseNum(String.valueOf(homeListInfo.getFavourNum()));
        if (homeListInfo.getFavourStatus().equals("1")) {
            rcvPraiseCollect.setPraiseStatus(true);
        } else {
            rcvPraiseCollect.setPraiseStatus(false);
        }
    }

    private void collect() {
        showProgress(getString(R.string.loading_text));
        // "1" means the item is already collected, so the tap cancels it; "0" adds it. Any other
        // value sends no request.
        if ("1".equals(homeListInfo.getCollectionStatus())) {
            classMomentsLogic.cancelCollection(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
        } else if ("0".equals(homeListInfo.getCollectionStatus())) {
            classMomentsLogic.addCollection(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
        }
    }

    private void praise() {
        showProgress(getString(R.string.loading_text));
        // Same toggle for praise: "0" sends a praise, "1" cancels it.
        if ("0".equals(homeListInfo.getFavourStatus())) {
            showProgress(getString(R.string.loading_text), true);
            classMomentsLogic.praiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
        } else if ("1".equals(homeListInfo.getFavourStatus())) {
            classMomentsLogic.cancelPraiseToServer(MyDroid.getsInstance().getUserInfo().getUserID(), homeListInfo.getNewsID(), MyDroid.getsInstance().getUserInfo().getuRole(), homeListInfo.getNewsType());
        }
    }

    private void transparent() {
        // An empty news type becomes "1". This writes into the shared item, so later collect and
        // praise requests also send "1".
        if (TextUtils.isEmpty(homeListInfo.getNewsType())) {
            homeListInfo.setNewsType("1");
        }
        ShareDialog dialog = new ShareDialog(this);
        // When the app is muted, the dialog is built with the two-argument constructor instead.
        if (MyDroid.getsInstance().isMuted()) {
            dialog = new ShareDialog(this, true);
        }
        dialog.setHomeListInfo(homeListInfo);
        dialog.setType(homeListInfo.getNewsType());
        // Screen-wide and pinned to the bottom, so the dialog opens as a bottom sheet.
        dialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Posted for every response, failed ones and the schema response included, so listeners
        // elsewhere are told after any request finishes.
        EventBus.getDefault().post(new OfficialWebsiteEven(999));
        hideProgress();
        switch (msg.what) {
            case R.id.addCollection:
                if (checkResponse(msg)) {
                    homeListInfo.setCollectionStatus("1");
                    setPraiseData();
                }
                break;
            case R.id.cancelCollection:
                if (checkResponse(msg)) {
                    homeListInfo.setCollectionStatus("0");
                    setPraiseData();
                }
                break;
            case R.id.praiseToServer:
                if (checkResponse(msg)) {
                    homeListInfo.setFavourStatus("1");
                    // The count is stored as a string and parsed. For example, "12" becomes "13".
                    // A non-numeric count throws NumberFormatException.
                    String praiseNum = String.valueOf(Integer.parseInt(homeListInfo.getFavourNum()) + 1);
                    homeListInfo.setFavourNum(praiseNum);
                    setPraiseData();
                }
                break;
            case R.id.cancelPraiseToServer:
                if (checkResponse(msg)) {
                    homeListInfo.setFavourStatus("0");
                    // "13" becomes "12". Nothing stops the count from going below zero.
                    String cancelPraiseNum = String.valueOf(Integer.parseInt(homeListInfo.getFavourNum()) - 1);
                    homeListInfo.setFavourNum(cancelPraiseNum);
                    setPraiseData();
                }
                break;
            case R.id.customizeSchema:
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    if (info.getData() != null) {
                        // The data is cast to a list of strings and appended. Repeated prefixes
                        // change nothing, because the first match wins.
                        schemas.addAll((List<String>) info.getData());
                    }
                }
                break;

        }

    }

    @JavascriptInterface
    public void ShowJSMessage(String message) {
        showToast(message);
    }

    @JavascriptInterface
    public void previewImage(String url) {
        PicturePreviewActivity.actionStart(this, url);
    }

    @JavascriptInterface
    public void ChangeNaviTitle(final String mTitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTitle != null) {
                    setTitleText(mTitle);
                }
            }
        });
    }

}
