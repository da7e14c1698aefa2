/*
 * Lets the user pick a location on an AMap 2D map and returns it to the caller as intent extras.
 * On start, a single high-accuracy location fix centres the map and fills the address fields. A
 * map tap reverse-geocodes the tapped point, and a typed search geocodes the text; each success
 * overwrites the same set of longitude, latitude, area, detail, name and district strings. The
 * title bar's confirm button packs whatever those fields last held into the result and finishes.
 * The activity forwards its lifecycle callbacks to the map view, and onPause tears the location
 * client down.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.constants.Constants;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.ui.center.adapter.SelectAreaAdapter;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择区域
 */
public class SelectAreaActivity extends BasicActivity implements View.OnClickListener, LocationSource,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener,
        AMap.OnMapClickListener {
    //选择区域
    private EditText searchEditText;//搜索框
    private MapView mapView;
    private InputMethodManager inm;
    /**
     * Kept from onCreate so that initView can later pass the saved state to mapView.onCreate.
     */
    private Bundle savedInstanceState;

    //---------------------------------高德地图---------------------------

    //地图
    private AMap aMap;
    //搜索
    private PoiSearch poiSearch;
    //查询
    private PoiSearch.Query poiQuery;
    //收索对象
    private GeocodeSearch geocoderSearch;
    //标记数据
    private Marker mMarker;
    /**
     * Built once by getmMarkerOption and reused, so later taps only change its position.
     */
    private MarkerOptions mMarkerOption;
    //当前页
    private int currentPage = 1;
    //定位
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Handed in by the map through activate and cleared by deactivate; location updates reach the
     * map's location dot only while it is non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocation myLocation;
    //记录值
    private String sLongitude;//经度
    private String sLatitude;//纬度
    private String sAddressDetail;//详细地址
    private String sAddressArea;//区域地址
    private String sAddressName;//详细名称
    private String sDistrict;//地区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before setContentView, so the value is already set when initView creates the
        // map view from it.
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_select_area);
        // Balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        initView();
        initData();
    }

    private void initView() {
        setTitleBar(true, R.string.activity_select_area_title, true);
        setRightEditText(getString(R.string.confirm));
        setRightListener(this);
        // This indicator stays up until onLocationChanged hides it after the first location
        // callback.
        showProgress(getString(R.string.loading_text));

        searchEditText = findViewById(R.id.select_area_search);
        inm = (InputMethodManager) (searchEditText.getContext().getSystemService(INPUT_METHOD_SERVICE));
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty text returns false, so the key event is not consumed and no search is
                // sent.
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    return false;
                }
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { // 修改回车键功能

                    // Whitespace-only input is consumed without searching.
                    if (("" + searchEditText.getText()).trim().length() == 0) {
                        return true;
                    }
                    inm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                    showProgress(getResources().getString(R.string.loading_text));
                    // 第二个参数表示范围，"北京市"表述范围
                    GeocodeQuery query = new GeocodeQuery(searchEditText.getText().toString().trim(), "");
                    // Asynchronous; the answer arrives in onGeocodeSearched, which hides the
                    // progress shown just above.
                    geocoderSearch.getFromLocationNameAsyn(query);

                    return true;
                }
                return false;
            }
        });

        mapView = findViewById(R.id.selct_area_map);
        // Runs before initData, whose initAmap reads the map from this view.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
    }

    private void initData() {
        initAmap();

        //初始化搜索对象
        poiQuery = new PoiSearch.Query(searchEditText.getText().toString().trim(), "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        // public PoiSearch(Context context, PoiSearch.Query query) throws AMapException
        // Context 不能为空；Query query 不能为空，否则将会抛异常 AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER
        //设置趴数
        poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
        //设置当前页是
        poiQuery.setPageNum(currentPage);// 设置查第一页
        try {
            // Built with the current search text, a page size of 10 and page 1; results are
            // delivered to onPoiSearched.
            poiSearch = new PoiSearch(this, poiQuery);
        } catch (Exception e) {
            Log.e("PoiSearch", e.getMessage(), e);
        }
        poiSearch.setOnPoiSearchListener(this);

        //地址解析
        try {
            // One instance serves both the text search and the map-tap lookup, and both deliver
            // results to this activity's geocode callbacks.
            geocoderSearch = new GeocodeSearch(this);
        } catch (Exception e) {
            Log.e("GeocodeSearch", e.getMessage(), e);
        }
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 初始化amap对象
     */
    private void initAmap() {
        // Guarded so the map is fetched and configured only once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        // A colour value of 0 is fully transparent, so the accuracy circle's fill and border are
        // invisible and only the location icon shows.
        myLocationStyle.radiusFillColor(0);
        myLocationStyle.strokeColor(0);
        aMap.setMyLocationStyle(myLocationStyle);
        // With this activity as the location source, enabling my-location below makes the map call
        // activate, which starts the single location fix.
        aMap.setLocationSource(this);
        // Hides the map's own locate button.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);


        aMap.setOnMapClickListener(this);//地图监听事件

    }


    @Override
    public void onClick(View v) {
        // Repeated taps reported by the fast-click check are ignored; only the title bar's confirm
        // button is handled.
        if (v == null ||MyUtil.isFastClick()){
            return;
        }
        int mId = v.getId();
        if (mId == R.id.title_right_edit_btn) {//完成
            save();
        }
    }

    private void save() {
        // Extras are keyed by the field names. Values can be null if neither a location fix nor a
        // lookup has succeeded yet.
        Intent intent = new Intent();
        intent.putExtra("sLongitude", sLongitude);
        intent.putExtra("sLatitude", sLatitude);
        intent.putExtra("sAddressName", sAddressName);
        intent.putExtra("sAddressArea", sAddressArea);
        intent.putExtra("sAddressDetail", sAddressDetail);
        intent.putExtra("sDistrict", sDistrict);
        intent.putExtra(Constants.REFRESHLIST, true);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onPoiItemSearched(PoiItem item, int code) {

    }

    //poi搜索结果
    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {

    }

    /**
     * 地图点击事件
     *
     * @param locahost 点击位置
     */
    @Override
    public void onMapClick(LatLng locahost) {
        // The first tap adds the marker, and later taps move that same marker instead of adding
        // more.
        if (mMarker == null) {
            mMarker = aMap.addMarker(getmMarkerOption(locahost));
        } else {
            mMarker.setPosition(locahost);
        }
        if (locahost != null) {//如果点击
            // Reverse-geocodes within a 200 m radius of the tapped point, with the coordinates
            // read as AMap's own system; the answer arrives in onRegeocodeSearched.
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(locahost.latitude, locahost.longitude), 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(regeocodeQuery);
        }


    }

    /**
     * 定位监听
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Called on every callback, whether it succeeds or fails, which ends the progress shown by
        // initView and activate.
        hideProgress();
        this.myLocation = amapLocation;
        // Updates are applied only while the map has an active listener, that is, between activate
        // and deactivate.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Centres on the fix at zoom 16, the same zoom both geocode callbacks use.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 16f));

                sLatitude = amapLocation.getLatitude() + "";
                sLongitude = amapLocation.getLongitude() + "";

                // Province, city and district are joined by single spaces, while the detail is the
                // street and number with no separator, giving a name of the form "P C D" followed
                // directly by the street text.
                sAddressArea = amapLocation.getProvince() + " " + amapLocation.getCity() + " " + amapLocation.getDistrict();
                sAddressDetail = amapLocation.getStreet() + amapLocation.getStreetNum();
                // sAddressName is also set after a map tap or a text search, from the same area
                // and detail text.
                sAddressName = sAddressArea + sAddressDetail;
                sDistrict = amapLocation.getDistrict();

                Log.d("Amap", "sLatitude=" + sLatitude + "; sLongitude=" + sLongitude
                        + "; sAddressDetail=" + sAddressName);

            } else {
                Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
        // Stops and destroys the location client whenever the screen leaves the foreground; no new
        // fix is taken until activate runs again.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // A client is created only when none exists; deactivate sets it back to null, so the next
        // activate builds a fresh one.
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                Log.e("error", e.getMessage(), e);
            }

            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置为单次定位
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            showProgress(getString(R.string.loading_text), false);
            // 开始定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * 根据经纬度搜索
     *
     * @param regeocodeResult  结果
     * @param code
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
        // A failed or empty answer shows a toast and leaves the previous selection untouched.
        if (code != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            showToast("获取地址失败");
            return;
        }
        // The coordinates are taken from the query that was sent, meaning the tapped point, not
        // from the returned address.
        RegeocodeQuery regeocodeQuery = regeocodeResult.getRegeocodeQuery();
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        sAddressArea = regeocodeAddress.getProvince() + " " + regeocodeAddress.getCity() + " " + regeocodeAddress.getDistrict();
        sAddressDetail = regeocodeAddress.getFormatAddress();
        sAddressName = sAddressArea + sAddressDetail;
        sDistrict = regeocodeAddress.getDistrict();
        LatLonPoint point = regeocodeQuery.getPoint();
        if (point != null) {
            sLongitude = point.getLongitude() + "";
            sLatitude = point.getLatitude() + "";
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(point.getLatitude(), point.getLongitude()), 16f));
        }
    }


    /**
     * 根据地址搜索
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
        //根据地址搜索,如果geocodeAddressList 存在数据就选择第一个定位到当前位置
        hideProgress();
        // On failure the toast appears after the progress is already hidden, and the earlier
        // selection stays.
        if (code != AMapException.CODE_AMAP_SUCCESS) {
            showToast("获取地址失败");
            return;
        }
        List<GeocodeAddress> geocodeAddressList = geocodeResult.getGeocodeAddressList();
        if (geocodeAddressList != null && geocodeAddressList.size() > 0) {
            Gson gson = new Gson();
            String s = gson.toJson(geocodeAddressList);
            // Only the first returned address is used, because the loop breaks after one pass.
            for (GeocodeAddress geocodeAddress : geocodeAddressList) {
                sAddressArea = geocodeAddress.getProvince() + " " + geocodeAddress.getCity() + " " + geocodeAddress.getDistrict();
                sAddressDetail = geocodeAddress.getFormatAddress();
                sAddressName = sAddressArea + sAddressDetail;
                sDistrict = geocodeAddress.getDistrict();
                LatLonPoint point = geocodeAddress.getLatLonPoint();

                // An address without a point updates the text fields but keeps the old coordinates
                // and camera position.
                if (point != null) {
                    sLongitude = point.getLongitude() + "";
                    sLatitude = point.getLatitude() + "";
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(point.getLatitude(), point.getLongitude()), 16f));
                }
                break;
            }
        }
    }

    /**
     * Shows the given addresses as a vertical list inside a bottom sheet; tapping any row only
     * dismisses the sheet.
     */
    private void showBottomSheetDialog(List<GeocodeAddress> itemList) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        RecyclerView recyclerView = new RecyclerView(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        SelectAreaAdapter adapter = new SelectAreaAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setData(itemList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(recyclerView);
        dialog.show();
    }

    /**
     * 添加Moker并设置属性
     *
     * @param curLatlng
     * @return
     */
    private MarkerOptions getmMarkerOption(LatLng curLatlng) {
        // The pin bitmap is decoded only on first use; afterwards only the cached options'
        // position changes, and the marker is draggable.
        if (mMarkerOption == null) {
            Bitmap bMap;
            BitmapDescriptor des;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outHeight = 20;
            options.outWidth = 10;
            bMap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.map_maker, options);
            des = BitmapDescriptorFactory.fromBitmap(bMap); // 大头针的图标
            mMarkerOption = new MarkerOptions().icon(des).position(curLatlng).draggable(true);
        } else {
            mMarkerOption.position(curLatlng);
        }
        return mMarkerOption;
    }


}
