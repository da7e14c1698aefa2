/*
 * Sends shared requests: a data-dictionary lookup and statistics reports for clicks and forwards.
 * Each method fills a parameter map, turns it into a body with getBodyWithHashMap and hands the
 * highWayNewApi call to the base send method with its own R.id. The methods keep no state and need
 * no call order.
 */
package com.rd.buildeducationxzteacher.logic;

import android.content.Context;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;
import com.rd.buildeducationxzteacher.model.DataDictInfo;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 类描述：公共方法 logic
 */
public class CommunalLogic extends MyBaseLogic {

    public CommunalLogic(Object listener, Context context) {
        super(listener, context);
    }

    /**
     * 获取数据字典
     */
    public void getDataType(String userID, String uRole, String typeID, boolean visibleRefresh) {
        Map<String, String> hashMap1 = getHashMap();
        hashMap1.put("userID", userID);
        hashMap1.put("uRole", uRole);
        hashMap1.put("typeID", typeID);
        // The anonymous TypeToken subclass keeps the generic type InfoResult<List<DataDictInfo>>,
        // which erasure would otherwise lose, so the response can be read as a typed list.
        Type type = new TypeToken<InfoResult<List<DataDictInfo>>>() {
        }.getType();
        // Unlike the other methods, this goes through sendRequestCache and also passes the
        // endpoint path, the parameter map and the result type; visibleRefresh is passed on
        // unchanged.
        sendRequestCache(highWayNewApi.getDataType(getBodyWithHashMap(hashMap1)), R.id.getDataType,
                "system/front/dict/getDataType", hashMap1, type, visibleRefresh);
    }

    /**
     * 统计点击
     */
    public void statisticsClick(String businessType, String schoolId) {
        Map<String, String> hashMap = getHashMapWithUser();
        // Nulls become empty strings, so both keys are always put with a non-null value.
        hashMap.put("businessType", businessType == null ? "" : businessType);
        hashMap.put("schoolId", schoolId == null ? "" : schoolId);
        sendRequest(highWayNewApi.statisticsClick(getBodyWithHashMap(hashMap)), R.id.statisticsClick);
    }

    /**
     * 统计转发
     */
    public void statisticsForward(String businessType, String secondaryType, String businessId) {
        Map<String, String> hashMap = getHashMapWithUser();
        // The same null-to-empty rule applies to all three keys.
        hashMap.put("businessType", businessType == null ? "" : businessType);
        hashMap.put("secondaryType", secondaryType == null ? "" : secondaryType);
        hashMap.put("businessId", businessId == null ? "" : businessId);

        sendRequest(highWayNewApi.statisticsForward(getBodyWithHashMap(hashMap)), R.id.statisticsForward);
    }

}
