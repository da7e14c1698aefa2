/*
 * Shows one tab of a paged news list, fetched through HomeLogic for the tab ID and type given in
 * the arguments, with pull-to-refresh and load-more in an XRecyclerView. Server replies come back
 * as EventBus Messages on the main thread, and onDataEven dispatches them by msg.what. Page
 * replies fill handWebSiteInfos, which also feeds PalmAdapter. Praise, collect and share taps come
 * back from the adapter through CircleCallBack. The tapped position is kept in mParentPosition so
 * that a success reply can patch that item in place instead of reloading. initView registers with
 * EventBus and builds the logic objects before the first request, and onDestroyView unregisters.
 */
package com.rd.buildeducationxzteacher.ui.main.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.adapter.MultiTypeSupport;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PalmOfficeEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.CommunalLogic;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.main.adapter.PalmAdapter;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe：掌上办公
 */
public class PalmFragment extends MyBaseFragment
        implements XRecyclerView.LoadingListener, OnItemClickListener, CircleCallBack {

    private XRecyclerView palmRecycler;

    private static final String KEY_CACHE = "palm_cache";

    private PalmAdapter mPalmAdapter;
    /**
     * getPalmData clears and appends to this same list instance rather than replacing it, then
     * notifies the adapter that was built from it; the view-type lookup and the click handlers
     * also index into it.
     */
    private List<HomeListInfo> handWebSiteInfos = new ArrayList<>();

    private HomeLogic homeLogic;

    /**
     * The page number starts at 1. onRefresh resets it, onLoadMore raises it before requesting,
     * and getPalmData lowers it again when a later page fails; the page size is fixed at 10 in
     * requestData.
     */
    private int pageIndex = 1;

    private UserInfo mUserInfo;

    /**
     * Read back from the "type" argument and passed with every list, praise, collect and share
     * request.
     */
    private String type;
    /**
     * Read back from the "title" argument, which newInstance fills with the tab ID.
     */
    private String mTabId;

    private ClassMomentsLogic classMomentsLogic;

    private CommunalLogic communalLogic;

    public PalmFragment() {

    }

    /**
     * The tab ID is stored under "title", the key initView reads it from, so the two keys must
     * stay in step.
     */
    public static PalmFragment newInstance(String tabId, String type) {
        PalmFragment fragment = new PalmFragment();
        Bundle args = new Bundle();
        args.putString("title", tabId);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_palm_layout, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Registration comes first so that replies to the first request can reach onDataEven, and the
     * logic objects are created before initData calls requestData, which uses homeLogic.
     */
    public void initView(View view) {

        EventBus.getDefault().register(this);
        MyDroid.getsInstance().getUserInfo();
        // toString on a missing argument throws, so the fragment needs the Bundle that newInstance
        // sets up.
        mTabId = getArguments().get("title").toString();
        type = getArguments().get("type").toString();
        palmRecycler = (XRecyclerView) view.findViewById( R.id.palm_recycler);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, getActivity()));
        communalLogic = (CommunalLogic) registLogic(new CommunalLogic(this, getActivity()));
        initRecycler(view);

        initData();
    }

    public void initRecycler(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        palmRecycler.setLayoutManager(layoutManager);
        palmRecycler.setRefreshProgressStyle(22);
        palmRecycler.setLoadingMoreProgressStyle(7);
        palmRecycler.setArrowImageView(R.mipmap.ic_arrow);
        palmRecycler.setLoadingListener(this);
        // The adapter's view type is the item's newsStyle; type 1 gets item_home_type_1 and any
        // other value gets item_home_type_2.
        MultiTypeSupport<HomeListInfo> multiTypeSupport = new MultiTypeSupport<HomeListInfo>() {
            @Override
            public int getLayoutId(int viewType) {
                if (viewType == 1) {
                    return R.layout.item_home_type_1;
                } else {
                    return R.layout.item_home_type_2;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public int getItemViewType(HomeListInfo historyBean, int position) {
                // Uses this fragment's item at the position when the list is non-empty, else the
                // passed item. newsStyle is parsed as an int, so "3" gives view type 3 (layout
                // item_home_type_2), and a non-numeric value throws NumberFormatException.
                historyBean = handWebSiteInfos.size() > 0 ? handWebSiteInfos.get(position) : historyBean;
                return Integer.parseInt(historyBean.getNewsStyle());
            }
        };
        mPalmAdapter = new PalmAdapter(getActivity(), handWebSiteInfos, multiTypeSupport);
        mPalmAdapter.setItemCliclkListener(this);
        palmRecycler.setAdapter(mPalmAdapter);
        // The empty layout is shown by the recycler when the list has no items.
        palmRecycler.setEmptyView(view.findViewById(R.id.empty_view_ll));
        // Routes the adapter's praise, comment, collect and share callbacks to this fragment.
        mPalmAdapter.setmStatesRefresh(this);
    }

    /**
     * The first load shows a blocking progress dialog and passes false as the UI flag, where
     * refresh and load-more pass true. A thrown exception only logs and hides the dialog.
     */
    public void initData() {
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        try {
            showProgress(getString(R.string.loading_text));
            requestData(pageIndex, false);
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * When no class is selected, an empty class ID is sent. Numbers go as strings, so page 3 is
     * requested as "3" with size "10".
     */
    private void requestData(int mPageIndex, boolean updataUi) {
        ClassInfo classInfo = MyDroid.getsInstance().getCurrentClassInfo();
        String classId = "";
        if (classInfo != null) {
            classId = classInfo.getClassID();
        }
        homeLogic.getHandWebSiteInfoList(type, mTabId, classId, String.valueOf(mPageIndex), String.valueOf(10), updataUi);
    }


    /**
     * Code 999, the refresh code, reloads page 1; every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven even) {
        if (even != null) {
            int todo = even.getMsgWhat();
            switch (todo) {
                case 999://刷新数据
                    pageIndex = 1;
                    requestData(pageIndex, true);
                    break;
            }

        }
    }

    /**
     * Stops when the host activity is finishing. The progress dialog is hidden for every reply,
     * including ids not handled below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        if(getActivity().isFinishing()){
            return;
        }
        hideProgress();
        switch (msg.what) {
            case R.id.getHandWebSiteInfoList:
                hideProgress();
                // Both indicators are ended because either a pull-to-refresh or a load-more could
                // have started this request.
                palmRecycler.refreshComplete();
                palmRecycler.loadMoreComplete();
                getPalmData(msg);
                break;
            case R.id.praiseToServer: // 点赞
                // checkResponse picks the branch: on success msg.obj is read as an InfoResult
                // whose desc is toasted, and otherwise as an ErrorException whose message is shown
                // only when non-empty.
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult<Object> result = (InfoResult<Object>) msg.obj;
                    Toast.makeText(getActivity(), result.getDesc(), Toast.LENGTH_SHORT).show();
                    // The local item is patched instead of reloading the page; which item is
                    // chosen depends on mParentPosition, set in praise().
                    notifyRefreshLocalDataPraise(1);
                } else {
                    ErrorException exception = (ErrorException) msg.obj;
                    if (exception != null && !TextUtils.isEmpty(exception.getErrorMsg())) {
                        ToastCommom.createToastConfig().show(getActivity(), exception.getErrorMsg());
                    }
                }
                break;

            case R.id.cancelPraiseToServer: // 取消赞
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult<Object> result = (InfoResult<Object>) msg.obj;
                    Toast.makeText(getActivity(), result.getDesc(), Toast.LENGTH_SHORT).show();
                    notifyRefreshLocalDataPraiseCancel(2);
                } else {
                    ErrorException exception = (ErrorException) msg.obj;
                    if (exception != null && !TextUtils.isEmpty(exception.getErrorMsg())) {
                        ToastCommom.createToastConfig().show(getActivity(), exception.getErrorMsg());
                    }
                }
                break;

            case R.id.addCollection: // 添加收藏
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult<Object> result = (InfoResult<Object>) msg.obj;
                    Toast.makeText(getActivity(), result.getDesc(), Toast.LENGTH_SHORT).show();
                    notifyRefreshLocalDataCollection(2);
                } else {
                    ErrorException exception = (ErrorException) msg.obj;
                    if (exception != null && !TextUtils.isEmpty(exception.getErrorMsg())) {
                        ToastCommom.createToastConfig().show(getActivity(), exception.getErrorMsg());
                    }

                }
                break;

            case R.id.cancelCollection:// 取消收藏
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult<Object> result = (InfoResult<Object>) msg.obj;
                    Toast.makeText(getActivity(), result.getDesc(), Toast.LENGTH_SHORT).show();
                    notifyRefreshLocalDataCollectionCancel(2);
                } else {
                    ErrorException exception = (ErrorException) msg.obj;
                    if (exception != null && !TextUtils.isEmpty(exception.getErrorMsg())) {
                        ToastCommom.createToastConfig().show(getActivity(), exception.getErrorMsg());
                    }
                }
                break;
        }
    }

    /**
     * 修改本地数据点赞
     */
    private void notifyRefreshLocalDataPraise(int location) {
        // Marks the item as praised and adds the current user when a favour list exists. favourNum
        // is parsed as an int and raised by one, so "4" becomes "5".
        HomeListInfo classCircleInfo = mPalmAdapter.getItem(mParentPosition);
        classCircleInfo.setFavourStatus("1");
        if (classCircleInfo.getFavourUserList() != null) {
            classCircleInfo.getFavourUserList().add(mUserInfo);
        }
        classCircleInfo.setFavourNum("" + (Integer.parseInt(classCircleInfo.getFavourNum()) + 1));
        mPalmAdapter.notifyDataSetChanged();
    }

    /**
     * 修改本地数据点赞取消
     */
    private void notifyRefreshLocalDataPraiseCancel(int location) {
        // Only the first favour entry whose user ID matches is removed. The count drops by one
        // even when no entry matched, so "5" becomes "4".
        HomeListInfo classCircleInfo = handWebSiteInfos.get(mParentPosition);
        classCircleInfo.setFavourStatus("0");
        if (classCircleInfo.getFavourUserList() != null) {
            for (int i = 0; i < classCircleInfo.getFavourUserList().size(); i++) {
                UserInfo info = classCircleInfo.getFavourUserList().get(i);
                if (info.getUserID().equals(mUserInfo.getUserID())) {
                    classCircleInfo.getFavourUserList().remove(i);
                    break;
                }
            }
        }
        classCircleInfo.setFavourNum("" + (Integer.parseInt(classCircleInfo.getFavourNum()) - 1));
        mPalmAdapter.notifyDataSetChanged();
    }

    /**
     * 修改本地数据 收藏
     */

    private void notifyRefreshLocalDataCollection(int location) {
        // Only the collection flag changes, because no collection count is kept on the item.
        HomeListInfo classCircleInfo = mPalmAdapter.getItem(mParentPosition);
        classCircleInfo.setCollectionStatus("1");
        mPalmAdapter.notifyDataSetChanged();
    }

    /**
     * 修改本地数据 取消收藏
     */
    private void notifyRefreshLocalDataCollectionCancel(int location) {
        // Sets the flag back to "0" on the item at mParentPosition and redraws.
        HomeListInfo classCircleInfo = mPalmAdapter.getItem(mParentPosition);
        classCircleInfo.setCollectionStatus("0");
        mPalmAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    private void refreshData(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult<Object> result = (InfoResult<Object>) msg.obj;
            EventBus.getDefault().post(new PalmOfficeEven(999));
            ToastCommom.createToastConfig().show(getActivity(), result.getDesc());
        }
    }

    /**
     * Page 1 replaces the list and later pages append, while null or empty data leaves it as it
     * was but still redraws. On failure the page number is rolled back: a failed page 3 leaves
     * pageIndex at 2, so the next load-more asks for page 3 again, and a failed page 1 keeps the
     * old items.
     */
    public void getPalmData(Message msg) {
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
            InfoResult<List<HomeListInfo>> result = (InfoResult<List<HomeListInfo>>) msg.obj;
            if (pageIndex == 1) {
                handWebSiteInfos.clear();
            }
            if (result.getData() != null && result.getData().size() > 0) {
                handWebSiteInfos.addAll(result.getData());
            }
            mPalmAdapter.notifyDataSetChanged();
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onRefresh() {
        // The next reply will have pageIndex 1, so getPalmData clears the old items before adding
        // new ones.
        pageIndex = 1;
        requestData(pageIndex, true);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request, so getPalmData sees the new value and
        // appends.
        pageIndex++;
        requestData(pageIndex, true);
    }

    /**
     * The tapped view's ID tells an image tap from a tap on the whole item.
     */
    @Override
    public void onItemClick(View view, int position) {
        HomeListInfo info = handWebSiteInfos.get(position);
        switch (view.getId()) {
            case R.id.news_img://查看原图
                if (info.getNewsSourceImgList().size() > 0) {
                    // The preview opens only when the item has at least one source image.
                    PicturePreviewActivity.actionStart(getActivity(), info.getNewsSourceImgList(), position);
                }
                break;
            // Opens the item's web page, passing this tab's type.
            case R.id.item_home://跳转web页面
                ActivityHelper.startNewsWebView(info, type);
                break;
        }
    }

    /**
     * Pairs with the registration in initView so that events stop reaching a fragment whose view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Position of the item whose praise or collect request is pending. Only the latest tap is
     * kept, and the reply handlers patch whichever item sits there when the reply arrives.
     */
    private int mParentPosition;

    /**
     * A favourStatus of "0" sends a praise and "1" sends a cancel; any other value sends nothing.
     * The redraw at the end does not change data, because the item is only patched when the reply
     * comes back.
     */
    @Override
    public void praise(int position) {
        this.mParentPosition = position;
        HomeListInfo info = handWebSiteInfos.get(position);
        if (info == null) {
            return;
        }
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        if ("0".equals(info.getFavourStatus())) {
            showProgress(getString(R.string.loading_text),true);
            classMomentsLogic.praiseToServer(userInfo.getUserID(), info.getNewsID(), userInfo.getuRole(), type);
        } else if ("1".equals(info.getFavourStatus())) {
            showProgress(getString(R.string.loading_text),true);
            classMomentsLogic.cancelPraiseToServer(userInfo.getUserID(), info.getNewsID(), userInfo.getuRole(), type);
        }
        mPalmAdapter.notifyDataSetChanged();
    }

    @Override
    public void comment(int position) {

    }

    /**
     * A collectionStatus of "1" cancels and "0" adds; other values send nothing. The item itself
     * is updated only by the reply handlers.
     */
    @Override
    public void collect(int position) {
        this.mParentPosition = position;
        HomeListInfo info = handWebSiteInfos.get(position);
        if (info == null) {
            return;
        }
        UserInfo userInfo = MyDroid.getsInstance().getUserInfo();
        String collection = info.getCollectionStatus();
        // Works like praise and shows a progress dialog until the reply arrives.
        if ("1".equals(collection)) {//取消收藏
            showProgress(getString(R.string.loading_text));
            classMomentsLogic.cancelCollection(userInfo.getUserID(), info.getNewsID(), userInfo.getuRole(), type);
        } else if ("0".equals(collection)) {//收藏
            showProgress(getString(R.string.loading_text));
            classMomentsLogic.addCollection(userInfo.getUserID(), info.getNewsID(), userInfo.getuRole(), type);
        }
    }

    /**
     * The item is tagged with this tab's type and then converted to a ClassCircleInfo for its
     * title and detail URL. View types 1 to 4 all take the same fields, and any other type leaves
     * both empty.
     */
    @Override
    public void transparent(int position) {
        this.mParentPosition = position;
        HomeListInfo listInfo = mPalmAdapter.getItem(position);
        listInfo.setNewsType(type);
        ClassCircleInfo info = MethodUtil.getClassCircleInfoModel(listInfo);
        String title = "";
        String url = "";
        int itemViewType = mPalmAdapter.getItemViewType(position);
        switch (itemViewType) {
            case 1:
                title = info.getClassCircleTitle();
                url = info.getClassDetailUrl();
                break;
            case 2:
                title = info.getClassCircleTitle();
                url = info.getClassDetailUrl();
                break;
            case 3:
                title = info.getClassCircleTitle();
                url = info.getClassDetailUrl();
                break;
            case 4:
                title = info.getClassCircleTitle();
                url = info.getClassDetailUrl();
                break;
        }

        //点击转发 网络请求
        communalLogic.statisticsForward("1","",listInfo.getNewsID());

        ShareDialog shareDialog = new ShareDialog(getMyActivity(), title, title, url);
        shareDialog.setHomeListInfo(listInfo);
        shareDialog.setType(""+type);
        // When the current class has talkStatus "1", the dialog is rebuilt with the extra true
        // argument, and the item and type are set again on the new instance.
        if (MyDroid.getsInstance().getCurrentClassInfo() != null
                && MyDroid.getsInstance().getCurrentClassInfo().getTalkStatus() != null
                && "1".equals(MyDroid.getsInstance().getCurrentClassInfo().getTalkStatus())) {
            shareDialog = new ShareDialog(getMyActivity(), title, title, url, true);
            shareDialog.setHomeListInfo(listInfo);
            shareDialog.setType(""+type);
        }
        // Widens the dialog window's attributes to the screen width and anchors it at the bottom
        // before showing it.
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = MethodUtil.getScreenWidth(getMyActivity());
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }
}
