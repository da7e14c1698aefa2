/*
 * Shows the user's shopping cart, lets them select items, switch to an edit mode for deleting
 * items, and send the chosen items to order confirmation. Cart data comes back from ShopLogic
 * requests (list, edit, delete) through onResponse, which refills mList, the same list object the
 * adapter displays. Selection state lives in two places that must stay in step: each item's select
 * flag in mList, and the adapter's selected and replaced lists. CartGoodsEven events swap an
 * incoming item into mList by cart ID and park the old entry in replaced until the cart is saved,
 * deleted from or reloaded.
 */
package com.rd.buildeducationxzteacher.ui.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.util.ArithUtil;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.CartGoodsEven;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.shop.ShopLogic;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.shop.adapter.ShopCartAdapter;
import com.rd.buildeducationxzteacher.ui.shop.view.ChooseSizePopup;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the title and bottom buttons and as the adapter's item and size
 * listener, so user actions route back into this class.
 */
public class ShopCartActivity extends BasicActivity implements OnItemClickListener, View.OnClickListener, ShopCartAdapter.OnChooseSizeListener {

    /**
     * Shared by reference with the adapter and cleared and refilled in place on each reload, so
     * the adapter always sees the same list object.
     */
    private List<GoodsInfo> mList = new ArrayList<>();

    private UserInfo mUserInfo;

    private ShopCartAdapter mAdapter;
    private ShopLogic shopLogic;

    /**
     * 标记：是否是编辑状态
     */
    private boolean isEdit = false;
    /**
     * Mirrors the last result of validateIsSelectAll: true only when every item in a non-empty
     * mList is selected.
     */
    private boolean isSelectAll = false;

    private View emptyView;
    private TextView mTvAccount;
    private TextView mTvPrice;
    private CheckBox mRbAllSelect;

