/*
 * Searches shop goods by keyword and shows the results as a paged two-column list, with past
 * keywords offered as tappable chips. A search starts from the search view, the keyboard's search
 * key or a chip. Each of these saves the keyword to the history held by MyDroid, resets pageNo to
 * 1 and calls getDataFromServer, which asks ShopLogic for a page of ten. The reply arrives as a
 * Message through onEventMainThread and goes to onResponse, which replaces or extends
 * mGoodsInfoList. pageNo and mGoodsInfoList are shared by the search, refresh, load-more and
 * item-click paths.
 */
package com.rd.buildeducationxzteacher.ui.shop.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.widget.ProgressWheel;
import com.gyf.barlibrary.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.shop.ShopLogic;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.MyCollectShopItemAdapter;
import com.rd.buildeducationxzteacher.ui.shop.view.WrapTextView;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends RxAppCompatActivity implements
        View.OnClickListener, XRecyclerView.LoadingListener, OnItemClickListener,
        WrapTextView.OnWrapViewClickListener{

    private MyCollectShopItemAdapter mAdapter;
    private View toobar;
    private View mSearchView;
    private WrapTextView mSearchTextView;
    private ImageView mIvClear;
    private XRecyclerView mRecyclerView;
    private EditText mEtContent;
    private View mRLKeywordView,mSearchResultView;
    /**
     * The TextWatcher keeps this in step with the input box, and searches send this value.
     */
    private String mSearchContent;
    private ShopLogic shopLogic;
    private UserInfo mUserInfo;
    private ImageView mBack,mCart;
    /**
     * Taken from the "mtype" extra and passed unchanged to the goods detail screen.
     */
    private String mType;

    /**
     * Reacts only to the searchGoodsList reply. Both list loading indicators are stopped before
     * the outcome is checked, so a failed request does not leave the list spinning.
     */
    public void onResponse(Message msg) {
        if (msg.what == R.id.searchGoodsList){
            hideProgress();
            mRecyclerView.loadMoreComplete();
            mRecyclerView.refreshComplete();
            empty_view_rl.setVisibility(View.GONE);
            if (MethodUtil.getInstance(this).checkResponse(msg)) {
                List<GoodsInfo> mInfoList = (List<GoodsInfo>) ((InfoResult) msg.obj).getData();
                mSearchResultView.setVisibility(View.VISIBLE);
                if (mInfoList != null) {
                    // Page 1 replaces the list, as for a new search or a pull-to-refresh, and
                    // shows the empty view when it has no items; later pages append.
                    if (pageNo == 1) {
                        mGoodsInfoList.clear();
                        mGoodsInfoList.addAll(mInfoList);
                        if (mInfoList.size() == 0) {
                            empty_view_rl.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mGoodsInfoList.addAll(mInfoList);
                    }
                    if (mAdapter == null) {
                        // Built on the first successful reply from mGoodsInfoList; later replies
                        // change that same list and only notify.
                        mAdapter = new MyCollectShopItemAdapter(this, mGoodsInfoList , R.layout.item_center_my_collect_shop_layout);
                        mAdapter.setItemCliclkListener(this);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Only an empty page turns load-more off. A short page, say 4 of 10 items,
                    // keeps it on, and the next scroll requests a page that comes back empty and
                    // then turns it off.
                    if (mInfoList != null && mInfoList.size() == 0) {
                        mRecyclerView.setNoMore(true);//没有更多数据
                        mRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        mRecyclerView.setNoMore(false);
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                } else {
                    // Null data shows the empty view but keeps any items already listed.
                    empty_view_rl.setVisibility(View.VISIBLE);
                }
            } else {
                // Undoes the increment made by onLoadMore so the same page is asked for again. For
                // example, a failed page 3 sets pageNo back to 2, and the next load-more asks for
                // 3. Page 1 stays as it is.
                if (pageNo > 1) pageNo -= 1;
            }
        }
    }
    /**
     * 1-based page number sent with each request. Search, refresh and load-more set it before the
     * request, and it is rolled back on failure.
     */
    private int pageNo=1;
    private boolean isLoadData = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        AppDroid.getInstance().uiStateHelper.addActivity(this);
        initView();
        initRecyclerView();
        initData();
        setListener();
    }

    private View empty_view_rl;
    private void initView(){
        toobar = findViewById(R.id.toobar);
        // ImmersionBar pads the toobar view below the status bar and switches the status-bar text
        // to a dark colour.
        ImmersionBar.with(this).titleBar(toobar).statusBarDarkFont(true).init();
        mEtContent = (EditText) findViewById(R.id.et_input);
        // Clears focus from the input 20 ms after creation, so the screen opens without the box
        // focused.
        mEtContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtContent.clearFocus();
            }
        },20);
        mSearchView = findViewById(R.id.ll_search);
        mSearchTextView = (WrapTextView) findViewById(R.id.tv_wrap);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mRLKeywordView = findViewById(R.id.rl_search);
        mSearchResultView = findViewById(R.id.rslt_view);
        empty_view_rl = findViewById(R.id.empty_view_rl);
        empty_view_rl.setVisibility(View.GONE);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mCart = (ImageView) findViewById(R.id.iv_shop_cart);
        mBack.setVisibility(View.VISIBLE);
        mCart.setVisibility(View.INVISIBLE);
    }

    private void setListener(){
        mIvClear.setOnClickListener(this);
        mSearchView.setOnClickListener(this);
        mSearchTextView.setOnItemClickListener(this);
        mRecyclerView.setLoadingListener(this);
        mBack.setOnClickListener(this);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText calls from code. The clear icon shows only
                // while there is text.
                mSearchContent = s.toString();
                if (TextUtils.isEmpty(mSearchContent)){
                    mIvClear.setVisibility(View.GONE);
                }else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sends the keyboard's search key through the same click path as the search view.
                // Returning false lets the editor continue its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchView.performClick();
                }
                return false;
            }
        });
    }

    private void initRecyclerView(){
        mRecyclerView = findViewById(R.id.rv);
        GridLayoutManager manager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
    }

    private List<GoodsInfo> mGoodsInfoList = new ArrayList<>();
    /**
     * Creates ShopLogic with this activity as both arguments and registers it with a new
     * LogicHelper. The current user and the "mtype" extra are read once, here.
     */
    private void initData(){
        shopLogic = new ShopLogic(this, this);
        new LogicHelper().registLogic(shopLogic);
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        mType = getIntent().getStringExtra("mtype");
        showKeywordView();
    }

    /**
     * Does nothing when MyDroid has no user info. Otherwise it shows a cancellable dialog and
     * requests page pageNo, ten per page, for mSearchContent, using the user's id and role.
     */
    private void getDataFromServer(){
        if (mUserInfo != null){
            showProgress(getString(R.string.loading_text),true);
            shopLogic.searchGoodsList(mUserInfo.getUserID(), mUserInfo.getuRole(), pageNo + "", "10", mSearchContent, true);
        }
    }

    private CustomDialog customDialog;
    private ProgressWheel progressWheel;
    private TextView tipTextView;

    /**
     * Reuses one dialog: the first call builds it, and later calls dismiss it and show it again.
     * Each call reapplies cancelable, and an empty msg falls back to a default loading text.
     */
    public void showProgress(String msg, boolean cancelable) {
        if (customDialog == null) {
            customDialog = new CustomDialog(this).setContentView(R.layout.dialog_loading)
                    .setCancelable(cancelable)
                    .setCanceledOnTouchOutside(false)
                    .create();
        } else {
            customDialog.dismiss();
        }
        customDialog.getDialog().setCancelable(cancelable);
        customDialog.show();
        progressWheel = (ProgressWheel) customDialog.findViewById(R.id.progressWheel);
        progressWheel.setVisibility(View.VISIBLE);
        tipTextView = (TextView) customDialog.findViewById(R.id.tipTextView);
        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setText(msg);
        } else {
            tipTextView.setText("数据加载中...");
        }
    }

    /**
     * Does nothing before a dialog has been built, and dismisses the dialog only while it is
     * showing.
     */
    public void hideProgress() {
        if (customDialog != null) {
            if (customDialog.getDialog() != null && customDialog.getDialog().isShowing()) {
                customDialog.dismiss();
            }
            if (progressWheel != null) progressWheel.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        // Replies that arrive after the activity has started finishing are dropped, so a closing
        // screen's views are not touched.
        if (!isFinishing()) onResponse(msg);
    }

    /**
     * Rebuilds the chips from the stored history, removing the old ones first so none are
     * duplicated. The history area is hidden when the list is null or empty.
     */
    private void showKeywordView(){
        ArrayList<String> mList = MyDroid.getsInstance().getKeywordList();
        if (mList == null || mList.size() == 0) {
            mRLKeywordView.setVisibility(View.GONE);
        } else {
            mRLKeywordView.setVisibility(View.VISIBLE);
            mSearchTextView.removeAllViews();
            for (int i = 0; i < mList.size(); i++) {
                TextView tv = new TextView(this);
                tv.setText(mList.get(i));
                // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from
                // being scaled a second time.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.login_register_13));
                tv.setTextColor(getResources().getColor(R.color.main_black));
                mSearchTextView.addView(tv);
            }
        }
    }

    private ArrayList<String> mSearchHistoryList;
    /**
     * Ignores empty text. A new keyword goes to the front, so the newest shows first, while a
     * repeated one is neither added again nor moved. With history [b, a], searching c stores [c,
     * b, a], and then searching a leaves it as [c, b, a].
     */
    private void addKeyWordToList(String content) {
        if (!TextUtils.isEmpty(content)){
            boolean isHasKeyWord = false;
            mSearchHistoryList = MyDroid.getsInstance().getKeywordList();
            if (mSearchHistoryList == null || mSearchHistoryList.size() == 0) {
                mSearchHistoryList = new ArrayList<>();
            }
            if (mSearchHistoryList.size() > 0) {
                for (String str : mSearchHistoryList) {
                    if (str.equals(content)) {
                        isHasKeyWord = true;
                        break;
                    }
                }
            }
            if (!isHasKeyWord) {
                mSearchHistoryList.add(0, content);
            }
            MyDroid.getsInstance().setKeywords(mSearchHistoryList);
        }
    }
    @Override
    public void onClick(View v) {
        if (v == null){
            return;
        }
        switch (v.getId()){
            case R.id.iv_clear:
                // Setting empty text fires onTextChanged, which clears mSearchContent and hides
                // this icon.
                mEtContent.setText("");
                mSearchResultView.setVisibility(View.GONE);
                showKeywordView();
                break;
            case R.id.ll_search:
                // Empty input starts no search and adds nothing to the history.
                if (!TextUtils.isEmpty(mSearchContent)){
                    addKeyWordToList(mSearchContent);
                    pageNo = 1;
                    getDataFromServer();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getDataFromServer();
    }

    @Override
    public void onLoadMore() {
        // Advances pageNo before the request; onResponse rolls it back if the request fails.
        pageNo += 1;
        getDataFromServer();
    }

    @Override
    public void onItemClick(View v, int pos) {
        // Opens the tapped goods' detail URL with the shop detail title and mType.
        ActivityHelper.startWebView(mGoodsInfoList.get(pos).getGoodsDetailUrl(),
                getString(R.string.shop_detail),mType);
    }

    @Override
    public void onWrapViewItemClick(String content) {
        // Follows the same path as the search view, but the keyword comes from the tapped chip,
        // and the cursor is placed after the filled-in text.
        mSearchContent = content;
        mEtContent.setText(mSearchContent);
        mEtContent.setSelection(mSearchContent.length());
        addKeyWordToList(mSearchContent);
        pageNo = 1;
        getDataFromServer();
    }
}
