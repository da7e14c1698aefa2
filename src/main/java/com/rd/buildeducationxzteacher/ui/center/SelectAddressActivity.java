/*
 * A form for adding a delivery address, with the name and phone fields prefilled from the
 * logged-in user. Tapping the area field or its arrow asks for fine location permission, and once
 * it is granted opens SelectAreaActivity for a result. The coordinates that come back start a
 * replaceList request whose ReplaceInfo entries fill the list. Tapping an entry toggles it as
 * sSelectedInfo. Saving checks the name, the phone and the selection, then sends
 * manageDeliveryAddress; when that succeeds the activity returns RESULT_OK with REFRESHLIST set to
 * true and closes.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.ReplaceInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.SelectAddressAdapter;
import com.rd.buildeducationxzteacher.util.MyUtil;
import com.rd.buildeducationxzteacher.util.runtimepermissions.PermissionsManager;
import com.rd.buildeducationxzteacher.util.runtimepermissions.PermissionsResultAction;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//新增地址

public class SelectAddressActivity extends BasicActivity implements View.OnClickListener, OnItemClickListener {


    //收货人姓名
    private EditText nameTv;
    //手机号
    private EditText phoneTv;
    //地区
    private TextView addressAreaTv;

    /**
     * Pull refresh and load more are both turned off, so only getResult fills this list.
     */
    private XRecyclerView addressRecyclerView;

    private SelectAddressAdapter addressAdapter;

    private List<ReplaceInfo> addressInfos = new ArrayList<>();

    /**
     * Requested at runtime before the area picker opens.
     */
    private String[] permissions = {"android.permission.ACCESS_FINE_LOCATION"};

    private CenterLogic centerLogic;

    /**
     * Set from the area picker's result; replaceList is sent only when both are non-empty.
     */
    private String sLongitude;
    private String sLatitude;

    /**
     * Copied from the area picker's result extras; only sAddressArea is shown in the form.
     */
    private String sAddressName;
    private String sAddressArea;
    private String sAddressDetail;

    /**
     * The entry the user has checked, or null when none is; save refuses to send while it is null,
     * and each new search clears it.
     */
    private ReplaceInfo sSelectedInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register(this);
        // The logic must be registered before any click can reach save or getSelectList.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
        initView();
        initData();
    }

    /**
     * On grant the area picker opens; on denial nothing happens and the user stays on the form.
     */
    @TargetApi(23)
    private void requestPermissions() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                selectArea();
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    private void initView() {
        // The right title button becomes Save; its clicks reach onClick under
        // title_right_edit_btn.
        setTitleBar(true, R.string.activity_select_address_title, true);
        setRightEditText(getString(R.string.save_text));
        setRightListener(this);

        nameTv = findViewById(R.id.activity_add_address_receiver_et);
        phoneTv = findViewById(R.id.activity_add_address_phone_et);
        addressAreaTv = findViewById(R.id.activity_add_address_now_tv);
        addressRecyclerView = findViewById(R.id.activity_my_select_address_rv);


        addressAreaTv.setOnClickListener(this);
        findViewById(R.id.activity_add_address_relation_right_iv).setOnClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressRecyclerView.setLayoutManager(layoutManager);

//                设置头部加载样式
        addressRecyclerView.setRefreshProgressStyle(22);

//                设置Foot加载样式
        addressRecyclerView.setLoadingMoreProgressStyle(7);

        addressRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
        addressAdapter = new SelectAddressAdapter(this, addressInfos, R.layout.item_my_select_address_layout);
        addressAdapter.setItemCliclkListener(this);
        addressRecyclerView.setAdapter(addressAdapter);
        addressRecyclerView.setLoadingMoreEnabled(false);
        addressRecyclerView.setPullRefreshEnabled(false);
    }

    /**
     * Without a logged-in user the fields are left blank.
     */
    private void initData() {
        if (MyDroid.getsInstance().getUserInfo() == null) {
            return;
        }

        nameTv.setText(MyDroid.getsInstance().getUserInfo().getUserName());
        phoneTv.setText(MyDroid.getsInstance().getUserInfo().getUserPhone());
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Drops rapid repeat taps, so a double tap cannot open two pickers or send two save
        // requests.
        if (MyUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // The area text and its arrow both go through the permission request before the picker
            // opens.
            case R.id.activity_add_address_now_tv:
            case R.id.activity_add_address_relation_right_iv:
                requestPermissions();
                break;
            case R.id.title_right_edit_btn:
                save();
                break;
            default:
                break;
        }
    }

    private void selectArea(){
        Intent intent = new Intent(this, SelectAreaActivity.class);
        // The result is handled in onActivityResult, which matches this request code.
        startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
    }

    /**
     * Clears the old entries and the selection first, so a new area never keeps a selection from
     * the previous list; pullRefresh is always false from the one caller.
     */
    private void getSelectList(boolean pullRefresh){
        addressInfos.clear();
        sSelectedInfo = null;
        if(TextUtils.isEmpty(sLongitude) || TextUtils.isEmpty(sLatitude)) return;
        showProgress(getString(R.string.loading_text));
        centerLogic.replaceList(MyDroid.getsInstance().getUserInfo().getUserID(),
                MyDroid.getsInstance().getUserInfo().getuRole(),
                sLongitude,sLatitude,pullRefresh);
    }

    /**
     * The checks run in order: empty name, empty phone, phone format, then selection; the first
     * one that fails shows its toast and stops. The full address is the area followed directly by
     * the detail with no separator, for example "East District" + "5 Park Road" gives "East
     * District5 Park Road".
     */
    private void save() {
        // Any exception here is printed and the form stays open.
        try {
            String name = nameTv.getText().toString().trim();
            String phone = phoneTv.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToast(getString(R.string.activity_add_address_receiver_hint));
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.activity_add_address_phone_hint));
                return;
            }
            if (!MyUtil.isMobileNO(phone)) {
                showToast(getString(R.string.verify_my_parent_phone_error_hint));
                return;
            }

            if(sSelectedInfo==null){
                showToast(getString(R.string.activity_add_address_school_hint));
                return;
            }
            showProgress(getString(R.string.loading_text));
            centerLogic.manageDeliveryAddress(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(),
                    Constants.ADDRESS_ADD,
                    "",name,phone,"0","1",
                    sSelectedInfo.getReplaceArea()+sSelectedInfo.getReplaceDetailArea(),
                    sSelectedInfo.getReplaceArea(),sSelectedInfo.getReplaceDetailArea());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view == null) {
            return;
        }
        selectNowCheckBox(position);
    }

    /**
     * A checked entry is unchecked and the selection cleared; an unchecked entry is checked and
     * becomes sSelectedInfo.
     */
    private void selectNowCheckBox(int pos) {

        if(addressInfos==null) return;

        if (addressAdapter.getItem(pos).isChecked()) {
            addressAdapter.getItem(pos).setChecked(false);
            sSelectedInfo=null;
        } else {
            addressAdapter.getItem(pos).setChecked(true);
            sSelectedInfo = addressAdapter.getItem(pos);
        }

        addressAdapter.isSelect(pos);

    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what){
            // Only a successful reply with a non-null result shows the server's message, hands
            // RESULT_OK with REFRESHLIST true to the caller and closes the screen.
            case R.id.manageDeliveryAddress:
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult info = (InfoResult) msg.obj;
                    if(info!=null) {
                        showToast(info.getDesc());
                        Intent intent=new Intent();
                        intent.putExtra(Constants.REFRESHLIST,true);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                }
                break;
            case R.id.replaceList:
                hideProgress();
                getResult(msg);
                break;
        }
    }

    /**
     * On success with data, the list contents are replaced. In every case the adapter is given the
     * list again and notified, so the view always shows its current contents. A failed cast is
     * printed and the list is left as it was.
     */
    private void getResult(Message msg){

        if (checkResponse(msg)) {
            try {
                InfoResult result = (InfoResult) msg.obj;
                if (result.getData() != null) {
                    List<ReplaceInfo> list=(List<ReplaceInfo>) result.getData();
                    addressInfos.clear();
                    addressInfos.addAll(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        addressAdapter.setDataSource(addressInfos);
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is non-null; a null data Intent leaves the
        // form and the list unchanged.
        if (requestCode == Constants.ADDPARENTREQUESCODE) {
            if (data != null) {
                try {
                    sLongitude = data.getStringExtra("sLongitude");
                    sLatitude = data.getStringExtra("sLatitude");
                    sAddressName = data.getStringExtra("sAddressName");
                    sAddressArea = data.getStringExtra("sAddressArea");
                    sAddressDetail = data.getStringExtra("sAddressDetail");
                    addressAreaTv.setText(sAddressArea);
                    // New coordinates always start a fresh search for candidates.
                    getSelectList(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Matches the EventBus registration made in afterSetContentView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