    private RecyclerView mRecyclerView;
    private View mViewAccount;
    /**
     * Sum of price times count over selected items, recomputed from zero on each
     * validateIsSelectAll call and reset to zero after a delete.
     */
    private float totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart_layout);
        // Paired with unregister in onDestroy, so onCartGoodsEven receives events for as long as
        // the activity exists, not only while it is in front.
        EventBus.getDefault().register(this);
        shopLogic = new ShopLogic(this, this);
        registLogic(shopLogic);
        initView();
    }

    private void initView() {
        emptyView = findViewById(R.id.empty_view_ll);
        emptyView.setVisibility(View.GONE);
        mViewAccount = findViewById(R.id.ll_account);
        mTvAccount = findViewById(R.id.tv_account);
        mTvPrice = findViewById(R.id.tv_price);
        mRbAllSelect = findViewById(R.id.rb_all_select);
        mRecyclerView = findViewById(R.id.rv_shop_cart);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        setTitleBar(true, R.string.shop_cart, true);
        // The right title button starts as the edit toggle, and onClick flips its text between
        // edit and complete.
        rightBtn.setText(R.string.activity_manage_address_edit_btn);
        rightBtn.setOnClickListener(this);
        mTvAccount.setOnClickListener(this);

        mAdapter = new ShopCartAdapter(this, mList, R.layout.shop_cart_item);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnChooseSizeListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mRbAllSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a real tap, so setChecked calls from
                // validateIsSelectAll and onResponse don't re-enter here and wipe the adapter's
                // selected list.
                if (buttonView.isPressed()) {
                    // Cleared first because isCheckedAll adds every item when checking, and
                    // without this items would be added twice.
                    mAdapter.selected.clear();
                    isCheckedAll(isChecked);
                    validateIsSelectAll();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Selections from a previous visit are dropped and the cart is reloaded each time the
        // screen comes to the front, for example after returning from order confirmation.
        if (mAdapter != null) {
            mAdapter.selected.clear();
            mAdapter.replaced.clear();
        }
        initData();
    }

    private void initData() {
        mUserInfo = MyDroid.getsInstance().getUserInfo();
        showProgress(getString(R.string.loading_text));
        // The progress dialog shown above is hidden in the shoppingCartList case of onResponse.
        shopLogic.shoppingCartList(true);
    }

    /**
     * 通过到底是否 有全选的商品，控制账户是否可以点击
     */
    private void generateSelected() {
        // validateIsSelectAll also refreshes the price text and the all-select box. Its count
        // decides whether the bottom button works, so an empty selection disables both checkout
        // and delete.
        setViewStatus(validateIsSelectAll() > 0);
    }

    /**
     * 设置账户或删除是否可以点击
     */
    private void setViewStatus(boolean isEnabled) {
        // The disabled state is shown with alpha 0.4 as well as by blocking clicks.
        if (isEnabled == false) {
            mTvAccount.setClickable(false);
            mTvAccount.setAlpha(0.4f);
        } else {
            mTvAccount.setClickable(true);
            mTvAccount.setAlpha(1f);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            // Taps on iv_down are accepted but do nothing here.
            case R.id.iv_down:
                break;
            case R.id.rb_select:
                boolean select = mAdapter.getItem(position).isSelect();
                // 如果当前是编辑状态，在正常集合里面就不更新，在替换集合里面我们需要更新替换集合中的状态
                if (isEdit) {
                    // A non-zero result means a replaced entry matched this item. The item has
                    // already been given the new state, so it must not be toggled a second time.
                    int isInReplace = isExistsInReplace(mList.get(position), position, !select);
                    if (isInReplace == 0) {
                        mList.get(position).setSelect(!select);
                    }
                } else {
                    mList.get(position).setSelect(!select);
                }
                mAdapter.notifyDataSetChanged();
                // validateIsSelectAll recomputes the price and the all-select box, and
                // generateSelected runs it once more to set the bottom button state.
                validateIsSelectAll();
                generateSelected();
                break;
        }
    }


    /**
     * 说明：判断当前更新的数据的select状态是否在替换集合中更新，如果更新过替换集合，在不更新正常集合
     */
    private int isExistsInReplace(GoodsInfo goodsInfo, int position, boolean isSelect) {
        // Returns 1 when an entry in replaced has goodsInfo's cart ID, and 0 otherwise. On a match
        // both objects get isSelect and the entry is removed, so the next toggle of that row takes
        // the normal path and only flips mList.
        int isFlag = 0;
        for (int i = 0; i < mAdapter.replaced.size(); i++) {
            GoodsInfo info = mAdapter.replaced.get(i);
            if (info.getShoppingCarID().equals(goodsInfo.getShoppingCarID())) {
                info.setSelect(isSelect);
                goodsInfo.setSelect(isSelect);
                mAdapter.replaced.remove(i);
                isFlag = 1;
                break;
            }
        }
        return isFlag;
    }

    /**
     * 说明：判断当前是否全部都是选中状态
     */
    private int validateIsSelectAll() {
        // Example: selected items priced "12.5" x "2" and "3" x "1" give 25 + 3 = 28. With three
        // items in mList, the method returns 2 and unchecks the all-select box.
        totalPrice = 0.00f;
        int isSelectAll = 0;
        if (mList != null && mList.size() > 0) {
            for (GoodsInfo info : mList) {
                if (info.isSelect()) {
                    isSelectAll++;
                    double price1 = StringUtils.toDouble(info.getGoodsPrice());
                    int count = StringUtils.toInt(info.getGoodsCount());
                    // ArithUtil.mul gives a double, and the compound assignment narrows it back
                    // into the float total.
                    totalPrice += ArithUtil.mul(price1, count);
                }
            }
        }
        mTvPrice.setText(getResources().getString(R.string.all_count, "" + MyUtil.roundNuM(totalPrice)));
        // The box is checked only when the count equals the list size. A zero count, including on
        // an empty list, leaves it unchecked.
        if (isSelectAll > 0) {
            if (isSelectAll == mList.size()) {
                this.isSelectAll = true;
                mRbAllSelect.setChecked(true);
            } else {
                this.isSelectAll = false;
                mRbAllSelect.setChecked(false);
            }
        } else {
            this.isSelectAll = false;
            mRbAllSelect.setChecked(false);
        }
        return isSelectAll;
    }

    /**
     * Sets every item's flag to the given state. When checking, the whole list is added to
     * selected, which the caller has just cleared, so selected then equals mList. Unchecking
     * leaves selected empty.
     */
    public void isCheckedAll(boolean bCheckedAll) {
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelect(bCheckedAll);
            }
        }
        if (bCheckedAll) {
            mAdapter.selected.addAll(mList);
        }
        setViewStatus(bCheckedAll);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // isFastClick filters rapid repeat taps on both buttons.
        if (view == null || MyUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_right_btn:
                if (mAdapter == null) {
                    return;
                }
                // Entering edit mode needs at least one item. It turns the bottom button into
                // delete and hides mViewAccount.
                if (!isEdit) {
                    if (mList.size() == 0) {
                        return;
                    }
                    rightBtn.setText(R.string.complete_message);
                    mTvAccount.setText(R.string.delete);
                    mViewAccount.setVisibility(View.GONE);
                    mAdapter.setEdit(true);
                    isEdit = true;
                    mAdapter.notifyDataSetChanged();
                } else {
                    rightBtn.setText(R.string.activity_manage_address_edit_btn);
                    mTvAccount.setText(R.string.count);
                    mViewAccount.setVisibility(View.VISIBLE);
                    mAdapter.setEdit(false);
                    isEdit = false;
                    // Leaving edit mode saves the whole list, swapped-in entries included, only
                    // when MyDroid holds user info. Otherwise the screen returns to normal mode
                    // with no save and no reload.
                    if (MyDroid.getsInstance().getUserInfo() != null) {
                        showProgress(getString(R.string.loading_text));
                        shopLogic.editShoppingCar(mList);
                    }
                }
                break;
            case R.id.tv_account:
                if (mList.size() == 0) {
                    return;
                }
                List<GoodsInfo> goodsInfoList = new ArrayList<>();
                // In edit mode, the items to delete are the replaced entries still flagged as
                // selected plus the adapter's selected list. Nothing is sent if both are empty.
                if (isEdit) {
                    for (GoodsInfo info : mAdapter.replaced) {
                        if (info.isSelect()) {
                            goodsInfoList.add(info);
                        }
                    }
                    goodsInfoList.addAll(mAdapter.selected);
                    if (goodsInfoList.size() == 0) {
                        return;
                    }
                    mAdapter.notifyDataSetChanged();//刷新界面
                    if (MyDroid.getsInstance().getUserInfo() != null) {
                        showProgress(getString(R.string.loading_text));
                        shopLogic.deleteGoods(goodsInfoList);
                    }
                } else {
                    goodsInfoList.addAll(mAdapter.selected);
                    if (goodsInfoList.size() == 0) {
                        return;
                    }
                    // Every item going to checkout needs a draw type. The first item without one
                    // stops the checkout with a toast, and no screen is opened.
                    for (int i = 0; i < goodsInfoList.size(); i++) {
                        if (goodsInfoList.get(i).getDrawType() == null) {
                            showToast("默认运费未设置!");
                            return;
                        }
                    }
                    Intent intent = new Intent(this, ConfirmOrderActivityNew.class);
                    // Passed as a Serializable extra, so the order screen receives a serialized
                    // copy of the list, not these objects.
                    intent.putExtra("mGoodsInfoList", (Serializable) goodsInfoList);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResponse(Message msg) {
        switch (msg.what) {
            // Replaces mList in place with server data, resets the all-select box and shows either
            // the list or the empty view. generateSelected then sets the final button state from
            // the fresh flags.
            case R.id.shoppingCartList: {
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult<List<GoodsInfo>> mResult = (InfoResult<List<GoodsInfo>>) msg.obj;
                    List<GoodsInfo> lists = mResult.getData();
                    mList.clear();
                    // A null or empty result leaves mList empty, which hides the edit button and
                    // disables the bottom button.
                    if (lists != null && lists.size() > 0) {
                        mList.addAll(lists);
                    }
                    mAdapter.notifyDataSetChanged();
                    mRbAllSelect.setChecked(false);
                    if (mList.size() > 0) {
                        rightBtn.setVisibility(View.VISIBLE);
                        mTvAccount.setClickable(true);
                        mTvAccount.setAlpha(1f);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        rightBtn.setVisibility(View.GONE);
                        mTvAccount.setClickable(false);
                        mTvAccount.setAlpha(0.4f);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    generateSelected();
                    break;
                }
            }
            break;
            case R.id.deleteGoods:
                hideProgress();
                // After a delete, the screen goes back to normal mode, all selection state and the
                // price are cleared, and the cart is loaded again through initData.
                if (checkResponse(msg)) {
                    showToast("删除成功");
                    rightBtn.setText(R.string.activity_manage_address_edit_btn);
                    mTvAccount.setText(R.string.count);
                    mViewAccount.setVisibility(View.VISIBLE);
                    totalPrice = 0f;
                    mTvPrice.setText(getResources().getString(R.string.all_count, "" + MyUtil.roundNuM(totalPrice)));
                    mAdapter.setEdit(false);
                    isEdit = false;
                    mAdapter.selected.clear();
                    mAdapter.replaced.clear();
                    for (GoodsInfo info : mList) {
                        info.setSelect(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    initData();
                }
                break;
            case R.id.editShoppingCar:
                hideProgress();
                // On success, selections are cleared. refreshData below reloads the cart whether
                // or not the save succeeded, without showing a progress dialog.
                if (checkResponse(msg)) {
                    mAdapter.selected.clear();
                    mAdapter.replaced.clear();
                    for (GoodsInfo info : mList) {
                        info.setSelect(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    showToast("保存成功");
                    generateSelected();
                }
                refreshData();
                break;
        }
    }

    /**
     * Runs on the main thread. The incoming item replaces the mList entry with the same cart ID
     * and keeps the old title when its own is empty. The old entry is deselected and added to
     * replaced, where edit-mode toggles and deletes look for it. With no match, only the adapter
     * is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartGoodsEven(CartGoodsEven even) {
        if (even.getGoodsInfo() != null) {
            GoodsInfo info = even.getGoodsInfo();
            if (mList != null && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    GoodsInfo goodsInfo1 = mList.get(i);
                    if (goodsInfo1.getShoppingCarID().equals(info.getShoppingCarID())) {
                        if (TextUtils.isEmpty(info.getGoodsTitle())) {
                            info.setGoodsTitle(goodsInfo1.getGoodsTitle());
                        }
                        goodsInfo1.setSelect(false);
                        mAdapter.replaced.add(goodsInfo1);
                        mList.set(i, info);
                        break;
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refreshData() {
        shopLogic.shoppingCartList(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with onCreate, and the adapter's shared lists are cleared
        // afterwards.
        EventBus.getDefault().unregister(this);
        mAdapter.selected.clear();
        mAdapter.replaced.clear();
    }

    @Override
    public void onChooseSizeClick(GoodsInfo info) {
        // The popup is anchored on the window's decor view and shown for the tapped item.
        ChooseSizePopup popup = new ChooseSizePopup(this,getWindow().getDecorView());
        popup.setGoodsInfo(info);
        popup.show();

    }
}
