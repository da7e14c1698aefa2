/*
 * Shows every app menu entry available to the current user in a four-column grid, and offers an
 * edit mode in which entries move between a draggable home-screen grid and a grid of entries that
 * can still be added. initView asks HomeLogic for the menu data, and onResponse turns the three
 * server lists into HomeMenuInfo lists and binds one adapter to each. The title's right button
 * enters edit mode on its first click and uploads the home grid's current order on its second
 * click. Only a successful update response returns the screen to browse mode and posts a
 * HomeMenuEven on EventBus.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.HomeMenuEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.home.GetAppModuleOutData;
import com.rd.buildeducationxzteacher.model.home.HomeMenuInfo;
import com.rd.buildeducationxzteacher.model.home.HomeMenuMoreInfo;
import com.rd.buildeducationxzteacher.model.home.HomeMenuUpload;
import com.rd.buildeducationxzteacher.model.home.MenuEnum;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitActivity;
import com.rd.buildeducationxzteacher.ui.activity.ActivityActivity;
import com.rd.buildeducationxzteacher.ui.attendnew.AttendanceNewActivity;
import com.rd.buildeducationxzteacher.ui.classmomentnew.ClassMomentNewActivity;
import com.rd.buildeducationxzteacher.ui.cookbook.CookBookActivity;
import com.rd.buildeducationxzteacher.ui.growthrecordnew.GrowthRecordChildActivity;
import com.rd.buildeducationxzteacher.ui.main.adapter.GridViewSortAdapter;
import com.rd.buildeducationxzteacher.ui.main.adapter.MenuAddGridAdapter;
import com.rd.buildeducationxzteacher.ui.main.adapter.MoreApplicationAdapter;
import com.rd.buildeducationxzteacher.ui.messagenew.MessageMyActivity;
import com.rd.buildeducationxzteacher.ui.payment.activity.PaymentActivity;
import com.rd.buildeducationxzteacher.ui.website.CampusDynamicsActivity;
import com.rd.buildeducationxzteacher.ui.website.OfficialWebsiteActivity;
import com.rd.buildeducationxzteacher.widget.DragSortGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Browse mode shows rcMoreApplication, and edit mode shows llEditMenu with its two grids;
 * isEditStatus records which mode is active.
 */
