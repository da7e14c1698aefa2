/*
 * Sends the shop requests: cart count and list, cart edit, delete and add, order confirmation and
 * submission, goods search, favourites and the mall column data. Each method fills a string map,
 * most starting from getHashMapWithUser, turns it into a body with getBodyWithHashMap and passes
 * the matching highWayNewApi call to sendRequest or sendRequestCache with an R.id code that names
 * the request. The cached variant also gets an endpoint path, the map, a Gson Type for parsing the
 * InfoResult and the isRefresh flag. Lists and nested objects go into the map as Gson JSON
 * strings, so every value stays a String.
 */
package com.rd.buildeducationxzteacher.logic.shop;

import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.aop.CheckLogin;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;
import com.rd.buildeducationxzteacher.model.DrawByVariableInfo;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.model.ShopCardInfo;
import com.rd.buildeducationxzteacher.model.TabShopLayoutInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城的请求
 *
 */
public class ShopLogic extends MyBaseLogic {

    public ShopLogic(Object uiInterface, Context context) {
        super(uiInterface, context);
    }


    /****
     * 购物车总数
     */
    @CheckLogin
    public void shoppingCartCount(boolean isRefresh) {
        Map<String, String> map = getHashMapWithUser();
        // The anonymous TypeToken subclass keeps the full generic type InfoResult<ShopCardInfo> at
        // runtime, which a plain class literal would lose to erasure.
        Type type = new TypeToken<InfoResult<ShopCardInfo>>() {
        }.getType();

        // Unlike sendRequest, this call also receives the endpoint path, the same parameter map,
        // the parse type and isRefresh.
        sendRequestCache(highWayNewApi.shoppingCartCount(getBodyWithHashMap(map)), R.id.shoppingCartCount, "mall/front/shop/shoppingCartCount", map, type, isRefresh);
    }


