/*
 * Lets the user add a delivery address or edit one. afterSetContentView wires the logic layer,
 * reads "sType" from the intent (and, for an update, the AddressInfo), fills the form from that
 * address or from the current user, and loads province, city and district data into provinceInfos.
 * That data comes from a cached areaInfo.json, which is downloaded when absent, with the bundled
 * asset read if the download fails. Tapping the area field checks storage permission, then builds
 * the three-level OptionPicker over provinceInfos and shows it with the saved ids preselected.
 * Saving validates the form and sends it through CenterLogic, and onResponse handles the reply by
 * posting an update event for edits, returning RESULT_OK with a refresh flag and finishing.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalriVo.AliYunOssUploadOrDownFileHelper;
import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.android.baseline.framework.ui.activity.annotations.event.OnClick;
import com.android.baseline.util.AppUtils;
import com.android.baseline.util.FileDownloadUtils;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ShoppingAddressEven;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.AddressInfo;
import com.rd.buildeducationxzteacher.model.CityInfo;
import com.rd.buildeducationxzteacher.model.DistrictInfo;
import com.rd.buildeducationxzteacher.model.ProvinceInfo;
import com.rd.buildeducationxzteacher.ui.center.dialog.PickerDialog;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.greenrobot.eventbus.EventBus;
import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.OptionPicker;
import org.jaaksi.pickerview.util.Util;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;
import org.json.JSONArray;

public class AddAddressActivity extends BasicActivity implements View.OnClickListener, OptionPicker.OnOptionSelectListener {
    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request code matched in onRequestPermissionsResult for the storage request made in
     * getPermissions.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    /**
     * Compared against Constants.ADDRESS_UPDATE to choose edit mode, and also sent unchanged to
     * the server with the save request.
     */
    private String sType; // 添加或修改
    private EditText nameTv;
    private EditText phoneTv;
    private EditText addressDetailTv;
    private CheckBox addressCb;
    /**
     * Set only in edit mode, so null here means a new address is being added.
     */
    private AddressInfo addressInfo;
    private CenterLogic centerLogic;
    private String sAddressName;
    private String sAddressArea;
    private String sAddressDetail;
    private String sLatitude;
    private String sLongitude;

    @ViewInject(R.id.pick_city_now_tv)
    private TextView pickCityNowTv;
    private OptionPicker mPicker;//三级联动效果
    /*默认选中的省市区编号*/
    private String provinceId = "17", cityId = "187", countyId = "1886";
    /**
     * Starts empty and is replaced, not appended to, when parseData returns. A picker built before
     * the data arrives has no options.
     */
    private List<ProvinceInfo> provinceInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化阿里oss云
        AliYunOssUploadOrDownFileHelper.getInstance(this).initOss();
        setContentView(R.layout.activity_add_address);

    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // 初始化逻辑层
        initLogic();
        // 接收参数
        initParam();
        // 初始化View
        initView();
        // 初始化数据
        initData();
        // With storage already granted no permission answer comes, so the area file is read here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) initAreaData();
    }

    /**
     * Only grantResults[0] is read, because a single permission was requested. An empty result
     * array, as when the request is cancelled, does nothing. A denial shows a toast and closes the
     * screen, and a grant opens the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                boolean locationPermission = writeResult == PackageManager.PERMISSION_GRANTED;//读写内存权限
                if (!locationPermission) {
                    Toast.makeText(this, "请到设置中-开启应用的存储权限", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    initPick();
                    onResume();
                }
            }
        }
    }

    /**
     * 初始化逻辑层
     */
    private void initLogic() {
        // registLogic ties the logic object to this activity, so its replies arrive through
        // onResponse.
        centerLogic = (CenterLogic) registLogic(new CenterLogic(this, this));
    }

    /**
     * 接收参数
     */
    private void initParam() {
        // Edit mode needs sType to equal ADDRESS_UPDATE. Any other value, including null, is
        // treated as adding, and addressInfo stays null.
        sType = getIntent().getStringExtra("sType");
        if (!TextUtils.isEmpty(sType) && sType.equals(Constants.ADDRESS_UPDATE)) {
            addressInfo = (AddressInfo) getIntent().getSerializableExtra("addressInfo");
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        setTitleBar(true, R.string.activity_manage_address_add_btn, true);
        // The right title button acts as save, and its clicks reach onClick with the id
        // title_right_edit_btn.
        setRightEditText(getString(R.string.save_text));
        setRightListener(this);
        nameTv = (EditText) findViewById(R.id.activity_add_address_receiver_et);
        phoneTv = (EditText) findViewById(R.id.activity_add_address_phone_et);
        View positinRightIv = findViewById(R.id.activity_add_address_relation_right_iv);
        positinRightIv.setOnClickListener(this);
        addressDetailTv = (EditText) findViewById(R.id.activity_add_address_now_detail_tv);
        addressCb = (CheckBox) findViewById(R.id.item_my_manage_address_cb);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // In edit mode the form is filled from the address. A normal status of "1" checks the
        // default box, any other non-empty value unchecks it, and an empty status leaves the box
        // as the layout set it.
        if (addressInfo != null) {
            nameTv.setText(addressInfo.getAddressUserName());
            phoneTv.setText(addressInfo.getAddressUserPhone());
            addressDetailTv.setText(addressInfo.getAddressDetailArea());
            if (!TextUtils.isEmpty(addressInfo.getNormalStatus())) {
                if (addressInfo.getNormalStatus().equals("1")) {
                    addressCb.setChecked(true);
                } else {
                    addressCb.setChecked(false);
                }
            }
        } else {
            // When adding, the receiver fields are prefilled with the user's own name and phone,
            // and null fields are skipped.
            if (MyDroid.getsInstance().getUserInfo() != null) {
                if (MyDroid.getsInstance().getUserInfo().getUserName() != null)
                    nameTv.setText(MyDroid.getsInstance().getUserInfo().getUserName());
                if (MyDroid.getsInstance().getUserInfo().getUserPhone() != null)
                    phoneTv.setText(MyDroid.getsInstance().getUserInfo().getUserPhone());
            }
        }

        // initPickerView hands the picker the provinceInfos list as it is at this moment. initPick
        // builds a new picker each time it runs, so data loaded later is picked up then.
        initAreaData();
        initPickerView();
    }

    @OnClick(R.id.pick_city_now_tv)
    @Override
    public void onClick(View v) {
        if (v == null || MyUtil.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.pick_city_now_tv:
                initPermissions();
                break;
            case R.id.title_right_edit_btn:
                // 保存
                save();
                break;
        }
    }


    private void initPermissions() {
        getPermissions();
    }

    /**
     * Builds a new picker each time, so it uses the current provinceInfos, then selects the stored
     * ids before showing it.
     */
    private void initPick() {
        initPickerView();
        mPicker.setSelectedWithValues(provinceId, cityId, countyId);
        mPicker.show();
    }

    /**
     * Below Android 6.0 permissions are granted at install, so the picker opens directly.
     * Otherwise an ungranted permission is requested, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                initPick();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        GET_PERMISSION_REQUEST);
            }
        } else {
            initPick();
        }
    }

    /**
     * 选择所在地区
     */
    private void selectArea() {
        Intent intent = new Intent(this, SelectAreaActivity.class);
        startActivityForResult(intent, Constants.ADDPARENTREQUESCODE);
    }

    /**
     * 保存收获地址
     */
    private void save() {
        // Checks run in this order: name empty, phone empty, phone format, area empty, detail
        // empty. The first that fails shows its hint and returns before any request is sent.
        try {
            String sAddressUserName = nameTv.getText().toString().trim();
            String sAddressUserPhone = phoneTv.getText().toString().trim();
            String sAddressPosition = pickCityNowTv.getText().toString().trim();
            String sAddressDetail = addressDetailTv.getText().toString().trim();
            String sAddressID = "";
            // For a new address the id is empty and the replace status is "0", while an edit
            // reuses the stored id and replace status.
            String sAddressReplaceStatus = "0";
            if (addressInfo != null) {
                sAddressID = addressInfo.getAddressID();
                sAddressReplaceStatus = addressInfo.getReplaceStatus();
            }
            if (sAddressUserName.isEmpty()) {
                showToast(getString(R.string.activity_add_address_receiver_hint));
                return;
            }
            if (sAddressUserPhone.isEmpty()) {
                showToast(getString(R.string.activity_add_address_phone_hint));
                return;
            }
            if (!MyUtil.isMobileNO(sAddressUserPhone)) {
                showToast(getString(R.string.phone_error));
                return;
            }
            if (sAddressPosition.isEmpty()) {
                showToast(getString(R.string.activity_add_address_now_hint));
                return;
            }
            if (sAddressDetail.isEmpty()) {
                showToast(getString(R.string.activity_add_address_now_detail_hint));
                return;
            }
            // In edit mode the held AddressInfo is updated in place, so the event posted after a
            // successful save carries the new values.
            if (!TextUtils.isEmpty(sType) && sType.equals(Constants.ADDRESS_UPDATE)) {
                addressInfo.setAddressName(sAddressPosition + sAddressDetail);
                addressInfo.setAddressUserPhone(sAddressUserPhone);
                addressInfo.setAddressUserName(sAddressUserName);
                addressInfo.setAddressArea(sAddressPosition);
                addressInfo.setAddressDetailArea(sAddressDetail);
            }
            showProgress(getString(R.string.loading_text));
            // The full address is the area text joined directly to the detail, with no separator;
            // for example, area "A-B-C" and detail "No. 1" send "A-B-CNo. 1" along with the two
            // parts. The default flag is "1" when the box is checked, otherwise "0". User info
            // must be present.
            centerLogic.manageDeliveryAddress(MyDroid.getsInstance().getUserInfo().getUserID(),
                    MyDroid.getsInstance().getUserInfo().getuRole(),
                    sType,
                    sAddressID,
                    sAddressUserName,
                    sAddressUserPhone,
                    addressCb.isChecked() ? "1" : "0",
                    sAddressReplaceStatus,
                    sAddressPosition + sAddressDetail,
                    sAddressPosition,
                    sAddressDetail);
        } catch (Exception e) {
            // Any exception, such as missing user info, is only printed, and no message is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);

        switch (msg.what) {
            // Only the save reply is handled here. Other messages get just the base-class
            // handling.
            case R.id.manageDeliveryAddress:
                hideProgress();
                getResult(msg);
                break;
            default:
                break;
        }
    }

    private void getResult(Message msg) {
        // When checkResponse rejects the reply, nothing further happens here and the screen stays
        // open.
        if (checkResponse(msg)) {
            try {
                InfoResult infoResult = (InfoResult) msg.obj;

                if (infoResult.getDesc() != null)
                    showToast(infoResult.getDesc());

                // Only edits post the address event. For new addresses the caller learns of the
                // change through the REFRESHLIST result alone.
                if (!TextUtils.isEmpty(sType) && sType.equals(Constants.ADDRESS_UPDATE)) {
                    ShoppingAddressEven shoppingAddressEven = new ShoppingAddressEven(addressInfo, Constants.ADDRESS_UPDATE);
                    EventBus.getDefault().post(shoppingAddressEven);
                }
                Intent intent = new Intent();
                intent.putExtra(Constants.REFRESHLIST, true);
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Each array element is converted by Gson into a ProvinceInfo. On malformed JSON or a null
     * element the exception is printed and the entries parsed so far are returned, which may be an
     * empty list.
     */
    public ArrayList<ProvinceInfo> parseData(String result) {
        ArrayList<ProvinceInfo> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ProvinceInfo entity = gson.fromJson(data.optJSONObject(i).toString(), ProvinceInfo.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    private void initPickerView() {
        // 20dp of padding, converted to pixels, goes above and below the picker.
        final int paddingPix = Util.dip2px(mActivity, 20);
        // sCenterColor is a static field, so this setting reaches every PickerView in the process.
        PickerView.sCenterColor = Color.parseColor("#464f61");
        final DefaultCenterDecoration decoration = new DefaultCenterDecoration(mActivity);
        decoration.setLineColor(Color.RED).setLineWidth(1).setMargin(Util.dip2px(mActivity, 10), Util.dip2px(mActivity, -3), Util.dip2px(mActivity, 10), Util.dip2px(mActivity, -3));
        // Three columns. The callback casts the chosen items to ProvinceInfo, CityInfo and
        // DistrictInfo, so the data levels must be of those types. It stores their values as the
        // ids and shows their names joined with "-".
        mPicker = new OptionPicker.Builder(mActivity, 3, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] optionIndexs, OptionDataSet[] items) {
                ProvinceInfo provinceInfo = (ProvinceInfo) items[0];
                provinceId = provinceInfo.getValue();
                CityInfo cityInfo = (CityInfo) items[1];
                cityId = cityInfo.getValue();
                DistrictInfo districtInfo = (DistrictInfo) items[2];
                countyId = districtInfo.getValue();
                pickCityNowTv.setText(provinceInfo.getName() + "-" + cityInfo.getName() + "-" + districtInfo.getName());
            }
        }).dialog(new PickerDialog()).setInterceptor(new BasePicker.Interceptor() {
            @Override
            public void intercept(PickerView view, LinearLayout.LayoutParams pvParams) {
                int pos = (Integer) view.getTag();
                // Each column shows three visible rows, shares the one center decoration and uses
                // text sizes 15 and 20.
                view.setVisibleItemCount(3);
                view.setCenterDecoration(decoration);
                view.setTextSize(15, 20);
            }
        }).create();
        mPicker.setPadding(0, paddingPix, 0, paddingPix);
        // The dialog comes from PickerDialog. It gets a title, closes on an outside touch and sits
        // at the bottom of the screen.
        PickerDialog pickerDialog = (PickerDialog) mPicker.dialog();
        Dialog dialog = pickerDialog.getDialog();
        pickerDialog.getTitleView().setText("请选择城市");
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        mPicker.setData(provinceInfos);
    }

    /**
     * A cached file under AppDroid.fileSdCardAreaPath is parsed directly. Otherwise the file is
     * downloaded and parsed once the download finishes, and if the download fails the asset copy
     * is read instead.
     */
    private void initAreaData() {
        try {
            String areaFileName = "areaInfo.json";
            File fileSdCardAreaName = new File(AppDroid.fileSdCardAreaPath + areaFileName);
            if (!fileSdCardAreaName.exists()) {
                String downloadUrl = getDownUrl();
                Log.d("downloadUrl",downloadUrl);
                AppUtils.downloadAreaJson(AddAddressActivity.this, downloadUrl, new FileDownloadUtils.OnProgressListener() {
                    @Override
                    public void downStart() {
                        showProgress(getString(R.string.loading_text));
                    }

                    @Override
                    public void downloadProgress(int progress) {

                    }

                    @Override
                    public void downloadFinish() {
                        hideProgress();
                        interpretingJsonFile();
                    }

                    @Override
                    public void downloadFailure() {
                        hideProgress();
                        // Where the bucket's file can't be had, the copy shipped in the app's assets is read.
                        try (Scanner scanner = new Scanner(getAssets().open(areaFileName), "UTF-8")) {
                            // The "\\A" delimiter makes the Scanner return the whole stream as one
                            // token.
                            provinceInfos = parseData(scanner.useDelimiter("\\A").next());
                        } catch (IOException e) {
                            // If the asset cannot be opened, a toast is shown and provinceInfos
                            // keeps its earlier value.
                            Toast.makeText(AddAddressActivity.this, "下载省市区文件出错", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                interpretingJsonFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file is mapped read-only and decoded with the platform default charset, which is UTF-8
     * on Android, so the file must use that encoding. On an I/O error the trace is printed and
     * provinceInfos is left unchanged.
     */
    private void interpretingJsonFile(){
        File fileSdCardAreaName = new File(AppDroid.fileSdCardAreaPath + "areaInfo.json");
        try (FileInputStream fis = new FileInputStream(fileSdCardAreaName)) {
            FileChannel fc = fis.getChannel();
            //将fc中所有映射成ByteBuffer
            MappedByteBuffer byteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            String jsonStr = Charset.defaultCharset().decode(byteBuffer).toString();
            // 解析省市区数据
            provinceInfos = parseData(jsonStr);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载地址
     */
    private String getDownUrl() {
        // Asks the OSS helper for the URL of this object path, which relies on initOss having run
        // in onCreate.
        return AliYunOssUploadOrDownFileHelper.getInstance(this).getFileSignUrl("system/area/android/areaInfo.json");
    }

    /**
     * The picker built in initPickerView uses its own anonymous listener, and this override has an
     * empty body.
     */
    @Override
    public void onOptionSelect(OptionPicker picker, int[] optionIndexs, OptionDataSet[] items) {


    }
}
