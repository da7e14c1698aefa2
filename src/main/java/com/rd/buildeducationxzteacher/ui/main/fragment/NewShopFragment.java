/*
 * A shop screen that shows each mall column as a tab holding its own web page. On creation it
 * registers with EventBus and asks ShopLogic for the column list. The reply is handled in
 * onDataEven, which builds one inflated page per column and binds the pages to the ViewPager and
 * the SlidingTabLayout. Each page's web view loads the mall URL with the column id and exposes
 * this fragment to page script as "android". Once loading finishes, it passes the id back to the
 * script. Pull-to-refresh flags the tab in pullRefreshTab so its next load counts as a refresh.
 * The cart badge is refreshed on resume and whenever the fragment is shown again.
 */
package com.rd.buildeducationxzteacher.ui.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.view.HeadRefreshView;
import com.android.baseline.widget.AppCacheWebView;
import com.android.baseline.widget.PullToRefreshLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.orhanobut.logger.Logger;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.constants.UrlParams;
import com.rd.buildeducationxzteacher.logic.shop.ShopLogic;
import com.rd.buildeducationxzteacher.model.ShopCardInfo;
import com.rd.buildeducationxzteacher.model.TabShopLayoutInfo;
import com.rd.buildeducationxzteacher.ui.main.adapter.ShopPagerAdapter;
import com.rd.buildeducationxzteacher.ui.shop.activity.SearchActivity;
import com.rd.buildeducationxzteacher.ui.shop.activity.ShopCartActivity;
import com.rd.buildeducationxzteacher.ui.view.DefaultTransformer;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewShopFragment extends BasicFragment implements View.OnClickListener {

    private Context mContext;
    /**
     * Used only by SubmitWebTabIdToJS, to post the script call onto the looper of the thread that
     * built the fragment.
     */
    private Handler mHandler = new Handler();
    private TextView unreadLabelTv;
    private ShopLogic shopLogic;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // ShopLogic is created here, so it exists before onCreateView calls initData. Its replies
        // are handled in onDataEven under R.id.shoppingMallColumnData and R.id.shoppingCartCount.
        shopLogic = (ShopLogic) registLogic(new ShopLogic(this, context));
    }

    private LayoutInflater mInflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_new_shop_layout, container, false);
        // Registering before initData lets the reply to the column request be received. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initView(view);
        // initData must come after initView, and mInflater must already be set, because the reply
        // inflates pages with it.
        initData();
        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            // Hides the whole root view while the host marks this fragment's menu as not visible.
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void initData() {
        // The spinner stays up until a column reply arrives. onDataEven hides it whether or not
        // the reply succeeded.
        showProgress(getString(R.string.loading_text));
        initWebTabBarTitle(false);
    }


    private View toolBar;
    private ImageView mIvRight;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Events that arrive after the activity has started finishing are dropped.
        if (getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case R.id.shoppingMallColumnData:
                // Hidden before the response check, so a failed reply still removes the spinner.
                hideProgress();
                getMallTabResult(msg);
                break;
            case R.id.shoppingCartCount:
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult successResult = (InfoResult) msg.obj;
                    if (successResult != null) {
                        // The count string is converted with StringUtils.toInt. For "3" the badge
                        // shows 3. For 0 or less the text is still set, but the badge is hidden.
                        int shoppingCartCount = StringUtils.toInt(((ShopCardInfo) successResult.getData()).getShoppingCartCount());
                        unreadLabelTv.setVisibility(shoppingCartCount > 0 ? View.VISIBLE : View.GONE);
                        unreadLabelTv.setText(shoppingCartCount + "");
                    }
                }
                break;
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Pads the toolbar for the status bar. mImmersionBar comes from the base class, and
            // any failure here is only logged.
            mImmersionBar.titleBar(toolBar).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SlidingTabLayout tabs;
    private ViewPager mViewPager;
    private ImageView ivBack;
    private EditText editText;

    @SuppressLint("JavascriptInterface")
    private void initView(View view) {
        toolBar = view.findViewById(R.id.toobar);
        unreadLabelTv = view.findViewById(R.id.unreadLabelTv);
        unreadLabelTv.setVisibility(View.GONE);
        mIvRight = view.findViewById(R.id.iv_shop_cart);
        mIvRight.setOnClickListener(this);
        tabs = (SlidingTabLayout) view.findViewById(R.id.shopTabs);
        mViewPager = (ViewPager) view.findViewById(R.id.vPager);
        mViewPager.setPageTransformer(true, new DefaultTransformer());
        // Keeps up to 30 pages alive on each side, so swiping between tabs does not tear down and
        // reload their web views.
        mViewPager.setOffscreenPageLimit(30);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        view.findViewById(R.id.name_view).setOnClickListener(this);
        editText = view.findViewById(R.id.et_input);
        editText.clearFocus();
        // Not focusable, so a tap opens SearchActivity through onClick instead of raising the
        // keyboard.
        editText.setFocusable(false);
        editText.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Relies on tabLayoutInfos and mListViews having the same order and length,
                    // and exceptions are only logged. currentPage is what getMallTabResult
                    // restores after a rebuild. Re-tagging both web views keeps pull-to-refresh
                    // and SubmitWebTabIdToJS reading this tab's id.
                    String tabId = tabLayoutInfos.get(position).getId();
                    currentPage = position;
                    AppCacheWebView mWebView = (AppCacheWebView) mListViews.get(currentPage).findViewById(R.id.item_shop_web_view);
                    mWebView.setTag(tabId);
                    mWebView.getDXHWebView().setTag(tabId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Builds path + "?id=" + tabId. The path comes from the user's mall URL, or
     * Constants.PATH_SHOPPING_MALL when there is no user info. For tab 7 the request is <mall
     * url>?id=7 after UrlParams.getMallGoodsParams. isRefresh is true only while pullRefreshTab
     * holds true for the tab.
     */
    private void loadUrl(final AppCacheWebView mWebView, final String tabId) {
        boolean isRefresh = false;
        String path = Constants.PATH_SHOPPING_MALL;
        if (pullRefreshTab.containsKey(tabId)) {
            isRefresh = pullRefreshTab.get(tabId);
        }
        if (MyDroid.getsInstance().getUserInfo() != null) {
            path = MyDroid.getsInstance().getUserInfo().getMallUrl();
        }
        String mallUrl = path + "?id=" + tabId;
        mWebView.onLoadUrl(UrlParams.getMallGoodsParams(getActivity(), mallUrl), isRefresh);

    }


    /**
     * 获取购物车数量
     */
    private void refreshShopCarCount() {
        if (shopLogic != null) {
            // The reply arrives in onDataEven as R.id.shoppingCartCount and updates the badge.
            shopLogic.shoppingCartCount(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from ShopCartActivity shows the current count.
        refreshShopCarCount();
    }

    private boolean hasHidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("onHiddenChanged" + hidden);
        // hasHidden holds the previous hidden state, so the count is refreshed only on a
        // hidden-to-shown change. Example: hide stores true; the next show refreshes, then stores
        // false.
        if (hasHidden) {
            refreshShopCarCount();
        }
        hasHidden = hidden;
    }

    public boolean goBack() {
        // Always reports true; the fragment keeps no back history of its own.
        return true;
    }

    private int currentPage;

    /**
     * Appends one page per tab to mListViews, which the caller has already cleared. Inflating a
     * page starts its load through initItemView. Then the adapter is replaced and the tab titles
     * are attached in the same order.
     */
    private void setViewAdapter() {

        for (int i = 0; i < tabLayoutInfos.size(); i++) {
            addView(mListViews, tabLayoutInfos.get(i).getId());
        }
        if (pagerAdapter != null) {
            // The old adapter is notified before it is dropped for the new one built below.
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter = null;
        }
        pagerAdapter = new ShopPagerAdapter(tabLayoutInfos, mListViews);
        mViewPager.setAdapter(pagerAdapter);
        // Titles come from getTabText, index for index with the pages.
        tabs.setViewPager(mViewPager, getTabText());
    }

    private String[] getTabText() {
        String[] tabName = new String[tabLayoutInfos.size()];
        for (int i = 0; i < tabLayoutInfos.size(); i++) {
            tabName[i] = tabLayoutInfos.get(i).getName();
        }
        return tabName;
    }

    private ShopPagerAdapter pagerAdapter;
    private LinkedList<TabShopLayoutInfo> tabLayoutInfos = new LinkedList<>();
    private LinkedList<View> mListViews = new LinkedList<>();

    private void addView(List<View> lists, String tabId) {
        View view = mInflater.inflate(R.layout.fragment_new_shop_item_layout, null);
        initItemView(view, tabId);
        lists.add(view);
    }

    /**
     * Tags both the wrapper and its inner web view with the tab id. It attaches a chrome client
     * that ends this page's refresh, the URL-routing client, and this fragment as script interface
     * "android", then starts loading. Any failure is logged, which can leave a page partly wired.
     */
    private void initItemView(View view, String tabId) {
        try {
            AppCacheWebView mWebView = (AppCacheWebView) view.findViewById(R.id.item_shop_web_view);
            final PullToRefreshLayout pullToRefreshLayout = view.findViewById(R.id.item_shop_prl);
            mWebView.setTag(tabId);
            mWebView.getDXHWebView().setTag(tabId);
            CustWebChromeClient custWebChromeClient = new CustWebChromeClient();
            custWebChromeClient.setPullToRefreshLayout(pullToRefreshLayout);
            mWebView.setWebChromeClient(custWebChromeClient);
            mWebView.setWebViewClient(new MyWebViewClient());
            // Makes the @JavascriptInterface methods of this fragment callable from page script
            // under the name android.
            mWebView.getDXHWebView().addJavascriptInterface(this, "android");
            loadUrl(mWebView, tabId);
            // The refresh layout watches the inner web view to decide when a pull gesture starts.
            pullToRefreshLayout.setmChildView(mWebView.getDXHWebView());
            pullToRefreshLayout.setCanLoadMore(false);
            pullToRefreshLayout.setHeaderView(new HeadRefreshView(getActivity()));
            pullToRefreshLayout.setRefreshListener(new PullToRefreshLayout.MBaseRefreshListener() {
                @Override
                public void refresh(WebView value) {
                    // The id is read from the web view's tag, which onPageSelected may have reset.
                    String tabId = "" + value.getTag();
                    // Empties the localStorage key "localContent" + tabId (localContent7 for tab
                    // 7) before the reload.
                    value.loadUrl("javascript:localStorage.setItem('localContent" + tabId + "','')");
                    // This flag makes loadUrl pass isRefresh true. SubmitWebTabIdToJS removes it
                    // once the page reaches 100%.
                    pullRefreshTab.put(tabId, true);
                    loadUrl(mWebView, tabId);
                    // Also re-requests the column list. Its reply rebuilds every page in
                    // getMallTabResult, destroying the current web views.
                    initWebTabBarTitle(true);
                    // A fallback that ends the refresh after 3 seconds, even if progress never
                    // reaches 100.
                    pullToRefreshLayout.postDelayed(new Runnable() {
                        public void run() {
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.finishRefresh();
                            }
                        }
                    }, 3000);


                }

                @Override
                public void loadMore() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Re-requests the column list after a 3-second delay, using a Handler bound to the calling
     * thread's looper.
     */
    public void refreshFragment() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initWebTabBarTitle(true);
            }
        }, 3000);
    }


    @JavascriptInterface
    public void onBannerMove() {
        // Script interface methods run off the UI thread, so the pager call is posted to it. While
        // a banner is dragged, the ViewPager stops taking the swipe until onBannerStop.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewPager.requestDisallowInterceptTouchEvent(true);
            }
        });


    }

    @JavascriptInterface
    public void onBannerStop() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewPager.requestDisallowInterceptTouchEvent(false);
            }
        });

    }

    /**
     * Keeps repeated open_loading calls from showing the spinner more than once.
     */
    private boolean isProgressShowing = false;

    @JavascriptInterface
    public void open_loading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isProgressShowing) {
                    isProgressShowing = true;
                    showProgress(getString(R.string.loading_text));
                }
            }
        });
    }

    @JavascriptInterface
    public void colse_loading() {
        // Hides the spinner whether or not open_loading showed it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                isProgressShowing = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // MyUtil.isFastClick filters out rapid repeat taps.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.name_view:
            // Both the search container and the search box open SearchActivity with extra "mtype"
            // = "shop".
            case R.id.et_input:
                editText.clearFocus();
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("mtype", "shop");
                startActivity(intent);
                break;
            case R.id.iv_shop_cart:
                Intent shopCart = new Intent(mContext, ShopCartActivity.class);
                mContext.startActivity(shopCart);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI, so share flows started from this screen receive them.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys every page's web view before the list is emptied and the EventBus registration
        // ends.
        if (mListViews != null && mListViews.size() > 0) {
            for (View view : mListViews) {
                AppCacheWebView mWebView = (AppCacheWebView) view.findViewById(R.id.item_shop_web_view);
                if (mWebView != null) {
                    mWebView.destroy();
                }
            }
        }
        mListViews.clear();
        EventBus.getDefault().unregister(this);
    }

    private void initWebTabBarTitle(boolean isRefresh) {
        if (shopLogic != null) {
            shopLogic.shoppingMallColumnData(isRefresh);
        }
    }

    /**
     * An empty or null list leaves the current pages untouched. A changed tab count clears the old
     * web caches and returns to the first tab. Example: 5 tabs on page 3 with a reply of 5 stays
     * on page 3, but a reply of 4 goes to page 0. Then every old web view is destroyed and the
     * pages are rebuilt.
     */
    private void getMallTabResult(Message msg) {
        try {
            if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                InfoResult result1 = (InfoResult) msg.obj;
                List<TabShopLayoutInfo> value = (List<TabShopLayoutInfo>) result1.getData();
                if (value != null && value.size() > 0) {
                    //清理之前所有
                    if (tabLayoutInfos.size() > 0 && value.size() != tabLayoutInfos.size()) {
                        // Must run before the loop below destroys those web views.
                        clearViewsCache();
                        currentPage = 0;
                    }
                    tabLayoutInfos.clear();
                    tabLayoutInfos.addAll(value);
                    for (View oldView : mListViews) {
                        AppCacheWebView oldWebView = (AppCacheWebView) oldView.findViewById(R.id.item_shop_web_view);
                        if (oldWebView != null) {
                            oldWebView.destroy();
                        }
                    }
                    mListViews.clear();
                    setViewAdapter();
                    // Restores the tab the user had selected, or the first tab after a count
                    // change.
                    mViewPager.setCurrentItem(currentPage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls clearCache on each page's web view. It is reached only from getMallTabResult.
     */
    private void clearViewsCache() {
        for (View view : mListViews) {
            AppCacheWebView mWebView = (AppCacheWebView) view.findViewById(R.id.item_shop_web_view);
            if (mWebView != null) {
                mWebView.clearCache();
            }
        }
    }

    /**
     * Maps a tab id to true while a pull-to-refresh reload is pending. SubmitWebTabIdToJS removes
     * the entry.
     */
    Map<String, Boolean> pullRefreshTab = new HashMap<>();

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // The hit test shows whether this navigation came from a tap on the page.
            WebView.HitTestResult hit = view.getHitTestResult();
            // With no hit result, or an unknown one, the URL was not opened by a tap, so it is
            // loaded in the same view with the mall parameters added.
            if (!TextUtils.isEmpty(url) && (hit == null || hit.getType() == WebView.HitTestResult.UNKNOWN_TYPE)) {
                url = UrlParams.getMallGoodsParams(getActivity(), url);
                view.loadUrl(url);
            } else {
                Log.e("UrlLoading", "打开详情");
                int type = hit.getType();
                if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    ActivityHelper.startWebView(url, "", "shop", false);
                }
            }
            // Returning true stops the WebView from navigating on its own, so each load here is
            // made explicitly.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * One instance per page, tied to that page's refresh layout.
     */
    private class CustWebChromeClient extends WebChromeClient {

        private PullToRefreshLayout pullToRefreshLayout;

        public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {
            this.pullToRefreshLayout = pullToRefreshLayout;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100% it ends the pull refresh and sends the tab id, taken from the view's tag,
            // back to the script.
            if (newProgress == 100) {
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.finishRefresh();
                }
                SubmitWebTabIdToJS(view, "" + view.getTag());
            }
        }

    }


    @JavascriptInterface
    public void JSSetWebTabBarTitle(String heightVal) {
    }

    @JavascriptInterface
    public void RequestJSLoadWebIndex() {
    }

    /**
     * <p>
     * 加载完成后就调用这个接口把 {id} 传给JS
     * 调用方式 webView.loadUrl(" javascript:SubmitWebTabIdToJS('" + id + "') ");
     *
     * @param tabId
     */
    private void SubmitWebTabIdToJS(WebView mWeView, final String tabId) {
        // Posting runs both steps on the handler's looper after this callback returns. Dropping
        // the flag means later loads of the tab are not treated as refreshes. For tab 7 the script
        // call is SubmitWebTabIdToJS('7').
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                pullRefreshTab.remove(tabId);
                Logger.d("SubmitWebTabIdToJS：" + tabId);
                mWeView.loadUrl("javascript:SubmitWebTabIdToJS('" + tabId + "')");
            }
        });

    }
}