    /****
     * 购物车列表
     */
    @CheckLogin
    public void shoppingCartList(boolean isRefresh) {
        Map<String, String> map = getHashMapWithUser();
        Type type = new TypeToken<InfoResult<List<GoodsInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.shoppingCartList(getBodyWithHashMap(map)), R.id.shoppingCartList, "mall/front/shop/shoppingCartList", map, type, isRefresh);
    }

    /***
     * 编辑购物车
     */
    @CheckLogin
    public void editShoppingCar(List<GoodsInfo> goodsList) {
        // Each call makes its own Gson instance; no serializer state is shared between requests.
        Gson gson = new Gson();
        Map<String, String> map = getHashMapWithUser();
        if (goodsList != null) {
            // The whole list becomes one JSON array string under a single key. For example, two
            // GoodsInfo items give "[{...},{...}]". A null list leaves the key out, so the body
            // then carries only what getHashMapWithUser put in.
            map.put("goodsList", gson.toJson(goodsList));
        }

        sendRequest(highWayNewApi.editShoppingCar(getBodyWithHashMap(map)), R.id.editShoppingCar);
    }

    /***
     * 删除购物车中的商品
     */
    @CheckLogin
    public void deleteGoods(List<GoodsInfo> goodsList) {

        Gson gson = new Gson();
        Map<String, String> map = getHashMapWithUser();

        if (goodsList != null) {
            // Same encoding as in editShoppingCar: one JSON array string, left out when the list
            // is null.
            map.put("goodsList", gson.toJson(goodsList));
        }
        sendRequest(highWayNewApi.deleteGoods(getBodyWithHashMap(map)), R.id.deleteGoods);
    }


    /***
     * 提交订单
     */
    @CheckLogin
    public void submitOrder(DrawByVariableInfo drawByVariable, DrawByVariableInfo drawByRegular,
                            DrawByVariableInfo drawByOwner, DrawByVariableInfo drawBySchool,
                            DrawByVariableInfo drawBySchoolAndRegular,
                            String orderAllPrice, String variablePostage,
                            String regularPostage, String schoolAndRegularPostage) {
        Gson gson = new Gson();
        Map<String, String> map = getHashMapWithUser();
        // A null or empty total is left out of the body, while the postage fields below are always
        // sent.
        if (!TextUtils.isEmpty(orderAllPrice)) {
            map.put("orderAllPrice", orderAllPrice);
        }
        // A null or empty postage becomes "0", so all three postage keys are always present. For
        // example, a variablePostage of "" is sent as "0".
        map.put("variablePostage", TextUtils.isEmpty(variablePostage) ? "0" : variablePostage);
        map.put("regularPostage", TextUtils.isEmpty(regularPostage) ? "0" : regularPostage);
        map.put("schoolAndRegularPostage", TextUtils.isEmpty(schoolAndRegularPostage) ? "0" : schoolAndRegularPostage);

        // Each delivery block is serialized on its own and stored under its own key. Any block
        // that is null is left out, so any subset of the five can be sent.
        if (drawByOwner != null) {
            map.put("drawByOwner", gson.toJson(drawByOwner));
        }
        if (drawByVariable != null) {
            map.put("drawByVariable", gson.toJson(drawByVariable));
        }
        if (drawByRegular != null) {
            map.put("drawByRegular", gson.toJson(drawByRegular));
        }
        if (drawBySchool != null) {
            map.put("drawBySchool", gson.toJson(drawBySchool));
        }
        if (drawBySchoolAndRegular != null) {
            map.put("drawBySchoolAndRegular", gson.toJson(drawBySchoolAndRegular));
        }
        // schoolId comes from the stored user info and classId from the current class info. Each
        // is left out when its source object is null.
        if (MyDroid.getsInstance().getUserInfo().getSchool() != null) {
            map.put("schoolId", MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID());
        }
        // The class id is read from the currently selected class, not from the user info.
        if (MyDroid.getsInstance().getCurrentClassInfo() != null) {
            map.put("classId", MyDroid.getsInstance().getCurrentClassInfo().getClassID());
        }
        sendRequest(highWayNewApi.submitOrder(getBodyWithHashMap(map)), R.id.submitOrder);

    }


    /**
     * 商品确认订单
     */
    @CheckLogin
    public void confirmOrderDetailInfor(String addressID, List<GoodsInfo> goodsList) {
        Gson gson = new Gson();
        Map<String, String> map = getHashMapWithUser();
        // A null addressID is sent as an empty string, so the key is always present. An empty
        // address is therefore sent rather than dropped.
        map.put("addressID", addressID == null ? "" : addressID);
        // schoolId is added only when the current user has a school, as in submitOrder.
        if (MyDroid.getsInstance().getUserInfo().getSchool() != null) {
            map.put("schoolId", MyDroid.getsInstance().getUserInfo().getSchool().getSchoolID());
        }
        if (goodsList != null) {
            map.put("goodsList", gson.toJson(goodsList));
        }
        sendRequest(highWayNewApi.confirmOrderDetailInfor(getBodyWithHashMap(map)), R.id.confirmOrderDetailInfor);

    }


    /***
     * 搜索商品列表
     */
    @CheckLogin
    public void searchGoodsList(String userID, String uRole, String pageIndex, String pageSize, String searchContent, boolean isRefresh) {
        Map<String, String> map = getHashMapWithUser();
        // These three values are put even when null, unlike the optional fields in addShoppingCar.
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("searchContent", searchContent);

        // The same list-of-goods parse type as shoppingCartList, because search results are parsed
        // as GoodsInfo.
        Type type = new TypeToken<InfoResult<List<GoodsInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.searchGoodsList(getBodyWithHashMap(map)), R.id.searchGoodsList, "mall/front/shop/searchGoodsList", map, type, isRefresh);
    }

    /**
     * 收藏商品
     */
    @CheckLogin
    public void collectGoods(String userID, String uRole, String goodsID) {

        Map<String, String> map = getHashMapWithUser();
        // The goods id is the only field added to the user map. cancelCollectGoods below builds
        // the same body for its own endpoint.
        map.put("goodsID", goodsID);
        sendRequest(highWayNewApi.collectGoods(getBodyWithHashMap(map)), R.id.collectGoods);
    }

    /**
     * 取消收藏商品
     */
    @CheckLogin
    public void cancelCollectGoods(String userID, String uRole, String goodsID) {
        Map<String, String> map = getHashMapWithUser();
        map.put("goodsID", goodsID);
        sendRequest(highWayNewApi.cancelCollectGoods(getBodyWithHashMap(map)), R.id.cancelCollectGoods);
    }

    /**
     * 添加购物车
     */
    @CheckLogin
    public void addShoppingCar(String goodsID, String goodsPackageID, String goodsCount) {
        Map<String, String> map = getHashMapWithUser();
        map.put("goodsID", goodsID);
        // The package and count are optional and skipped when null or empty, but goodsID is always
        // put.
        if (!TextUtils.isEmpty(goodsPackageID)) {
            map.put("goodsPackageID", goodsPackageID);
        }
        if (!TextUtils.isEmpty(goodsCount)) {
            map.put("goodsCount", goodsCount);
        }

        sendRequest(highWayNewApi.addShoppingCar(getBodyWithHashMap(map)), R.id.addShoppingCar);
    }


    /***
     * 银行账户支付的地址
     */
    @CheckLogin
    public void getBankPayAddress(String orderNO) {
    }

    /****
     * 商城栏目图数据
     */
    @CheckLogin
    public void shoppingMallColumnData(boolean isRefresh) {
        // A plain new map is used instead of getHashMapWithUser, so this method adds no user
        // fields of its own before caching under the html path.
        HashMap<String, String> map = new HashMap<String, String>();
        Type type = new TypeToken<InfoResult<List<TabShopLayoutInfo>>>() {
        }.getType();
        sendRequestCache(highWayNewApi.shoppingMallColumnData(getBodyWithHashMap(map)), R.id.shoppingMallColumnData, "mall/front/html/shoppingMallColumnData", map, type, isRefresh);
    }
}
