/*
 * Issues an address-book search built from user, school and search text, tagged with
 * R.id.addressSearch.
 */
package com.rd.buildeducationxzteacher.logic.activity;

import android.content.Context;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.aop.CheckLogin;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;

import java.util.HashMap;
import java.util.Map;

public class ActivityLogic extends MyBaseLogic {

    /**
     * 搜索通讯录，需登录后才执行
     */
    @CheckLogin
    public void searchAddressBook(String userID, String schoolId, String searchName) {
        // Starts from an empty HashMap rather than getHashMap(), so only these three keys are put;
        // null arguments are stored as null values.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userID", userID);
        hashMap.put("schoolId", schoolId);
        hashMap.put("searchName", searchName);
        sendRequest(highWayNewApi.searchAddressBook(getBodyWithHashMap(hashMap)), R.id.addressSearch);
    }

    public ActivityLogic(Object listener, Context context) {
        super(listener, context);
    }

}
