/*
 * Shows the signed-in user's collected posts or liked posts as a paged pull-to-refresh list,
 * chosen by the role argument set in newInstance. onResume, onRefresh and onLoadMore all go
 * through initData, which sends the collection or liked request for the current page. Responses
 * come back as Message events on the main thread in onDataEven. That method dispatches on msg.what
 * to the two parsers, which fill handWebSiteInfos, the list the adapter draws from. Adapter
 * callbacks for like, collect and share act on items of that same list, and a successful like or
 * collect reloads page 1 so statuses are redrawn from the server.
 */
package com.rd.buildeducationxzteacher.ui.center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.adapter.MultiTypeSupport;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.util.XRecyclerViewUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ClassCommentEven;
import com.rd.buildeducationxzteacher.api.even.PalmOfficeEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.callBack.CircleCallBack;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.classmoments.ClassMomentsLogic;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.model.LocalRereshInfo;
import com.rd.buildeducationxzteacher.model.MyCollectionInfo;
import com.rd.buildeducationxzteacher.model.MyPraiseInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.growthrecord.dialog.ShareDialog;
import com.rd.buildeducationxzteacher.ui.main.adapter.PalmAdapter;
import com.rd.buildeducationxzteacher.ui.website.OfficialWebsiteDetailActivity;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CenterPalmFragment extends MyBaseFragment implements XRecyclerView.LoadingListener, OnItemClickListener,CircleCallBack {
    /**
     * Read from the arguments in initView; nothing else in this class uses it.
     */
    private String fromAction;
    private PalmAdapter mPalmAdapter;
    /**
     * 1-based page of the last request. It is reset to 1 on refresh and resume, raised on
     * load-more, and lowered again when a later page fails.
     */
    private int pageNo = 1;
    private XRecyclerView palmRecycler;
    private View emptyView;
    private CenterLogic centerLogic;
    private ClassMomentsLogic classMomentsLogic;
    private HomeLogic homeLogic;
    /**
     * Selects which list initData requests: 4 loads collections, 3 loads likes, and any other
     * value requests nothing.
     */
    private int mType;
    private String mTabId;
    /**
     * Category value sent to the server as a string with every list request.
     */
    private int type;
    private int currentPosition;
    /**
     * The list handed to PalmAdapter; the view-type lookup, item clicks and the like and collect
     * callbacks all index into it by adapter position.
     */
    private List<HomeListInfo> handWebSiteInfos = new ArrayList<>();


    /**
     * The tab id goes under the key "title" and the role under "mType"; initView reads them back
     * under those same keys.
     */
    public static CenterPalmFragment newInstance(String mTabID, int type, int role, String fromAction) {
        CenterPalmFragment listFragment = new CenterPalmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", mTabID);
        bundle.putInt("type", type);
        bundle.putInt("mType", role);
        bundle.putString("fromAction", fromAction);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any request is made, so response events cannot arrive while
        // unsubscribed; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Each logic is created with this fragment and passed through registLogic, and the
        // returned object is cast back to its own type.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, getActivity()));
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, getActivity()));
        classMomentsLogic = (ClassMomentsLogic) registLogic(new ClassMomentsLogic(this, getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_palm_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
        // The whole setup sits in one try block, so an exception at any step skips every step
        // after it.
        try {
            fromAction = getArguments().getString("fromAction");
            // get("title").toString() needs the "title" key to be present; a missing key throws
            // here.
            mTabId = getArguments().get("title").toString();
            type = getArguments().getInt("type", 0);
            mType = getArguments().getInt("mType", 0);
            palmRecycler = (XRecyclerView) view.findViewById(R.id.palm_recycler);
            emptyView = view.findViewById(R.id.empty_view_ll);
            // The empty view stays hidden until a successful response leaves the list with no
            // items.
            emptyView.setVisibility(View.GONE);
            initRecycler(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first display, reloads the list from page 1.
        pageNo = 1;
        initData(pageNo, false);
    }

    public void initRecycler(View view) {
        try {
            MultiTypeSupport multiTypeSupport = new MultiTypeSupport<HomeListInfo>() {

                @Override
                public int getItemViewType(HomeListInfo homeListInfo, int position) {
                    // The view type comes from the item's newsStyle parsed as an int. For example,
                    // "1" gives 1 and item_home_type_1, while "2", an empty style or an empty list
                    // give 2 or 0, and both use item_home_type_2. A non-numeric style would make
                    // parseInt throw NumberFormatException.
                    if (handWebSiteInfos != null && handWebSiteInfos.size() > 0) {
                        HomeListInfo mHomeListInfo = handWebSiteInfos.get(position);
                        if (mHomeListInfo != null && !TextUtils.isEmpty(mHomeListInfo.getNewsStyle())) {
                            return Integer.parseInt(mHomeListInfo.getNewsStyle());
                        }
                    }
                    return 0;
                }

                @Override
                public int getLayoutId(int itemType) {
                    // Only type 1 gets its own layout; every other value, including 0, falls
                    // through to item_home_type_2.
                    if (itemType == 1) return R.layout.item_home_type_1;
                    else return R.layout.item_home_type_2;
                }

                @Override
                public int getViewTypeCount() {
                    return 1;
                }
            };
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            palmRecycler.setLayoutManager(linearLayoutManager);
            XRecyclerViewUtil.setRecyclerView(palmRecycler);
            //设置recycleView的属性
            DividerItemDecoration divider = new DividerItemDecoration(
                    getActivity(), 1, getResources().getDrawable(R.drawable.divider_5_dp)).setmFooterViewCount(1);
            // The divider is built with a footer view count of 1 passed to the decoration.
            palmRecycler.addItemDecoration(divider);   //设置分割线
            // Pull-down calls onRefresh and scroll-to-end calls onLoadMore on this fragment.
            palmRecycler.setLoadingListener(this);
            mPalmAdapter = new PalmAdapter(getActivity(), handWebSiteInfos, multiTypeSupport);
            // Registers this fragment as the CircleCallBack, so the like, collect and share
            // buttons in rows call praise, collect and transparent here.
            mPalmAdapter.setmStatesRefresh(this);
            mPalmAdapter.setItemCliclkListener(this);
            palmRecycler.setAdapter(mPalmAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
    *  初始化子栏目数据
     */
    public void initData(int pageNo, boolean needLoading) {
        // Hidden at the start of each request; the parsers decide whether to show it again once
        // the response is in.
        emptyView.setVisibility(View.GONE);
        //我的收藏(4),我的赞(3)
        if (mType == 4) {
            showProgress(getString(R.string.loading_text));
            // The page size is fixed at "10" and the page number is sent as a string. A role other
            // than 3 or 4 sends no request and shows no progress.
            centerLogic.myCollection(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), type + "","" + pageNo, "10" ,needLoading);
        } else if (mType == 3) {  //我的赞
            showProgress(getString(R.string.loading_text));
            centerLogic.myLiked(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), type + "", pageNo + "", "10",needLoading);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Runs for every Message event this fragment receives, before the switch, so any such
        // event hides the progress shown by initData or praise.
        hideProgress();
        // Skips the handling once the host activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }

        switch (msg.what) {
            case R.id.addCollection: //收藏到服务器
            case R.id.cancelCollection: //取消收藏到服务器
            case R.id.praiseToServer://点赞
                // Adding or removing a collection and liking all share one path. On success, the
                // server's description is shown and onRefresh reloads page 1, so the new status
                // comes from the server. On failure msg.obj is cast to ErrorException, and only a
                // non-empty message is shown.
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    Toast.makeText(getActivity(), infoResult.getDesc(), Toast.LENGTH_SHORT).show();
                    onRefresh();
                } else {
                    ErrorException errorException = (ErrorException) msg.obj;
                    if (errorException != null && !TextUtils.isEmpty(errorException.getErrorMsg())) {
                        ToastCommom.createToastConfig().show(getActivity(), errorException.getErrorMsg());
                    }
                }
                break;
            case R.id.cancelPraiseToServer://取消点赞
                // Same flow as the cases above, except the success description is shown with
                // ToastCommom instead of Toast.
                if (MethodUtil.getInstance(getActivity()).checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    ToastCommom.createToastConfig().show(getActivity(), info.getDesc());
                    onRefresh();
                } else {
                    ErrorException errorException = (ErrorException) msg.obj;
                    if (errorException != null && !TextUtils.isEmpty(errorException.getErrorMsg())) {
                        ToastCommom.createToastConfig().show(getActivity(), errorException.getErrorMsg());
                    }
                }
                break;
            case R.id.myCollection://我的收藏
                // The same response answers both a pull-to-refresh and a load-more, so both
                // indicators are stopped before parsing.
                palmRecycler.refreshComplete();
                palmRecycler.loadMoreComplete();
                getCollectPalmData(msg);
                break;
            case R.id.myLiked://我的点赞
                palmRecycler.refreshComplete();
                palmRecycler.loadMoreComplete();
                getPraisePalmData(msg);
                break;
        }
    }

    /**
     * 更新对应的模块的刷新事件
     */
    private void notifyRefreshLocalData(int mType) {
        // Posts a refresh event carrying this list's role and the host activity's local class
        // name, so subscribers can tell which screen asked for the refresh.
        LocalRereshInfo localRereshInfo = new LocalRereshInfo();
        localRereshInfo.setLocalRereshItem(true);
        localRereshInfo.setmType(mType);
        localRereshInfo.setCurrentAcitivityName(getActivity().getLocalClassName());
        ClassCommentEven classCommentEven = new ClassCommentEven();
        classCommentEven.setLocalRereshInfo(localRereshInfo);
        classCommentEven.setMsgWhat(ClassCommentEven.MSG_REFRESH);
        EventBus.getDefault().post(classCommentEven);
    }

    /**
     * 收藏列表
     */
    public void getCollectPalmData(Message msg) {
        try {
            // A failed page after the first is rolled back so the next load-more asks for it
            // again. For example, a failed request for page 3 sets pageNo to 2, and the next
            // onLoadMore requests 3 again. On a failure the list and empty view are left as they
            // were.
            boolean success = MethodUtil.getInstance(getActivity()).checkResponse(msg);
            if (!success && pageNo > 1) {
                pageNo--;
            }
            if (success) {
                // Page 1 replaces the list and later pages append to it; this relies on pageNo
                // still holding the page that was requested.
                if (pageNo == 1) {
                    handWebSiteInfos.clear();
                }
                Gson gsons = new Gson();
                InfoResult result = (InfoResult) msg.obj;
                if (result.getData() != null) {
                    MyCollectionInfo mMyCollectionInfo = (MyCollectionInfo) result.getData();
                    if (mMyCollectionInfo.getCollectionList() != null && mMyCollectionInfo.getCollectionList().size() > 0) {
                        for (int i = 0; i < mMyCollectionInfo.getCollectionList().size(); i++) {
                            // 单条数据
                            MyCollectionInfo.collectionInfo collectionInfo = mMyCollectionInfo.getCollectionList().get(i);
                            // Each entry's object is serialized back to JSON and parsed as
                            // HomeListInfo. Only newsType "0" or "1" entries with a non-empty
                            // newsID are kept, so a page can add fewer than 10 rows.
                            String jsonStr = gsons.toJson(collectionInfo.getObject());
                            // 只保留类型0和1
                            if (collectionInfo.getNewsType().equals("0") || collectionInfo.getNewsType().equals("1")) {
                                HomeListInfo commomInfo = gsons.fromJson(jsonStr, HomeListInfo.class);
                                if (commomInfo != null && !TextUtils.isEmpty(commomInfo.getNewsID())) {
                                    handWebSiteInfos.add(commomInfo);
                                }
                            }
                        }
                    } else {
                        // An empty or missing collection list marks the end of paging. The like
                        // handler below does the same.
                        palmRecycler.setNoMore(true);
                    }
                }
                // Checks the whole accumulated list, not just this page, so a later empty page
                // does not show the empty view over rows already loaded.
                if (handWebSiteInfos.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                mPalmAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 点赞列表
     */
    public void getPraisePalmData(Message msg) {
        try {
            // Same paging, rollback and empty-view rules as getCollectPalmData, applied to the
            // liked list.
            boolean success = MethodUtil.getInstance(getActivity()).checkResponse(msg);
            if (!success && pageNo > 1) {
                pageNo--;
            }
            if (success) {
                if (pageNo == 1) {
                    handWebSiteInfos.clear();
                }
                Gson gsons = new Gson();
                InfoResult result = (InfoResult) msg.obj;
                if (result.getData() != null) {
                    MyPraiseInfo mMyPraiseInfo = (MyPraiseInfo) result.getData();
                    if (mMyPraiseInfo.getLikedList() != null && mMyPraiseInfo.getLikedList().size() > 0) {
                        for (int i = 0; i < mMyPraiseInfo.getLikedList().size(); i++) {
                            // 单条数据
                            MyPraiseInfo.praiseInfo praiseInfo = mMyPraiseInfo.getLikedList().get(i);
                            // A null object or an empty JSON string skips the entry before its
                            // newsType is checked.
                            if (praiseInfo.getObject() != null) {
                                String jsonStr = gsons.toJson(praiseInfo.getObject());
                                if (!TextUtils.isEmpty(jsonStr)) {
                                    // 只保留类型0和1
                                    if (praiseInfo.getNewsType().equals("0") || praiseInfo.getNewsType().equals("1")) {
                                        HomeListInfo commomInfo = gsons.fromJson(jsonStr, HomeListInfo.class);
                                        if (commomInfo != null && !TextUtils.isEmpty(commomInfo.getNewsID())) {
                                            handWebSiteInfos.add(commomInfo);
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        // An empty or missing liked list marks the end of paging.
                        palmRecycler.setNoMore(true);
                    }

                }
                if (handWebSiteInfos.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                mPalmAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the parser clear the list before adding the new first page.
        pageNo = 1;
        initData(pageNo, true);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request is sent; the parser lowers it again if that page fails.
        pageNo++;
        initData(pageNo, true);
    }

    //掌上园所点击事件
    @Override
    public void onItemClick(View view, int position) {
        // Only clicks on the item_home view open the detail screen, which receives the whole
        // HomeListInfo under the extra key "HomeListInfo".
        if (view.getId() == R.id.item_home) {
            currentPosition = position;
            HomeListInfo pageInfo = handWebSiteInfos.get(position);
            startActivity(new Intent(getActivity(), OfficialWebsiteDetailActivity.class).putExtra("HomeListInfo", pageInfo));
        }
    }


    /**
     * 收到掌上园所刷新事件后刷新列表
     *
     * @param palmOfficeEven
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven palmOfficeEven) {
        // Only events with msgWhat 999 trigger a reload; other PalmOfficeEven values are ignored.
        if (palmOfficeEven != null && palmOfficeEven.getMsgWhat() == 999) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void praise(int position) {
        HomeListInfo model = handWebSiteInfos.get(position);
        if (model == null) {
            return;
        }
        UserInfo userBean = MyDroid.getsInstance().getUserInfo();
        // favourStatus "0" sends a like and "1" sends a cancel; any other value sends nothing. The
        // result comes back through onDataEven under praiseToServer or cancelPraiseToServer.
        if ("0".equals(model.getFavourStatus())) {//未点赞
            showProgress(getString(R.string.loading_text),true);
            classMomentsLogic.praiseToServer(
                    userBean.getUserID(),//UID
                    model.getNewsID(),//	所点赞的动态ID
                    userBean.getuRole(),//	角色
                    model.getNewsType());//	主题类型

        } else if ("1".equals(model.getFavourStatus())) {//已经点赞，取消点赞
            showProgress(getString(R.string.loading_text),true);
            classMomentsLogic.cancelPraiseToServer(
                    userBean.getUserID(),//UID
                    model.getNewsID(),//	动态ID
                    userBean.getuRole(),//	角色
                    model.getNewsType());//	主题类型
        }
        // Runs before the server answers and without changing the local item, so it redraws the
        // same data; the new status shows after onDataEven calls onRefresh.
        mPalmAdapter.notifyDataSetChanged();
    }

    @Override
    public void collect(int position) {
        HomeListInfo model = handWebSiteInfos.get(position);
        if (model == null) {
            return;
        }
        UserInfo userBean = MyDroid.getsInstance().getUserInfo();
        String favoritesStatus = model.getCollectionStatus();
        // Unlike praise, no progress is shown here. The response still goes through onDataEven,
        // which reloads the list on success.
        if ("1".equals(favoritesStatus)) { //已经收藏，点击取消收藏
            classMomentsLogic.cancelCollection(
                    userBean.getUserID(),
                    model.getNewsID(),
                    userBean.getuRole(),
                    model.getNewsType());
        } else if ("0".equals(favoritesStatus)) { //未收藏，点击进行收藏
            classMomentsLogic.addCollection(
                    userBean.getUserID(),
                    model.getNewsID(),
                    userBean.getuRole(),
                    model.getNewsType());
        }
    }

    @Override
    public void transparent(int position) {
        // The item and its view type are read through the adapter by position. MethodUtil converts
        // the item into the ClassCircleInfo that supplies the share fields.
        HomeListInfo homeListInfo = mPalmAdapter.getItem(position);
        ClassCircleInfo classCircleInfoModelLocalbale = MethodUtil.getClassCircleInfoModel(homeListInfo);
        String title = "";
        String templateText = "";
        String url = "";
        int itemViewType = mPalmAdapter.getItemViewType(position);
        // View types 1 to 4 all use the circle title as both title and template text, and the
        // detail URL as the link. Any other type leaves all three as empty strings.
        switch (itemViewType) {
            case 1:
                title = classCircleInfoModelLocalbale.getClassCircleTitle();
                templateText = classCircleInfoModelLocalbale.getClassCircleTitle();
                url = classCircleInfoModelLocalbale.getClassDetailUrl();
                break;
            case 2:
                title = classCircleInfoModelLocalbale.getClassCircleTitle();
                templateText = classCircleInfoModelLocalbale.getClassCircleTitle();
                url = classCircleInfoModelLocalbale.getClassDetailUrl();
                break;
            case 3:
                title = classCircleInfoModelLocalbale.getClassCircleTitle();
                templateText = classCircleInfoModelLocalbale.getClassCircleTitle();
                url = classCircleInfoModelLocalbale.getClassDetailUrl();
                break;
            case 4:
                title = classCircleInfoModelLocalbale.getClassCircleTitle();
                templateText = classCircleInfoModelLocalbale.getClassCircleTitle();
                url = classCircleInfoModelLocalbale.getClassDetailUrl();
                break;
        }

        ShareDialog shareDialog = new ShareDialog(getMyActivity(), title, templateText, url);
        shareDialog.setHomeListInfo(homeListInfo);
        shareDialog.setClassCircleInfo(classCircleInfoModelLocalbale);
        shareDialog.setType(homeListInfo.getNewsType());
        // When the current class has talkStatus "1", a dialog built with the extra true argument
        // replaces the one set up above, and the steps below apply to that new dialog.
        if (MyDroid.getsInstance().getCurrentClassInfo() != null && MyDroid.getsInstance().getCurrentClassInfo().getTalkStatus() != null
                && "1".equals(MyDroid.getsInstance().getCurrentClassInfo().getTalkStatus())) {
            shareDialog = new ShareDialog(getMyActivity(), title, templateText, url, true);
        }
        // Stretches the dialog to the full screen width and docks it at the bottom before it is
        // shown.
        shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(getMyActivity());
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    public void comment(int position) {

    }
}