public class MoreApplicationActivity extends AppBasicActivity implements View.OnClickListener {
    /**
     * Visible in browse mode and set to GONE when edit mode starts.
     */
    @ViewInject(R.id.rc_more_application)
    RecyclerView rcMoreApplication;
    /**
     * 全部菜单
     */
    private MoreApplicationAdapter moreApplicationAdapter;
    /**
     * Created in initView and used both to load the menu and to save the edited home menu.
     */
    private HomeLogic homeLogic;
    /**
     * Keeps the last successful menu response.
     */
    private HomeMenuMoreInfo homeMenuMoreInfo;
    /**
     * 已添加的菜单列表
     */
    private List<HomeMenuInfo> homeMenuList;
    /**
     * 剩下的可以添加的菜单列表
     */
    private List<HomeMenuInfo> restMenuList;
    /**
     * 全部菜单
     */
    private List<HomeMenuInfo> allMenuList;
    /**
     * Holds gvAlreadyAdd and gvCanAdd and is visible only while editing.
     */
    @ViewInject(R.id.ll_edit_menu)
    LinearLayout llEditMenu;
    /**
     * False means browse mode; onClick sets it to true, and only a successful updateAppModule
     * response clears it, so after a failed save the next click tries the save again.
     */
    private boolean isEditStatus = false;
    /**
     * Draggable grid of the entries currently on the home screen, backed by gridViewSortAdapter.
     */
    @ViewInject(R.id.gv_already_add)
    DragSortGridView gvAlreadyAdd;
    /**
     * Grid of entries not yet on the home screen; tapping one moves it into gvAlreadyAdd.
     */
    @ViewInject(R.id.gv_can_add)
    GridView gvCanAdd;
    private GridViewSortAdapter gridViewSortAdapter;
    private MenuAddGridAdapter menuAddGridAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_application;
    }

    @Override
    protected void initView() {
        setTitleBar(true, "更多应用", true);
        // HomeLogic gets this activity as its second argument, and its results are handled by
        // message id in onResponse.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        setRightEditText("编辑");
        // Clicks on the right title button go to onClick, which switches between edit and save.
        setRightListener(this);
        // The request is sent here, so initData has nothing to do; the result is handled in
        // onResponse.
        getMoreMenuData();
    }

    @Override
    protected void initData() {

    }


    /**
     * 获取更多应用菜单
     */
    private void getMoreMenuData() {
        // The same module type "5" is sent again in saveHomeMenu, so loading and saving use one
        // module type.
        homeLogic.selectAppModuleListForMore(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), "5");
    }

    /**
     * 给菜单赋值
     */
    private void initMenu(HomeMenuMoreInfo homeMenuMoreInfo) {
        // The three lists are built the same way: each server item becomes a new HomeMenuInfo with
        // its key, sort and name copied and an icon looked up from the key through MenuEnum. A
        // null or empty server list gives an empty list, and that list's adapter is still set up.
        allMenuList = new ArrayList<>();
        List<GetAppModuleOutData> allMenuOutList = homeMenuMoreInfo.getAllAppList();
        if (allMenuOutList != null && allMenuOutList.size() > 0) {
            for (GetAppModuleOutData menuData : allMenuOutList) {
                HomeMenuInfo homeMenuInfo = new HomeMenuInfo();
                homeMenuInfo.setItemkey(menuData.getItemkey());
                homeMenuInfo.setItemsort(menuData.getItemsort());
                homeMenuInfo.setItemname(menuData.getItemname());
                homeMenuInfo.setItemDrawable(MenuEnum.getIDrawableByKey(menuData.getItemkey()));
                allMenuList.add(homeMenuInfo);
            }
        }
        // Each set...Adapter method creates its adapter on the first call and only calls
        // notifyDataSetChanged on later calls.
        if (allMenuList != null) {
            setMoreApplicationAdapter();
        }
        homeMenuList = new ArrayList<>();
        List<GetAppModuleOutData> homeMenuOutList = homeMenuMoreInfo.getMyAppList();
        if (homeMenuOutList != null && homeMenuOutList.size() > 0) {
            for (GetAppModuleOutData menuData : homeMenuOutList) {
                HomeMenuInfo homeMenuInfo = new HomeMenuInfo();
                homeMenuInfo.setItemkey(menuData.getItemkey());
                homeMenuInfo.setItemsort(menuData.getItemsort());
                homeMenuInfo.setItemname(menuData.getItemname());
                homeMenuInfo.setItemDrawable(MenuEnum.getIDrawableByKey(menuData.getItemkey()));
                homeMenuList.add(homeMenuInfo);
            }
        }
        if (homeMenuList != null) {
            setGridViewSortAdapter();
        }

        restMenuList = new ArrayList<>();
        List<GetAppModuleOutData> restMenuOutList = homeMenuMoreInfo.getCanAddAppList();
        if (restMenuOutList != null && restMenuOutList.size() > 0) {
            for (GetAppModuleOutData menuData : restMenuOutList) {
                HomeMenuInfo homeMenuInfo = new HomeMenuInfo();
                homeMenuInfo.setItemkey(menuData.getItemkey());
                homeMenuInfo.setItemsort(menuData.getItemsort());
                homeMenuInfo.setItemname(menuData.getItemname());
                homeMenuInfo.setItemDrawable(MenuEnum.getIDrawableByKey(menuData.getItemkey()));
                restMenuList.add(homeMenuInfo);
            }
        }
        if (restMenuList != null) {
            setMenuAddGridAdapter();

        }
    }

    /**
     * Sets up the browse grid with four columns and opens a screen chosen by the tapped entry's
     * key.
     */
    private void setMoreApplicationAdapter() {
        if (moreApplicationAdapter == null) {
            moreApplicationAdapter = new MoreApplicationAdapter(this, allMenuList, R.layout.item_school_head_layout);
            rcMoreApplication.setLayoutManager(new GridLayoutManager(this, 4));
            rcMoreApplication.setAdapter(this.moreApplicationAdapter);
            moreApplicationAdapter.setItemCliclkListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The key is parsed as an int, so a non-numeric key throws
                    // NumberFormatException; numeric keys with no case, such as 9 or 11, open
                    // nothing.
                    switch (Integer.parseInt(allMenuList.get(position).getItemkey())) {
                        case 1:
                            //找教育  官网信息
                            startActivity(new Intent(MoreApplicationActivity.this, OfficialWebsiteActivity.class));
                            break;
                        case 2:
                            //校园动态
                            startActivity(new Intent(MoreApplicationActivity.this, CampusDynamicsActivity.class));
                            break;
                        case 3:
                            //找教育   食谱查询
                            startActivity(new Intent(MoreApplicationActivity.this, CookBookActivity.class));
                            break;
                        case 4:
                            //幼儿档案管理  成长记录
                            startActivity(new Intent(MoreApplicationActivity.this, GrowthRecordChildActivity.class));
                            break;
                        case 5:
                            //缴费信息
                            startActivity(new Intent(MoreApplicationActivity.this, PaymentActivity.class));
                            break;
                        case 6:
                            //习惯打卡
                            startActivity(new Intent(MoreApplicationActivity.this, HabitActivity.class));
                            break;
                        case 7:
                            //班级圈
                            startActivity(new Intent(MoreApplicationActivity.this, ClassMomentNewActivity.class));
                            break;
                        case 8:
                            //消息信箱
                            startActivity(new Intent(MoreApplicationActivity.this, MessageMyActivity.class));
                            break;
                        case 10:
                            //活动
                            startActivity(new Intent(MoreApplicationActivity.this, ActivityActivity.class));
                            break;
                        case 12:
                            //云考勤
                            startActivity(new Intent(MoreApplicationActivity.this, AttendanceNewActivity.class));
                            break;
                    }
                }
            });
        } else {
            moreApplicationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the home-screen grid; tapping an entry removes it and appends it to the can-add
     * grid.
     */
    private void setGridViewSortAdapter() {
        if (gridViewSortAdapter == null) {
            gridViewSortAdapter = new GridViewSortAdapter(gvAlreadyAdd, this, homeMenuList);
            gvAlreadyAdd.setAdapter(gridViewSortAdapter);
            gvAlreadyAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The entry is read before menuReduce removes that position, and the click
                    // position is used as an index into homeMenuList.
                    HomeMenuInfo homeMenuInfo = homeMenuList.get(position);
                    gridViewSortAdapter.menuReduce(position);
                    menuAddGridAdapter.menuAdd(homeMenuInfo);
                }
            });
        } else {
            gridViewSortAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the can-add grid; tapping an entry moves it to the home grid unless the home grid is
     * full.
     */
    private void setMenuAddGridAdapter() {
        if (menuAddGridAdapter == null) {
            menuAddGridAdapter = new MenuAddGridAdapter(gvAlreadyAdd, this, restMenuList);
            gvCanAdd.setAdapter(menuAddGridAdapter);
            gvCanAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HomeMenuInfo homeMenuInfo = restMenuList.get(position);
                    // The home grid holds at most 7 entries: with 6 the tap moves the entry over,
                    // with 7 only the toast is shown and both grids stay the same.
                    if (gridViewSortAdapter.getDataSource().size() >= 7) {
                        showToast("首页最多添加7个应用");
                    } else {
                        menuAddGridAdapter.menuReduce(position);
                        gridViewSortAdapter.menuAdd(homeMenuInfo);
                    }
                }
            });
        } else {
            menuAddGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_edit_btn:
                // The first click only switches the layout and relabels the button; every later
                // click while editing sends a save.
                if (isEditStatus)
                    saveHomeMenu();
                else {
                    isEditStatus = true;
                    rcMoreApplication.setVisibility(View.GONE);
                    llEditMenu.setVisibility(View.VISIBLE);
                    setRightEditText("完成");
                }
                break;
        }
    }

    /**
     * Builds the upload from the current user's ID and role, module type "5" and the home grid's
     * entries in their on-screen order, then shows progress until updateAppModule answers.
     */
    private void saveHomeMenu() {
        HomeMenuUpload homeMenuUpload = new HomeMenuUpload();
        homeMenuUpload.setUserId(MyDroid.getsInstance().getUserInfo().getUserID());
        homeMenuUpload.setUserType(MyDroid.getsInstance().getUserInfo().getuRole());
        homeMenuUpload.setModuleType("5");
        homeMenuUpload.setItems(getHomeMenuList());
        showProgress(getString(R.string.loading_text));
        homeLogic.updateAppModule(homeMenuUpload);
    }

    /**
     * Copies only name and key and sets each sort value to the 1-based position in the adapter's
     * current order, so the drag order becomes the saved order: the third entry gets "3". Before
     * the adapter exists the result is an empty list.
     */
    private List<HomeMenuInfo> getHomeMenuList() {
        List<HomeMenuInfo> homeMenuInfoList = new ArrayList<>();
        if (gridViewSortAdapter != null) {
            List<HomeMenuInfo> menuInfoList = gridViewSortAdapter.getDataSource();
            for (int i = 0; i < menuInfoList.size(); i++) {
                HomeMenuInfo menu = new HomeMenuInfo();
                menu.setItemname(menuInfoList.get(i).getItemname());
                menu.setItemkey(menuInfoList.get(i).getItemkey());
                menu.setItemsort(String.valueOf(i + 1));
                homeMenuInfoList.add(menu);
            }
        }
        return homeMenuInfoList;
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // Progress is hidden on every response, but the menus are built only if checkResponse
            // accepts the message.
            case R.id.selectAppModuleListByChildForMore:
                hideProgress();
                if (checkResponse(msg)) {
                    homeMenuMoreInfo = ((InfoResult<HomeMenuMoreInfo>) msg.obj).getData();
                    initMenu(homeMenuMoreInfo);
                }
                break;
            // On success the screen goes back to browse mode and the button reads "编辑" again.
            // HomeMenuEven(999) is then posted to EventBus subscribers.
            case R.id.updateAppModule:
                hideProgress();
                if (checkResponse(msg)) {
                    isEditStatus = false;
                    rcMoreApplication.setVisibility(View.VISIBLE);
                    llEditMenu.setVisibility(View.GONE);
                    setRightEditText("编辑");
                    EventBus.getDefault().post(new HomeMenuEven(999));
                }
                break;
        }
    }

    /**
     * Returns the entries of allMenuList whose key matches no key in homeMenuList, in allMenuList
     * order; for example, keys 1, 2, 3 with home key 2 give 1 and 3. A null key in allMenuList
     * throws NullPointerException.
     */
    private List<HomeMenuInfo> getRestMenuList() {
        List<HomeMenuInfo> homeMenuInfoList = new ArrayList<>();
        for (int i = 0; i < allMenuList.size(); i++) {
            HomeMenuInfo menu = allMenuList.get(i);
            boolean isIn = false;
            for (int j = 0; j < homeMenuList.size(); j++) {
                if (menu.getItemkey().equals(homeMenuList.get(j).getItemkey())) {
                    isIn = true;
                }
            }
            if (!isIn) {
                homeMenuInfoList.add(menu);
            }
        }
        return homeMenuInfoList;
    }

}
