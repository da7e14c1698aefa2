/*
 * Opens from a data URI sent by a web page and acts on its "type" query parameter. Type "1" adds
 * goods to the cart through ShopLogic and waits for the response in onResponse. Type "2" opens the
 * order confirmation screen with a GoodsInfo built from the JSON. Type "3" opens a decoded URL in
 * a web view. Users who are not logged in go to the login screen first. A missing URI, a missing
 * parameter, an unknown type or any exception finishes the activity.
 */
package com.rd.buildeducationxzteacher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.rd.buildeducationxzteacher.logic.shop.ShopLogic;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.ui.shop.activity.ConfirmOrderActivityNew;
import com.rd.buildeducationxzteacher.ui.shop.activity.ShopCartActivity;
import com.rd.buildeducationxzteacher.ui.user.LoginActivity;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 接收H5传递的参数
 **/

public class FilterActivity extends BasicActivity {

    /**
     * Values matched against the URI's "type" query parameter.
     */
    private static final String TYPE_ADD_SHOP_CAR = "1";//加入购物车
    private static final String TYPE_BUY_NOW = "2";//立即购买
    private static final String TYPE_GO_SHOP_DETAIL = "3";//进入商详界面

    /**
     * Created only on the add-to-cart path, whose result arrives asynchronously in onResponse.
     */
    private ShopLogic shopLogic;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The login check runs before the URI is read, so a logged-out user never triggers a shop
        // action.
        if (!MyDroid.getsInstance().isLogined()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        final Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String path = uri.getPath() + ":" + uri.getPort();
                try {
                    // Absent parameters come back null; comparing with the constant first sends
                    // null to the final else, which finishes.
                    String type = uri.getQueryParameter("type");
                    if (TYPE_ADD_SHOP_CAR.equals(type)) {
                        String json = uri.getQueryParameter("jsonData");

                        if (TextUtils.isEmpty(json)) {
                            finish();
                            return;
                        }
                        doAddShopCar(json);
                    } else if (TYPE_BUY_NOW.equals(type)) {
                        String json = uri.getQueryParameter("jsonData");

                        if (TextUtils.isEmpty(json)) {
                            finish();
                            return;
                        }
                        requestJsBuy(json);
                    } else if (TYPE_GO_SHOP_DETAIL.equals(type)) {
                        String url = uri.getQueryParameter("url");
                        if (TextUtils.isEmpty(url)) {
                            finish();
                            return;
                        }
                        // getQueryParameter already decodes once, so this decodes a second time: a
                        // value sent as "%253A" becomes "%3A" and then ":".
                        ActivityHelper.startWebView(URLDecoder.decode(uri.getQueryParameter("url"), "utf-8"), "", "shop");
                        finish();
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    // Catches decoding errors such as a bad percent escape, then closes the
                    // activity.
                    e.printStackTrace();
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Shows progress and starts the add-to-cart request. Unlike the other paths, the activity
     * stays open until onResponse handles the result. optString yields "" for missing keys, so
     * absent fields are sent as empty strings.
     */
    private void doAddShopCar(String json) {
        try {
            showProgress("正在加入购物车...");
            shopLogic = new ShopLogic(this, this);
            new LogicHelper().registLogic(shopLogic);
            JSONObject jsonObject = new JSONObject(json);
            String goodsId = jsonObject.optString("goodsID");
            String goodsPackageId = jsonObject.optString("goodsPackageID");
            String count = jsonObject.optString("goodsCount");
            shopLogic.addShoppingCar(goodsId, goodsPackageId, count);
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a JSON parse failure lands here: the progress shown above is hidden before
            // finishing.
            hideProgress();
            finish();
        }
    }

    /**
     * Copies the web page's JSON fields into a GoodsInfo and hands it to the order confirmation
     * screen. No server call is made here, and missing keys become empty strings.
     */
    private void requestJsBuy(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String goodsId = object.optString("goodsID");
            String goodsPackageId = object.optString("goodsPackageID");
            String num = object.optString("goodsCount");
            String imgUrl = object.optString("imgUrl");//图片
            String str = object.optString("sizeName");//规格
            String price = object.optString("price");//金额
            String drawType = object.optString("drawType");//是否绘本
            String fullName = object.optString("fullName");//完整名字
            Intent intent = new Intent(this, ConfirmOrderActivityNew.class);
            GoodsInfo info = new GoodsInfo();
            info.setGoodsID(goodsId);
            info.setGoodsPackageID(goodsPackageId);
            info.setGoodsCount(num);
            info.setGoodsImageUrl(imgUrl);
            info.setGoodsSize(str);
            // sizeName fills both the size and the specification group name.
            info.setSpecificationGroupName(str);
            info.setGoodsPrice(price);
            info.setDrawType(drawType);
            info.setGoodsTitle(fullName);
            // The "fromWeb" action marks the intent as coming from a web page.
            intent.setAction("fromWeb");
            intent.putExtra("goodsInfo", info);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Progress is hidden whatever the outcome. Only a response that passes checkResponse shows
        // its description, opens the cart and finishes; a failed one leaves this activity open.
        if (msg.what == R.id.addShoppingCar) {//加入购物车
            hideProgress();
            if (MethodUtil.getInstance(FilterActivity.this).checkResponse(msg)) {
                showToast(((InfoResult) msg.obj).getDesc());
                startActivity(new Intent(this, ShopCartActivity.class));
                finish();
            }
        }
    }
}
