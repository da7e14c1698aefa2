/*
 * Shows the signed-in user's delivery addresses, filtered by the POST_TYPE_KEY extra, and lets the
 * user set a default, edit, delete or add one, or pick one to hand back to the calling screen.
 * afterSetContentView registers the logic objects, reads the extras, builds the views and requests
 * the list. Replies come back through onResponse, keyed by msg.what: a list reply goes through
 * refreshData into getExpressList, which filters it into addressInfos. A manage reply either
 * reloads the list or rolls back a local change. The fields mType, currentPosition and delPosition
 * are set just before a manage request, and onResponse reads them to decide what the reply means.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ShoppingAddressEven;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.AddressInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.ManageAddressAdapter;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理收货地址
 */
public class ManageAddressActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * Sends the list and manage requests; the reply to each one comes back through onResponse.
     */
    private CenterLogic centerLogic;

    private Button addBtn; //添加按钮

    /**
     * Tapping this row opens SelectAddressActivity; initView hides it when postType is "0" or "4".
     */
    private RelativeLayout selectRl;

    private XRecyclerView addressRecyclerView;

    private ManageAddressAdapter addressAdapter;

    //内容数据
    private List<AddressInfo> addressInfos = new ArrayList<>();

    //页数
    private int pageNO = 1;

    /**
     * Shown only when the filtered list has no rows.
     */
    private View emptyView;

    //从哪里跳转过来的
    private String mFromWhere;

    /**
     * The last manage action sent, ADDRESS_UPDATE or ADDRESS_DEL, which onResponse uses to decide
     * how to treat the manageDeliveryAddress reply.
     */
    private String mType;

    /**
     * Index of the row whose default flag was just toggled, so a rejected reply can flip that flag
     * back.
     */
    private int currentPosition;

    /**
     * Index of the row being deleted, read in refreshDelData once the server accepts the delete.
     */
    private int delPosition;

    /**
     * Used only to refresh the user's details after each list load.
     */
    private MsgLogic msgLogic;

    //获取数据类型（0:可替换地址  1：原样退回地址 2:全部地址   4普通）
    private String postType;


    private int mPosition = -1;          // 选中的条目

    /**
     * Matched in onRequestPermissionsResult to find the storage request made in getPermissions.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));

        // The calling screen's name; it picks the title bar, the item layout and whether the
        // confirm button returns a result.
        mFromWhere = getIntent().getStringExtra("mFromWhere");

        // A missing value is replaced with "2" in initView before the adapter is built.
        postType = getIntent().getStringExtra("POST_TYPE_KEY");

        initView();

        initData(false);
    }

    private void initView() {
        // If mFromWhere is empty, no title bar is set up here at all.
        if (!TextUtils.isEmpty(mFromWhere)) {
            if (mFromWhere.equals("MyOrderActivity")) {
                setTitleBar(true, R.string.activity_manage_address_title, false);
            } else {
                setTitleBar(true, R.string.activity_manage_address_title, true);
                setRightEditText(getString(R.string.confirm_message));

                rightEditBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm hands the selected row back and clears the selection; if no row
                        // is selected it only shows a prompt.
                        if (mPosition != -1) {
                            SelfMentionOrExpress(mPosition);
                            mPosition = -1;
                        } else {
                            showToast("请选择一个收货地址");
                        }

                    }
                });
            }
        }

        selectRl = findViewById(R.id.activity_manage_address_select_rl);

        addBtn = findViewById(R.id.activity_manage_address_add_btn);

        addressRecyclerView = findViewById(R.id.activity_manage_address_rv);

        emptyView = findViewById(R.id.empty_view_rl);

        // Empty becomes "2", which shows every address with both controls; "0" and "4" hide the
        // select row; "1" hides the add button.
        if (TextUtils.isEmpty(postType)) {
            postType = "2";
        } else if ("0".equals(postType) || "4".equals(postType)) {
            selectRl.setVisibility(View.GONE);
        } else if ("1".equals(postType)) {
            addBtn.setVisibility(View.GONE);
        }

        // Must run after postType is settled, because the adapter is built with its value.
        initRecyclerView();

        selectRl.setOnClickListener(this);
        addBtn.setOnClickListener(this);
    }

    /**
     * showPromt is passed on to the list request; if there is no user info, nothing is requested
     * and no progress is shown.
     */
    private void initData(boolean showPromt) {
        if (MyDroid.getsInstance().getUserInfo() != null) {
            showProgress(getString(R.string.loading_text));

            centerLogic.deliveryAddressList(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(), showPromt);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager addressManager = new LinearLayoutManager(this);

        addressManager.setOrientation(LinearLayoutManager.VERTICAL);

        addressRecyclerView.setLayoutManager(addressManager);
        addressRecyclerView.setRefreshProgressStyle(22);
        addressRecyclerView.setLoadingMoreProgressStyle(7);
        addressRecyclerView.setArrowImageView(R.mipmap.ic_arrow);

        // Callers from MyOrderActivity get the older item layout, and every other caller gets the
        // new one.
        if ("MyOrderActivity".equals(mFromWhere)) {
            addressAdapter = new ManageAddressAdapter(this, addressInfos, postType, R.layout.item_my_manage_address_layout);
        } else {
            addressAdapter = new ManageAddressAdapter(this, addressInfos, postType, R.layout.item_new_my_manage_address_layout);

        }

        addressAdapter.setFormWhere(mFromWhere);

        addressAdapter.setItemCliclkListener(this);
        addressRecyclerView.setAdapter(addressAdapter);
        // Paging and pull-to-refresh are off, so the whole list comes from a single request.
        addressRecyclerView.setLoadingMoreEnabled(false);
        addressRecyclerView.setPullRefreshEnabled(false);
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.deliveryAddressList:
                hideProgress();
                refreshData(msg);
                break;
            case R.id.manageDeliveryAddress:
                hideProgress();
                try {
                    // On success a delete first removes the row locally, then either action
                    // reloads the full list from the server.
                    if (checkResponse(msg)) {
                        if (mType != null) {
                            if (mType.equals(Constants.ADDRESS_DEL)) {
                                refreshDelData(msg);
                            }
                        }
                        initData(true);

                    } else {
                        // This branch runs when the server rejects the request. For a default
                        // change it restores the in-memory default flag of the row at
                        // currentPosition, then redraws.
                        if (Constants.ADDRESS_UPDATE.equals(mType)) {
                            // The flag is flipped back the other way, which undoes the flip made
                            // in updateNomalAddressData.
                            if ("1".equals(addressInfos.get(currentPosition).getNormalStatus())) {
                                addressInfos.get(currentPosition).setNormalStatus("0");  //修改内存中的status
                            } else {
                                addressInfos.get(currentPosition).setNormalStatus("1");  //修改内存中的status
                            }
                        }
                        emptyView.setVisibility((addressInfos != null && addressInfos.size() > 0) ? View.GONE : View.VISIBLE);
                        addressAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        hideSoftKeyBoard();
        // Repeated quick taps are dropped by the debounce check.
        if (v == null || MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.activity_manage_address_select_rl:
                // Uses the same request code as add and edit, so onActivityResult reloads the list
                // only when REFRESHLIST comes back true.
                startActivityForResult(new Intent(this, SelectAddressActivity.class), Constants.ADDPARENTREQUESCODE);
                break;
            case R.id.activity_manage_address_add_btn:
                initPermissions();
                break;
        }
    }

    /**
     * 增加动态权限配置
     */
    private void initPermissions() {

        getPermissions();

    }

    /**
     * 请求权限
     */
    private void getPermissions() {

        // Below API 23 the permission is granted at install time, so the add screen opens right
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without storage permission the add screen is not opened here; the flow continues in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //申请WRITE_EXTERNAL_STORAGE权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_PERMISSION_REQUEST);
            } else {
                //新增收货地址
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("sType", Constants.ADDRESS_ADD);
                startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
            }
        } else {
            Intent intent = new Intent(this, AddAddressActivity.class);
            intent.putExtra("sType", Constants.ADDRESS_ADD);
            startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
        }

    }

    /**
     * 申请权限后的回调
     * <p>
     * 参数1 requestCode：申请码
     * 参数2 permissions：权限数组
     * 参数3 grantResults:申请结果数组(里面都是int类型) 里面存储了是否允许该权限的申请(允许-> 0  不允许->负数(-1))  跟申请的数组是相对应的
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == GET_PERMISSION_REQUEST) {

            // An empty result array, such as from an interrupted request, does nothing.
            if (grantResults.length >= 1) {

                boolean writeStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;//PERMISSION_GRANTED 0

                if (!writeStorage) {

                    Toast.makeText(this, "请到设置中-开启应用的存储权限", Toast.LENGTH_LONG).show();

                } else {           // 打开权限

                    //新增收货地址
                    Intent intent = new Intent(this, AddAddressActivity.class);
                    intent.putExtra("sType", Constants.ADDRESS_ADD);
                    startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);

                    onResume();
                }

            }
        }

    }


    @Override
    public void onItemClick(View v, int position) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.item_my_manage_address_cb:
            case R.id.item_my_manage_address_cb_ll: {
                // The checkbox and the layout around it both toggle the default address.
                updateNomalAddressData(position);
            }
            break;
            case R.id.item_my_manage_address_edit_ll: {
                editAddress(position);
            }
            break;
            case R.id.item_my_manage_address_del_ll: {
                showConfirmGoodsDialog(position);

            }
            break;

            case R.id.rb_select:
            case R.id.ll_parent_item: {   //单选框 外面嵌套布局  LinearLayout
                // Tapping an unselected row selects it; for example, with mPosition -1, tapping
                // row 2 sets it to 2, and tapping row 2 again sets it back to -1. The adapter gets
                // the tapped position either way.
                if (mPosition == position) {
                    mPosition = -1;          // 再次点击取消选中
                } else {
                    mPosition = position;
                }
                addressAdapter.setSelect(position);
            }
            break;

            default:
                break;

        }
    }


    public void SelfMentionOrExpress(int position) {
        // For any other caller this does nothing, and the screen stays open.
        if ("ConfirmOrderActivity".equals(mFromWhere)||"ShopFragment".equals(mFromWhere)) {
            Intent i = new Intent();
            i.putExtra("addressInfo", addressInfos.get(position));
            setResult(RESULT_OK, i);
            finish();
        }
    }

    private void editAddress(int pos) {
        if (addressInfos != null) {
            AddressInfo addressInfo = addressInfos.get(pos);
            if (addressInfo != null) {
                // The add screen opens in update mode with the chosen row; a reload happens only
                // if it reports REFRESHLIST.
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("addressInfo", addressInfo);
                intent.putExtra("sType", Constants.ADDRESS_UPDATE);
                startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
            }
        }
    }

    private void showConfirmGoodsDialog(final int postion) {
        // Only the positive button deletes; the negative button just closes the dialog.
        MaterialDialogUtil.getDialogCtrlView(this, false).getBuilder()
                .content(R.string.activity_manage_address_del_promt)
                .positiveText(getResources().getString(R.string.activity_manage_address_del_btn))
                .positiveColorRes(R.color.red)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        delAddress(postion);
                    }
                }).negativeText(getResources().getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void refreshData(Message msg) {
        //数据解析
        if (checkResponse(msg)) {
            InfoResult obj = (InfoResult) msg.obj;
            if (obj.getData() != null) {
                List<AddressInfo> iAddressInfos = (List<AddressInfo>) obj.getData();
                getExpressList(iAddressInfos);
            }
        }
    }

    /**
     * 按postType筛选收货地址
     */
    private void getExpressList(List<AddressInfo> iAddressInfos) {
        // Old indices become invalid once the list is rebuilt, so the selection is cleared along
        // with the rows.
        addressInfos.clear();
        mPosition = -1;
        addressAdapter.setSelect(-1);

        for (int i = 0; i < iAddressInfos.size(); i++) {

            AddressInfo address = iAddressInfos.get(i);
            // "4" and "2" keep every row, "0" keeps rows whose replaceStatus is "0", and "1" keeps
            // rows whose replaceStatus is "1". For example, replaceStatus values "0","1","0" with
            // postType "0" keep two rows; any other postType keeps none.
            if (postType.equals("4") || (postType.equals("0") && "0".equals(address.getReplaceStatus()))) {
                addressInfos.add(address);
            } else if (postType.equals("1") && "1".equals(address.getReplaceStatus())) {
                //原样退回地址
                addressInfos.add(address);
            } else if (postType.equals("2")) {
                addressInfos.add(address);
            }
        }

        emptyView.setVisibility((addressInfos != null && addressInfos.size() > 0) ? View.GONE : View.VISIBLE);
        msgLogic.getUserDetailInfo(); // 更新个人中心的信息
        addressAdapter.notifyDataSetChanged();
    }


    private void refreshDelData(Message msg) {
        //数据解析
        if (checkResponse(msg)) {
            showToast("删除成功");
            // The row is read before it is removed, so the event carries the deleted address.
            AddressInfo addressInfo = addressInfos.get(delPosition);
            ShoppingAddressEven event = new ShoppingAddressEven(addressInfo, Constants.ADDRESS_DEL);
            EventBus.getDefault().post(event);
            addressInfos.remove(delPosition);
            // Indices shift after a removal, so the selection is cleared.
            mPosition = -1;
            addressAdapter.setSelect(-1);
            addressAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 管理收货地址【普通】
     */
    private void updateNomalAddressData(int pos) {
        if (addressInfos != null) {
            // Saved so a rejected reply can roll back this row's flag.
            currentPosition = pos;
            AddressInfo addressInfo = addressInfos.get(pos);
            //判断是否是可替换地址
            if ("1".equals(addressInfo.getReplaceStatus())) {
                showToast(getString(R.string.activity_manage_address_delivery_promt));
                return;
            }
            // Toggle: "0" becomes "1", and any other value, including null or empty, becomes "0".
            // The local row takes the new flag here, and a rejected response restores it.
            String nomalStatus = "0".equals(addressInfo.getNormalStatus()) ? "1" : "0";
            if (addressInfo != null) {
                // Tells onResponse to treat the reply as a default change.
                mType = Constants.ADDRESS_UPDATE;
                addressInfo.setNormalStatus(nomalStatus);
                showProgress(getString(R.string.loading_text));
                // Every field is sent unchanged except the new normalStatus.
                centerLogic.manageDeliveryAddress(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), Constants.ADDRESS_UPDATE,
                        addressInfo.getAddressID(), addressInfo.getAddressUserName(), addressInfo.getAddressUserPhone(), nomalStatus, addressInfo.getReplaceStatus(), addressInfo.getAddressName(), addressInfo.getAddressArea(), addressInfo.getAddressDetailArea());
            }
        }
    }

    private void delAddress(int pos) {
        // Saved before the request, because the reply uses it to pick which row to remove.
        delPosition = pos;
        if (addressInfos != null) {
            AddressInfo addressInfo = addressInfos.get(pos);
            if (addressInfo != null) {
                mType = Constants.ADDRESS_DEL;
                showProgress(getString(R.string.loading_text));
                // The row's current normalStatus is sent as it stands, since only the delete
                // action matters here.
                centerLogic.manageDeliveryAddress(MyDroid.getsInstance().getUserInfo().getUserID(), MyDroid.getsInstance().getUserInfo().getuRole(), Constants.ADDRESS_DEL,
                        addressInfo.getAddressID(), addressInfo.getAddressUserName(), addressInfo.getAddressUserPhone(), addressInfo.getNormalStatus(), addressInfo.getReplaceStatus(), addressInfo.getAddressName(), addressInfo.getAddressArea(), addressInfo.getAddressDetailArea());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.ADDPARENTREQUESCODE:
                try {
                    // data is null when the child screen finished without setting a result, and
                    // then nothing reloads.
                    if (data != null) {
                        boolean result = data.getBooleanExtra(Constants.REFRESHLIST, false);
                        if (result) {
                            initData(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
