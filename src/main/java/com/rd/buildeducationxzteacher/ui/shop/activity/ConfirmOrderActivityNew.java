/*
 * Drives an order confirmation screen: it takes goods from the launching intent, groups them by
 * delivery type into rows shown by ConfirmOrderAdapterNew, asks ShopLogic for confirmation data
 * for the chosen address, and shows a running total. Goods flow from mGoodsInfoList into the
 * grouped goodsByDraw list, and each row type code maps to one group of MyConfirmInfo: "0"
 * regular, "1" owner, "2" variable, "3" school, "4" school-and-regular. Row clicks toggle
 * discounts, open the address picker or a delivery-way dialog; most changes recompute the total,
 * and address results and address events trigger a fresh confirmation request. MyConfirmInfo is
 * set here only when a confirmation response arrives, so callers either check it for null or run
 * after that point. Submission checks addresses, copies goods and addresses into the groups,
 * submits, and on success hands the order ID and price to the payment screen.
 */
package com.rd.buildeducationxzteacher.ui.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.ArithUtil;
import com.android.baseline.util.RxUtils;
import com.android.baseline.util.XRecyclerViewUtil;
import com.annimon.stream.Stream;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ShoppingAddressEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.logic.shop.ShopLogic;
import com.rd.buildeducationxzteacher.model.AddressInfo;
import com.rd.buildeducationxzteacher.model.DrawByVariableInfo;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.model.MyConfirmInfo;
import com.rd.buildeducationxzteacher.model.OrderGoodsItem;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.center.ManageAddressActivity;
import com.rd.buildeducationxzteacher.ui.payment.activity.PaymentMethodActivity;
import com.rd.buildeducationxzteacher.ui.shop.adapter.ConfirmOrderAdapterNew;
import com.rd.buildeducationxzteacher.ui.shop.dialog.SelectPostWayDialog;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Adapter row clicks arrive through onItemClick, and choices in SelectPostWayDialog come back
 * through onSelectPostWayCallback together with the group type the dialog was created for.
 */
public class ConfirmOrderActivityNew extends AppBasicActivity implements OnItemClickListener, SelectPostWayDialog.SelectPostWayCallback {
    /**
     * Ties the ManageAddressActivity result back to onActivityResult; results with any other
     * request code are ignored there.
     */
    private final int REQUEST_CODE_FOR_ADDRESS = 1;
    private XRecyclerView mRecyclerView;
    private ConfirmOrderAdapterNew mAdapter;
    private TextView mTvPrice;
    private View btnSubmit;
    /**
     * Address currently applied to delivery groups. It is filled from the intent, the first cached
     * address, the user info response, the address picker or an address event, and may be null, in
     * which case refreshData sends an empty ID.
     */
    private AddressInfo addressSetData;
    /**
     * Recreated on each selectPostType call for a type "2" or "4" row; the reference only points
     * at the latest dialog.
     */
    private SelectPostWayDialog shareDialog;
    /**
     * Postage shown in the dialog. accountAllPrice rewrites it for each group that charges
     * postage, in the order "2", "0", "4", so after a recalculation it holds the value of the last
     * such group.
     */
    private double deliveryPrice = 0;

    private ShopLogic shopLogic;//是box区获取信息的接口

    private GoodsInfo mGoodsInfo;//H5 下来的订单 则此字段有值
    private MsgLogic msgLogic;
    /**
     * Action of the launching intent; only "fromWeb" selects the single-goods path.
     */
    private String mAction;
    /**
     * Flat goods list sent with each confirmation request and used for the goods subtotal; cleared
     * and rebuilt only in getIntentData.
     */
    private List<GoodsInfo> mGoodsInfoList=new ArrayList<>();

    /**
     * Grouped rows the adapter displays, each with a type code, its goods, an address and a
     * selected post type; rebuilt by generateGoods.
     */
    private List<OrderGoodsItem> goodsByDraw = new ArrayList<>();

    /**
     * Set when any goods item has drawType "1", so the confirmation response gets an owner group
     * even if the server returns none.
     */
    private boolean needInitDrawByOwnerByHandle = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order_layout;
    }

    @Override
    protected void initView() {
        msgLogic = new MsgLogic(this, this);
        shopLogic = new ShopLogic(this, this);
        registLogic(msgLogic);
        registLogic(shopLogic);
        setTitleBar(true, R.string.confirm_order, false);
        mRecyclerView = (XRecyclerView) findViewById(R.id.activity_my_center_order_detail_rv);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        btnSubmit = findViewById(R.id.tv_submit_order);

        XRecyclerViewUtil.setRecyclerViewWithLinear(mRecyclerView);
        // Pull-to-refresh is off; the list only changes when generateGoods, a response or a user
        // action calls notifyDataSetChanged.
        mRecyclerView.setPullRefreshEnabled(false);
        // The adapter receives the goodsByDraw list held at this moment as its row data.
        mAdapter = new ConfirmOrderAdapterNew(this, goodsByDraw, R.layout.layout_activity_confirm_order_item);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        addEvent();
    }

    private void addEvent() {
        // Every tap on the submit button goes through submitOrders, which does nothing until
        // confirmation data has arrived.
        RxUtils.clicks(btnSubmit, aVoid -> submitOrders());
    }

    @Override
    protected void initData() {
        // Order matters: getIntentData fills the goods list and the address, generateGoods groups
        // the goods and hands that address to the groups, and only then is confirmation data
        // requested for the address. If no address is known yet, an empty ID is sent and
        // responseUserData may later regroup and request again.
        getIntentData();
        generateGoods();
        refreshData(addressSetData != null ? addressSetData.getAddressID() : ""); // 进来时按当前地址加载确认信息
    }

    /**
     * 获取传递过来的数据，得到原 商品集合
     */
    private void getIntentData() {
        // Cleared first so a second call does not append duplicates.
        mGoodsInfoList.clear();
        if (getIntent() == null) {
            return;
        }
        mAction = getIntent().getAction();
        // Web path: one goods item with an optional address from the intent, falling back to the
        // default address when the intent carries none.
        if ("fromWeb".equals(mAction)) {//网页跳过来的 order null goodsinfo
            addressSetData = (AddressInfo) getIntent().getSerializableExtra("currentShopAddress");//网页下订单 为统一成一种方式来处理。我们处理成和其他一样好了
            mGoodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
            if (addressSetData == null) {
                setDefaultAddressInfo();
            }
            if (mGoodsInfo != null) {
                // A missing goods extra leaves the list empty, so the request that follows carries
                // no goods.
                mGoodsInfoList.add(GoodsInfo.generatePostType(mGoodsInfo));
            }
        } else {
            // List path: a missing or empty list returns before the default address is looked up,
            // leaving addressSetData null. Otherwise the default address is used; this branch
            // never reads an address from the intent.
            List<GoodsInfo> goods = (List<GoodsInfo>) getIntent().getSerializableExtra("mGoodsInfoList");
            if (goods == null || goods.size() == 0) {
                return;
            }
            mGoodsInfoList.addAll(GoodsInfo.generatePostTypeGoods(goods));
            setDefaultAddressInfo();
        }

    }

    /**
     * 获取默认地址
     */
    private void setDefaultAddressInfo() {
        // Only for a logged-in user: the first cached address becomes the default. With no cached
        // address, user details are requested instead and the answer is handled in
        // responseUserData, so addressSetData stays null for now.
        if (MyDroid.getsInstance().isLogined()) {
            if (MyDroid.getsInstance().getAddressInfoList().size() > 0) {
                addressSetData = MyDroid.getsInstance().getAddressInfoList().get(0);
            } else if (MyDroid.getsInstance().isLogined()) {
                msgLogic.getUserDetailInfo();
            }
        }
    }

    /**
     * 转变我们的商品数据，以便展示 打包商品的序列
     * mGoodsInfoList --> goodsByDraw
     */
    private void generateGoods() {
        // Rebuilds the groups from mGoodsInfoList; it runs at start and again when
        // responseUserData obtains an address.
        goodsByDraw.clear();

        // Stops at the first goods item with drawType "1"; the flag is never set back to false in
        // this class.
        for (int i = 0; i < mGoodsInfoList.size(); i++) {
            if ("1".equals(mGoodsInfoList.get(i).getDrawType())) {
                needInitDrawByOwnerByHandle = true;
                break;
            }
        }

        if (mGoodsInfoList.size() > 0) {
            Stream.of(mGoodsInfoList).forEach(info -> {
                // Each goods item enters grouping with postType equal to its drawType, and
                // goodsByDraw is replaced by the list addGoodsInfo returns.
                info.setPostType(info.getDrawType());//设置商品的配送类型
                goodsByDraw = OrderGoodsItem.addGoodsInfo(goodsByDraw, info);
            });
        }

        // The current address goes only to groups holding goods whose type is not "1" or "3". For
        // example with groups "0", "1" and "2", groups "0" and "2" receive it while "1" is left
        // untouched; type "3" later gets the school address instead.
        if (goodsByDraw != null && goodsByDraw.size() > 0) {
            Stream.of(goodsByDraw)
                    .filterNot(item -> "1".equals(item.getmType()))
                    .filterNot(item -> "3".equals(item.getmType()))
                    .filter(item -> item.getGoodsInfos() != null && item.getGoodsInfos().size() > 0)
                    .forEach(item -> item.setAddressInfo(addressSetData));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 提交信息，获取各个box 的信息
     *
     * @param addressID
     */
    private void refreshData(String addressID) {
        // The progress shown here is hidden in the confirmOrderDetailInfor branch of onResponse.
        // An empty addressID is sent when no address is known.
        showProgress(getString(R.string.loading_text));
        shopLogic.confirmOrderDetailInfor(addressID, mGoodsInfoList);
    }

    /**
     * 设置 variable 地址信息
     *
     * @param item
     */
    private void setDrawByVariableAddress(AddressInfo item) {
        // Writes the address and its ID into the variable group, with an empty ID for a null
        // address. Like the other setDrawBy methods it needs MyConfirmInfo to be set and does
        // nothing when its group is absent.
        if (mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {
            mAdapter.getMyConfirmInfo().getDrawByVariable().setAddressID(item == null ? "" : item.getAddressID());
            mAdapter.getMyConfirmInfo().getDrawByVariable().setAddressInfo(item);
        }
    }

    /**
     * 设置 当前按常规的地址信息
     *
     * @param item
     */
    private void setDrawByRegularAddress(AddressInfo item) {
        // Same pattern for the regular group, row type "0".
        if (mAdapter.getMyConfirmInfo().getDrawByRegular() != null) {
            mAdapter.getMyConfirmInfo().getDrawByRegular().setAddressID(item == null ? "" : item.getAddressID());
            mAdapter.getMyConfirmInfo().getDrawByRegular().setAddressInfo(item);
        }
    }

    /**
     * 设置 当前选择 自提 的地址信息
     *
     * @param item
     */
    private void setDrawByOwnerAddress(AddressInfo item) {
        // Same pattern for the owner group, row type "1".
        if (mAdapter.getMyConfirmInfo().getDrawByOwner() != null) {
            mAdapter.getMyConfirmInfo().getDrawByOwner().setAddressID(item == null ? "" : item.getAddressID());
            mAdapter.getMyConfirmInfo().getDrawByOwner().setAddressInfo(item);
        }
    }

    /**
     * 设置 当前选择 前台拿 的地址信息
     */
    private void setDrawBySchoolAddress() {
        if (mAdapter.getMyConfirmInfo().getDrawBySchool() != null) {
            // The school group ignores any picked address and always gets one built from the
            // user's school, with an empty ID.
            AddressInfo addressInfo = getMySchoolAddress();
            mAdapter.getMyConfirmInfo().getDrawBySchool().setAddressID("");
            mAdapter.getMyConfirmInfo().getDrawBySchool().setAddressInfo(addressInfo);
        }
    }

    /**
     * 设置 前台拿或常规配送 的地址信息
     *
     * @param item
     */
    private void setDrawBySchoolAndRegularAddress(AddressInfo item) {
        if (mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null) {
            // Same pattern for the school-and-regular group, row type "4", whatever draw type is
            // selected there.
            mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().setAddressID(item == null ? "" : item.getAddressID());
            mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().setAddressInfo(item);
        }
    }

    /**
     * 获取学校地址作为 自提 地址
     *
     * @return
     */
    private AddressInfo getMySchoolAddress() {
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setAddressID("");// 为保证 地址ID 为"" 在最终 传递的数据中 则把此字段 该为 ""
        // The name falls back to an empty string when the user has no school; the stored user info
        // itself must be present.
        addressInfo.setAddressName(MyDroid.getsInstance().getUserInfo().getSchool() == null ? "" : MyDroid.getsInstance().getUserInfo().getSchool().getSchoolName());
        addressInfo.setAddressUserName(MyDroid.getsInstance().getUserInfo().getUserName());
        return addressInfo;
    }

    /**
     * 计算总价格
     *
     * @return
     */
    private double accountAllPrice() {
        // Starts from the goods subtotal, price times count for every goods item; for example 12.5
        // × 2 plus 3 × 1 gives 28. Each add, multiply and subtract goes through ArithUtil.
        double allPrice = 0d;
        for (GoodsInfo info : mGoodsInfoList) {
            allPrice = ArithUtil.add(allPrice, ArithUtil.mul(StringUtils.toDouble(info.getGoodsPrice()), StringUtils.toInt(info.getGoodsCount())));
        }
        // Before any confirmation response only the subtotal is returned.
        if (mAdapter.getMyConfirmInfo() != null){
            if (mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {
                // Variable group: postage is added unless self pickup "1" is selected. Continuing
                // the example, selected type "0" with postage "6" and a selected discount of "5"
                // gives 28 + 6 − 5 = 29.
                if (!"1".equals(mAdapter.getMyConfirmInfo().getDrawByVariable().getSelectedDrawType())) {//未选择自提
                    deliveryPrice = StringUtils.toDouble(mAdapter.getMyConfirmInfo().getVariablePostage());
                    allPrice = ArithUtil.add(allPrice, deliveryPrice);

                } else {//自提
                    deliveryPrice = 0;
                }

                // 判断是否 选中优惠，若有就减去优惠钱
                if (mAdapter.getMyConfirmInfo().getDrawByVariable().isSelectedDiscount() == 1) {
                    allPrice = ArithUtil.sub(allPrice, StringUtils.toDouble(mAdapter.getMyConfirmInfo().getDrawByVariable().getDiscountPrice()));
                }
            }

            // The regular group always adds its postage, whatever its selected draw type.
            if (mAdapter.getMyConfirmInfo().getDrawByRegular() != null) {
                deliveryPrice = StringUtils.toDouble(mAdapter.getMyConfirmInfo().getRegularPostage());
                allPrice = ArithUtil.add(allPrice, deliveryPrice);

                if (mAdapter.getMyConfirmInfo().getDrawByRegular().isSelectedDiscount() == 1) {
                    allPrice = ArithUtil.sub(allPrice, StringUtils.toDouble(mAdapter.getMyConfirmInfo().getDrawByRegular().getDiscountPrice()));
                }
            }


            // Owner and school groups add no postage and only subtract a selected discount.
            if (mAdapter.getMyConfirmInfo().getDrawByOwner() != null) {
                if (mAdapter.getMyConfirmInfo().getDrawByOwner().isSelectedDiscount() == 1) {
                    allPrice = ArithUtil.sub(allPrice, StringUtils.toDouble(mAdapter.getMyConfirmInfo().getDrawByOwner().getDiscountPrice()));
                }
            }

            if (mAdapter.getMyConfirmInfo().getDrawBySchool() != null) {
                if (mAdapter.getMyConfirmInfo().getDrawBySchool().isSelectedDiscount() == 1) {
                    allPrice = ArithUtil.sub(allPrice, StringUtils.toDouble(mAdapter.getMyConfirmInfo().getDrawBySchool().getDiscountPrice()));
                }
            }

            // Postage is skipped only when front desk "3" is selected, and deliveryPrice is then
            // reset to 0.
            if (mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null) {
                if (!"3".equals(mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getSelectedDrawType())) {//未选择前台
                    deliveryPrice = StringUtils.toDouble(mAdapter.getMyConfirmInfo().getSchoolAndRegularPostage());
                    allPrice = ArithUtil.add(allPrice, deliveryPrice);

                } else {//前台自提
                    deliveryPrice = 0;
                }

                // 判断是否 选中优惠，若有就减去优惠钱
                if (mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().isSelectedDiscount() == 1) {
                    allPrice = ArithUtil.sub(allPrice, StringUtils.toDouble(mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getDiscountPrice()));
                }
            }
        }

        return allPrice;
    }

    /**
     * 子项，选择 各个项目的选择box
     *
     * @param pos
     */
    private void selectDiscount(int pos) {
        try {
            if (mAdapter.getMyConfirmInfo() != null) {
                // pos indexes goodsByDraw, and the row's type decides which group's discount flag
                // flips between 1 and 0. Types "3" and "4" flip nothing here, though the total is
                // still recomputed.
                String postType = goodsByDraw.get(pos).getmType();
                if ("0".equals(postType)) {//type 0
                    if (mAdapter.getMyConfirmInfo().getDrawByRegular().isSelectedDiscount() == 1) {
                        mAdapter.getMyConfirmInfo().getDrawByRegular().setSelectedDiscount(0);
                    } else {//没有选中
                        mAdapter.getMyConfirmInfo().getDrawByRegular().setSelectedDiscount(1);
                    }
                } else if ("1".equals(postType)) {//type 1
                    if (mAdapter.getMyConfirmInfo().getDrawByOwner().isSelectedDiscount() == 1) {
                        mAdapter.getMyConfirmInfo().getDrawByOwner().setSelectedDiscount(0);
                    } else {//没有选中
                        mAdapter.getMyConfirmInfo().getDrawByOwner().setSelectedDiscount(1);
                    }

                } else if ("2".equals(postType)) {//type 2
                    if (mAdapter.getMyConfirmInfo().getDrawByVariable().isSelectedDiscount() == 1) {
                        mAdapter.getMyConfirmInfo().getDrawByVariable().setSelectedDiscount(0);
                    } else {//没有选中
                        mAdapter.getMyConfirmInfo().getDrawByVariable().setSelectedDiscount(1);
                    }
                }

                mAdapter.notifyDataSetChanged();
            }
            setTotalAllPrice(accountAllPrice());
        } catch (Exception e) {
            // Any exception, for instance from a group missing for the row's type, is only
            // printed, and the total is then left as it was.
            e.printStackTrace();
        }
    }

    /**
     * key1： 记录下点击时 选择地址的type
     */
    private String currentSelectAddressType;

    /**
     * 选择 地址
     *
     * @param pos
     */
    private void selectPostAddress(int pos) {
        // Remembered for onActivityResult and onSelectPostWayCallback, which both need to know
        // which row type started the action.
        currentSelectAddressType = goodsByDraw.get(pos).getmType();
        String postType = "";
        // postType tells the address picker what kind of address to list: types "0" and "1" pass
        // through, type "2" becomes "1" when its group has self pickup selected and "0" otherwise,
        // and type "4" becomes "3" or "0" the same way. Before confirmation data exists, the row's
        // own selected post type is used, defaulting to "0". An unknown type leaves postType
        // empty.
        if ("0".equals(currentSelectAddressType)) {
            postType = "0";
        } else if ("1".equals(currentSelectAddressType)) {
            postType = "1";
        } else if ("2".equals(currentSelectAddressType)) {//2
            // 当前每组的可以有 自提的 情况， 所以需要判断当前的code
            if (mAdapter.getMyConfirmInfo() != null && mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {//未获取到数据之前确定不了时
                if ("1".equals(mAdapter.getMyConfirmInfo().getDrawByVariable().getSelectedDrawType())) {
                    postType = "1";
                } else {
                    postType = "0";
                }
            } else {
                postType = OrderGoodsItem.getTargetSelectPostType(goodsByDraw, currentSelectAddressType);
                if (TextUtils.isEmpty(postType)) {
                    postType = "0";
                }
            }
        } else if ("3".equals(currentSelectAddressType)) {
            postType = "3";
        } else if ("4".equals(currentSelectAddressType)) {//4
            // 当前每组的可以有 自提的 情况， 所以需要判断当前的code
            if (mAdapter.getMyConfirmInfo() != null && mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null) {//未获取到数据之前确定不了时
                if ("3".equals(mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getSelectedDrawType())) {
                    postType = "3";
                } else {
                    postType = "0";
                }
            } else {
                postType = OrderGoodsItem.getTargetSelectPostType(goodsByDraw, currentSelectAddressType);
                if (TextUtils.isEmpty(postType)) {
                    postType = "0";
                }
            }
        }

        // For example a type "4" row with front desk "3" selected, or any type "3" row, returns
        // here without opening the picker.
        if ("3".equals(postType)) {//前台自提无需选择地址
            return;
        }

        // The chosen address comes back through onActivityResult under REQUEST_CODE_FOR_ADDRESS.
        Intent intent = new Intent(this, ManageAddressActivity.class);

        // 从哪里来地址码
        intent.putExtra("mFromWhere", "ConfirmOrderActivity");

        // 传递当前地址的 类型 1 为自提货
        intent.putExtra("POST_TYPE_KEY", postType);

        startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);
    }

    /**
     * 选择 配送方式
     *
     * @param pos
     */
    private void selectPostType(int pos) {
        try {
            // 当前的type
            currentSelectAddressType = goodsByDraw.get(pos).getmType();
            // Only type "2" and "4" rows open a delivery-way dialog; rows of other types ignore
            // the click.
            if ("2".equals(currentSelectAddressType)) {//2
                shareDialog = null;
                // A new dialog is built each time, full screen width at the bottom, and given the
                // row type so the callback can tell the groups apart.
                shareDialog = new SelectPostWayDialog(this, "2");
                shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
                shareDialog.setOnDepartmentItemClick(this);
                shareDialog.getWindow().setGravity(Gravity.BOTTOM);

                // 设置当前的mStatus
                if (mAdapter.getMyConfirmInfo() != null && mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {
                    // deliveryPrice is set from this group's postage only when confirmation data
                    // exists; otherwise the dialog shows whatever value the last calculation left,
                    // which starts at 0.
                    deliveryPrice = StringUtils.toDouble(mAdapter.getMyConfirmInfo().getVariablePostage());
                    shareDialog.setStatus(mAdapter.getMyConfirmInfo().getDrawByVariable().getSelectedDrawType());
                    shareDialog.setPostType(mAdapter.getMyConfirmInfo().getDrawByVariable().getPostType());
                }

                // Passed as text, so a postage of 6 shows as "6.0".
                shareDialog.setPostFee(deliveryPrice + "");
                shareDialog.show();
            } else if ("4".equals(currentSelectAddressType)) {//4
                shareDialog = null;
                shareDialog = new SelectPostWayDialog(this, "4");
                shareDialog.getWindow().getAttributes().width = MethodUtil.getScreenWidth(this);
                shareDialog.setOnDepartmentItemClick(this);
                shareDialog.getWindow().setGravity(Gravity.BOTTOM);

                // 设置当前的mStatus
                if (mAdapter.getMyConfirmInfo() != null && mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null) {
                    // Same as for type "2", but with the school-and-regular postage and selection.
                    deliveryPrice = StringUtils.toDouble(mAdapter.getMyConfirmInfo().getSchoolAndRegularPostage());
                    shareDialog.setStatus(mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getSelectedDrawType());
                    shareDialog.setPostType(mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getPostType());
                }

                shareDialog.setPostFee(deliveryPrice + "");
                shareDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交订单
     */
    private void submitOrders() {
        // 且判断 所有商品地址是否都有了对应地址 为空就提示
        boolean[] isReturn = {false};

        // The one-element array lets the lambda report a missing address, since a lambda cannot
        // assign a local variable. Nothing at all happens until confirmation data has arrived.
        if (mAdapter.getMyConfirmInfo() != null) {

            if (goodsByDraw != null && goodsByDraw.size() > 0) {
                Stream.of(goodsByDraw)
                        .filter(item -> item.getGoodsInfos() != null && item.getGoodsInfos().size() > 0)
                        .forEach(item -> {
                            // Only groups holding goods are checked. A return inside the lambda
                            // ends only the current row; later rows are still processed, so the
                            // flag is read after the loop.
                            AddressInfo addressInfo = item.getAddressInfo();
                            if ("3".equals(item.getmType())) {
                                // 3 不需要地址信息
                            } else if ("4".equals(item.getmType())) {
                                // For a type "4" row the row's own selection wins, else the
                                // group's; for example an empty row selection with group selection
                                // "3" means front desk, so no address is needed. Any other mode
                                // needs an address with a non-empty ID.
                                String postType = TextUtils.isEmpty(item.getSelectedPostType()) ? mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getSelectedDrawType() : item.getSelectedPostType();
                                if ("3".equals(postType)) {
                                    // 4类型的前台自提
                                } else {
                                    // 4 其他提交 就需要 地址信息
                                    if (addressInfo == null || TextUtils.isEmpty(addressInfo.getAddressID())) {
                                        showToast("请选择收货地址");
                                        isReturn[0] = true;
                                        return;
                                    }
                                }
                            } else {
                                // Types "0", "1" and "2" always need an address with a non-empty
                                // ID, including a type "2" row set to self pickup.
                                if (addressInfo == null || TextUtils.isEmpty(addressInfo.getAddressID())) {
                                    showToast("请选择收货地址");
                                    isReturn[0] = true;
                                    return;
                                }
                            }



                            // A row that passes the check copies its address into the matching
                            // group; type "3" gets the school address instead.
                            if ("0".equals(item.getmType())) {
                                setDrawByRegularAddress(addressInfo);
                            } else if ("1".equals(item.getmType())) {
                                setDrawByOwnerAddress(addressInfo);
                            } else if ("2".equals(item.getmType())) {
                                setDrawByVariableAddress(addressInfo);
                            } else if ("3".equals(item.getmType())) {
                                setDrawBySchoolAddress();
                            } else if ("4".equals(item.getmType())) {
                                setDrawBySchoolAndRegularAddress(addressInfo);
                            }
                        });
            }

            // A row without a required address stops submission after its toast; rows handled
            // before it may already have copied their addresses into groups.
            if (isReturn[0]) return;

            // Attaches each group's goods list and mirrors group addresses back to the rows before
            // the total is computed.
            responseOrderSetProducts(); // 在提交之前 先对我们的 商品进行一次配置更新
            // The total is computed after syncing so the submitted amount matches the groups'
            // current selections and discounts.
            double allMoney = accountAllPrice();

            showProgress(getString(R.string.loading_text));

            // All five groups go to the request, including any that are null; postage values are
            // passed as held in MyConfirmInfo.
            shopLogic.submitOrder(
                    mAdapter.getMyConfirmInfo().getDrawByVariable(),
                    mAdapter.getMyConfirmInfo().getDrawByRegular(),
                    mAdapter.getMyConfirmInfo().getDrawByOwner(),
                    mAdapter.getMyConfirmInfo().getDrawBySchool(),
                    mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular(),
                    allMoney + "",
                    mAdapter.getMyConfirmInfo().getVariablePostage(),
                    mAdapter.getMyConfirmInfo().getRegularPostage(),
                    mAdapter.getMyConfirmInfo().getSchoolAndRegularPostage());
        }
    }

    public void setTotalAllPrice(double allPrice) {
        // The value is rounded by MyUtil.roundNuM and inserted into the all_count string resource.
        mTvPrice.setText(getResources().getString(R.string.all_count, MyUtil.roundNuM(allPrice) + ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the address request with data is used; a cancelled pick
        // keeps the current address.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FOR_ADDRESS && data != null) {
            try {
                addressSetData = (AddressInfo) data.getSerializableExtra("addressInfo");
                // Needs currentSelectAddressType, which selectPostAddress set when it opened the
                // picker; a failed cast is caught and printed.
                if (addressSetData != null && currentSelectAddressType != null) {
                    updateAddressInfo(addressSetData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新相关地址
     *
     * @param addressSetData
     */
    private void updateAddressInfo(AddressInfo addressSetData) {
        // Addresses whose replaceStatus is not "1" go to delivery groups, chosen by the type of
        // the row that opened the picker. Type "2" and "4" rows update only when their group is
        // set to "0"; a type "0" row also updates groups "2" and "4" when they are set to "0",
        // plus the regular rows. A type "1" row changes no row here, though the refresh below
        // still runs.
        if (addressSetData != null && !"1".equals(addressSetData.getReplaceStatus())) {
            if ("2".equals(currentSelectAddressType)) {//2
                if (mAdapter.getMyConfirmInfo() != null && mAdapter.getMyConfirmInfo().getDrawByVariable() != null && "0".equals(mAdapter.getMyConfirmInfo().getDrawByVariable().getSelectedDrawType())) {
                    OrderGoodsItem.setTargetAddress(goodsByDraw, "2", addressSetData);
                    mAdapter.notifyDataSetChanged();
                }
            } else if ("4".equals(currentSelectAddressType)) {//4
                if (mAdapter.getMyConfirmInfo() != null && mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null && "0".equals(mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getSelectedDrawType())) {
                    OrderGoodsItem.setTargetAddress(goodsByDraw, "4", addressSetData);
                    mAdapter.notifyDataSetChanged();
                }
            } else if ("0".equals(currentSelectAddressType)) {//0
                if (mAdapter.getMyConfirmInfo() != null && mAdapter.getMyConfirmInfo().getDrawByVariable() != null && "0".equals(mAdapter.getMyConfirmInfo().getDrawByVariable().getSelectedDrawType())) {
                    OrderGoodsItem.setTargetAddress(goodsByDraw, "2", addressSetData);
                    mAdapter.notifyDataSetChanged();
                }

                if (mAdapter.getMyConfirmInfo() != null && mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null && "0".equals(mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getSelectedDrawType())) {
                    OrderGoodsItem.setTargetAddress(goodsByDraw, "4", addressSetData);
                    mAdapter.notifyDataSetChanged();
                }

                if (mAdapter.getMyConfirmInfo() != null && mAdapter.getMyConfirmInfo().getDrawByRegular() != null) {
                    OrderGoodsItem.setTargetAddress(goodsByDraw, "0",addressSetData);
                    mAdapter.notifyDataSetChanged();
                }
            }

        } else if (addressSetData != null && "1".equals(addressSetData.getReplaceStatus())) {
            // 同步更新 variable（自提时）和 owner 的地址

            if (mAdapter.getMyConfirmInfo() != null && mAdapter.getMyConfirmInfo().getDrawByVariable() != null && "1".equals(mAdapter.getMyConfirmInfo().getDrawByVariable().getSelectedDrawType())) {
                // With replaceStatus "1" the address goes to variable rows only while that group
                // is set to self pickup, and to owner rows whenever the owner group exists; the
                // total is then recomputed from the postage already held.
                OrderGoodsItem.setTargetAddress(goodsByDraw, "2", addressSetData);
                mAdapter.notifyDataSetChanged();
            }
            if (mAdapter.getMyConfirmInfo() != null && mAdapter.getMyConfirmInfo().getDrawByOwner() != null) {
                OrderGoodsItem.setTargetAddress(goodsByDraw, "1", addressSetData);
                mAdapter.notifyDataSetChanged();
            }

            setTotalAllPrice(accountAllPrice()); // 重新计算运费
        }

        // Every non-null address triggers a new confirmation request with its ID, whose response
        // reapplies defaults, row addresses and the total. A null address skips all branches,
        // including this request.
        if (addressSetData != null) {
            refreshData(addressSetData.getAddressID());
        }

    }

    @Override
    public void onItemClick(View view, int pos) {
        // The clicked view's id picks the action and pos is used as an index into goodsByDraw;
        // clicks on other ids do nothing.
        int rid = view.getId();
        switch (rid) {
            case R.id.rb_all_select:// 选择 优惠
                selectDiscount(pos);
                break;

            case R.id.activity_my_order_detail_address_rl:// 选择 地址
                selectPostAddress(pos);
                break;

            case R.id.rl_cost_price:// 选择 配送方式
                selectPostType(pos);
                break;
        }
    }

    /**
     * 选择配送方式后的回调
     *
     * @param type    分组类型
     * @param mStatus 选中的配送方式
     */
    @Override
    public void onSelectPostWayCallback(String type, String mStatus) {
        // Before confirmation data exists only the row's selected post type is recorded. Otherwise
        // the row's selection is stored, and when it differs from the group's current selection
        // the row's address is switched to fit the new mode.
        if (mAdapter.getMyConfirmInfo() != null) {
            if ("2".equals(type) && mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {//variable
                OrderGoodsItem.setTargetSelectedPostType(goodsByDraw, currentSelectAddressType, mStatus);

                String drawByVariableType = mAdapter.getMyConfirmInfo().getDrawByVariable().getSelectedDrawType();
                // mStatus must not be null. Switching to self pickup "1" clears the row's address,
                // and also clears addressSetData when the previous mode was express "0"; switching
                // back restores addressSetData, which is null if it was cleared before. For
                // example "0" to "1" and back to "0" leaves the row without an address until one
                // is picked.
                if (!mStatus.equals(drawByVariableType)) {
                    if ("1".equals(mStatus)) {//当前选中自提
                        if ("0".equals(drawByVariableType)) {
                            addressSetData = null; //之前为快递时清空地址
                        }
                        OrderGoodsItem.setTargetAddress(goodsByDraw, currentSelectAddressType, null);
                    } else {
                        if ("1".equals(drawByVariableType)) {
                            addressSetData = null; //之前为自提时清空地址
                        }
                        OrderGoodsItem.setTargetAddress(goodsByDraw, currentSelectAddressType, addressSetData);
                    }
                }

                // The group's selection is updated last, after the comparison above has used the
                // old value.
                mAdapter.getMyConfirmInfo().getDrawByVariable().setSelectedDrawType(mStatus);
            } else if ("4".equals(type) && mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null) {//4
                OrderGoodsItem.setTargetSelectedPostType(goodsByDraw, currentSelectAddressType, mStatus);

                String drawBySchoolAndRegularType = mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getSelectedDrawType();
                if (!mStatus.equals(drawBySchoolAndRegularType)) {
                    // Switching to front desk "3" puts the school address on the row, built fresh
                    // only when leaving "0"; from any other mode the current addressSetData is
                    // applied. Leaving "3" clears addressSetData before it is applied.
                    if ("3".equals(mStatus)) {//当前选中前台 地址设为学校
                        if ("0".equals(drawBySchoolAndRegularType)) {
                            addressSetData = getMySchoolAddress();//之前为快递时才替换
                        }
                        OrderGoodsItem.setTargetAddress(goodsByDraw, currentSelectAddressType, addressSetData);
                    } else {
                        if ("3".equals(drawBySchoolAndRegularType)) {
                            addressSetData = null; //之前为前台时清空地址
                        }
                        OrderGoodsItem.setTargetAddress(goodsByDraw, currentSelectAddressType, addressSetData);
                    }
                }
                mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().setSelectedDrawType(mStatus);
            }
        } else {
            OrderGoodsItem.setTargetSelectedPostType(goodsByDraw, currentSelectAddressType, mStatus);
        }

        // The total follows the new selection, since accountAllPrice adds or drops postage by the
        // selected draw type.
        mAdapter.notifyDataSetChanged();
        setTotalAllPrice(accountAllPrice()); // 重新计算运费
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {

            case R.id.confirmOrderDetailInfor: {// confirm信息
                hideProgress();
                if (checkResponseFinish(msg)) {
                    InfoResult<MyConfirmInfo> infor = (InfoResult<MyConfirmInfo>) msg.obj;
                    MyConfirmInfo response = infor.getData();
                    if (response != null) {
                        if (response.getDrawByVariable() != null) {
                            // Empty selections get defaults from the rows: the variable group
                            // follows its row's selected post type ("1", or else "0"), and a
                            // current address with replaceStatus "1" forces self pickup "1" even
                            // over the server's value.
                            if (TextUtils.isEmpty(response.getDrawByVariable().getSelectedDrawType())){
                                if ("1".equals(OrderGoodsItem.getTargetSelectPostType(goodsByDraw,"2"))){
                                    response.getDrawByVariable().setSelectedDrawType("1");
                                } else {
                                    response.getDrawByVariable().setSelectedDrawType("0");
                                }
                            }
                            if (addressSetData != null && "1".equals(addressSetData.getReplaceStatus())) {
                                response.getDrawByVariable().setSelectedDrawType("1");
                            }
                        }

                        // The regular group defaults to "0", the school group to "3", and the
                        // school-and-regular group follows its row ("3", or else "0").
                        if (response.getDrawByRegular() != null && TextUtils.isEmpty(response.getDrawByRegular().getSelectedDrawType())) {
                            response.getDrawByRegular().setSelectedDrawType("0");
                        }

                        if (response.getDrawBySchool() != null && TextUtils.isEmpty(response.getDrawBySchool().getSelectedDrawType())) {
                            response.getDrawBySchool().setSelectedDrawType("3");
                        }

                        if (response.getDrawBySchoolAndRegular() != null && TextUtils.isEmpty(response.getDrawBySchoolAndRegular().getSelectedDrawType())) {
                            if ("3".equals(OrderGoodsItem.getTargetSelectPostType(goodsByDraw, "4"))){
                                response.getDrawBySchoolAndRegular().setSelectedDrawType("3");
                            } else {
                                response.getDrawBySchoolAndRegular().setSelectedDrawType("0");
                            }
                        }

                        // The owner group is always set to "1", and an empty one is created when
                        // any goods had drawType "1" but the server returned none.
                        if (response.getDrawByOwner() != null) {
                            response.getDrawByOwner().setSelectedDrawType("1");
                        }

                        if (needInitDrawByOwnerByHandle && response.getDrawByOwner() == null) {//设置
                            DrawByVariableInfo drawByOwner = new DrawByVariableInfo();
                            drawByOwner.setSelectedDrawType("1");
                            response.setDrawByOwner(drawByOwner);
                        }

                        // From here on MyConfirmInfo is available to the rest of the class; row
                        // addresses are then copied into the groups, mirrored back to the rows,
                        // and the total is recalculated.
                        mAdapter.setMyConfirmInfo(response);

                        AddressInfo mData0Address = OrderGoodsItem.getTargetAddress(goodsByDraw, "0");
                        AddressInfo mData1Address = OrderGoodsItem.getTargetAddress(goodsByDraw, "1");
                        AddressInfo mData2Address = OrderGoodsItem.getTargetAddress(goodsByDraw, "2");
                        OrderGoodsItem.getTargetAddress(goodsByDraw, "3");
                        AddressInfo mData4Address = OrderGoodsItem.getTargetAddress(goodsByDraw, "4");

                        setDrawByRegularAddress(mData0Address);
                        setDrawByOwnerAddress(mData1Address);
                        setDrawByVariableAddress(mData2Address);
                        setDrawBySchoolAddress();
                        setDrawBySchoolAndRegularAddress(mData4Address);

                        responseOrderSetProducts();
                        setTotalAllPrice(accountAllPrice());
                    } else {
                        // A response without data shows this alert; confirming it clears the
                        // user's stored shipping address and closes the screen.
                        MaterialDialogUtil.showAlert(this, "小舟同学服务升级中，请稍后再试", view -> {
                            MyDroid.getsInstance().getUserInfo().setShippingAddress(null);
                            finish();
                        });
                    }
                }
                break;
            }

            case R.id.getLoginUserInfo:// 获取用户信息
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    responseUserData(msg);
                }
                break;

            case R.id.submitOrder: {// 提交订单
                hideProgress();
                if (checkResponse(msg)) {
                    try {
                        // The price is recomputed from current state rather than reused from
                        // submission, and the order ID is read from the "orderID" field of the
                        // response data.
                        double allPrice = accountAllPrice();
                        InfoResult<String> infoResult = (InfoResult<String>) msg.obj;
                        String orderID = getValueByJsonObject(infoResult.getData(), "orderID");
                        Intent mIntent = new Intent(this, PaymentMethodActivity.class);
                        mIntent.putExtra("orderID", orderID);
                        mIntent.putExtra("price", String.valueOf(allPrice));
                        mIntent.putExtra("orderType", "0");
                        startActivity(mIntent);
                        // This screen closes once the payment screen has been started.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            }
        }
    }

    /**
     * 地址更新delete update <br/>
     * 如果它就是当前的地址那就更新，否则不更新。
     *
     * @param addressEven
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ShoppingAddressEven addressEven) {
        // Events arriving while the screen is finishing are ignored. Both branches compare by
        // address ID and need the event's address, its ID and the current address's ID to be
        // non-null.
        if (isFinishing()) return;
        if (Constants.ADDRESS_DEL.equals(addressEven.getHandleType())) {//delete 成功
            // Deletion strips the address from every row holding the same ID.
            AddressInfo addressInfo = addressEven.getAddressInfo();

            for (int i = 0; i < goodsByDraw.size(); i++) {
                OrderGoodsItem orderGoodsItem = goodsByDraw.get(i);
                if (orderGoodsItem.getAddressInfo() != null) {
                    if (addressInfo.getAddressID().equals(orderGoodsItem.getAddressInfo().getAddressID())) {
                        orderGoodsItem.setAddressInfo(null);
                    }
                }

            }

            // If it was the current address it is dropped; updateAddressInfo(null) then changes
            // nothing and sends no new request.
            if (addressSetData != null && addressSetData.getAddressID().equals(addressInfo.getAddressID())) {
                addressSetData = null;//默认 null 则在刷新之前不需要去使用此地址
                updateAddressInfo(null);
            }
        } else if (Constants.ADDRESS_UPDATE.equals(addressEven.getHandleType())) {// update 成功
            // An update replaces the address object on every row with the same ID.
            AddressInfo addressInfo = addressEven.getAddressInfo();

            for (int i = 0; i < goodsByDraw.size(); i++) {
                OrderGoodsItem orderGoodsItem = goodsByDraw.get(i);
                if (orderGoodsItem.getAddressInfo() != null) {
                    if (addressInfo.getAddressID().equals(orderGoodsItem.getAddressInfo().getAddressID())) {
                        orderGoodsItem.setAddressInfo(addressInfo);
                    }
                }
            }

            // If it was the current address, updateAddressInfo applies it according to the last
            // picked row type, if any, and requests fresh confirmation data.
            if (addressSetData != null && addressSetData.getAddressID().equals(addressInfo.getAddressID())) {
                addressSetData = addressInfo;
                updateAddressInfo(addressInfo);
            }
        }
    }

    /**
     * 弹出提示后关闭页面
     *
     * @param msg
     */
    @Override
    protected void finishAlert(String msg) {
        // The base class handles the message first, then this screen shows its own alert and
        // closes when it is confirmed.
        super.finishAlert(msg);
        MaterialDialogUtil.showAlert(this, msg, view -> finish());
    }

    /**
     * 获取更新后的用户数据
     *
     * @param msg
     */
    private void responseUserData(Message msg) {
        InfoResult<UserInfo> infoResult = (InfoResult<UserInfo>) msg.obj;
        if (infoResult.getData() != null) {
            UserInfo userInfo = infoResult.getData();
            if (userInfo != null) {
                // The fresh user record gets the current token before it is saved.
                userInfo.setToken(MyDroid.getsInstance().getUserInfo().getToken());
                MyDroid.getsInstance().saveLoginUser(userInfo);
                // Its shipping address becomes the current one; groups are rebuilt only when there
                // is one, and confirmation data is requested in every branch, with an empty ID
                // when no address is known.
                addressSetData = userInfo.getShippingAddress();
                if (addressSetData != null) {
                    generateGoods();
                }
                refreshData(addressSetData != null ? addressSetData.getAddressID() : "");
            } else {
                //理论不可能
                addressSetData = null;
                refreshData(addressSetData != null ? addressSetData.getAddressID() : "");
            }
        } else {
            addressSetData = null;//刷新地址数据
            refreshData(addressSetData != null ? addressSetData.getAddressID() : "");
        }
    }

    /**
     * 提交订单之前 收集相关我们的商品信息，并且刷新地址信息，以确定提交的订单有效。
     */
    private void responseOrderSetProducts() {

        // 所有的地址 进行更新，否则在点开地址列表之后 就会导致地址丢失
        if (mAdapter.getMyConfirmInfo().getDrawByRegular() != null) {
            // Each group present gets the goods of rows with its type, and its address is written
            // back to those rows, so the group's address becomes the one the rows show.
            // MyConfirmInfo must already be set.
            List<GoodsInfo> list = OrderGoodsItem.getItemGoodsInfo(goodsByDraw, "0");
            mAdapter.getMyConfirmInfo().getDrawByRegular().setBuyGoodsList(list);
            OrderGoodsItem.setTargetAddress(goodsByDraw, "0", mAdapter.getMyConfirmInfo().getDrawByRegular().getAddressInfo());
        }
        if (mAdapter.getMyConfirmInfo().getDrawByOwner() != null) {
            List<GoodsInfo> list = OrderGoodsItem.getItemGoodsInfo(goodsByDraw, "1");
            mAdapter.getMyConfirmInfo().getDrawByOwner().setBuyGoodsList(list);
            OrderGoodsItem.setTargetAddress(goodsByDraw, "1", mAdapter.getMyConfirmInfo().getDrawByOwner().getAddressInfo());
        }
        if (mAdapter.getMyConfirmInfo().getDrawByVariable() != null) {
            List<GoodsInfo> list = OrderGoodsItem.getItemGoodsInfo(goodsByDraw, "2");
            mAdapter.getMyConfirmInfo().getDrawByVariable().setBuyGoodsList(list);
            OrderGoodsItem.setTargetAddress(goodsByDraw, "2", mAdapter.getMyConfirmInfo().getDrawByVariable().getAddressInfo());
        }
        if (mAdapter.getMyConfirmInfo().getDrawBySchool() != null) {
            List<GoodsInfo> list = OrderGoodsItem.getItemGoodsInfo(goodsByDraw, "3");
            mAdapter.getMyConfirmInfo().getDrawBySchool().setBuyGoodsList(list);
            // Once setDrawBySchoolAddress has run, this puts the school address built from the
            // user's school on type "3" rows.
            OrderGoodsItem.setTargetAddress(goodsByDraw, "3", mAdapter.getMyConfirmInfo().getDrawBySchool().getAddressInfo());
        }
        if (mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular() != null) {
            List<GoodsInfo> list = OrderGoodsItem.getItemGoodsInfo(goodsByDraw, "4");
            mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().setBuyGoodsList(list);
            OrderGoodsItem.setTargetAddress(goodsByDraw, "4", mAdapter.getMyConfirmInfo().getDrawBySchoolAndRegular().getAddressInfo());
        }

        mAdapter.notifyDataSetChanged();// 地址变化后刷新列表
    }
}
