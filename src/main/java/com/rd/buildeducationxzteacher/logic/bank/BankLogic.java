/*
 * Sends the bank-card and payment-password requests. Each method starts from getHashMapWithUser(),
 * adds its own fields with null turned into "", wraps the map with getBodyWithHashMap and passes
 * the highWayNewApi call to sendRequest with its R.id tag. Nothing is returned to the caller; the
 * subscriber and context go to MyBaseLogic through the constructor.
 */
package com.rd.buildeducationxzteacher.logic.bank;

import android.content.Context;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseLogic;

import java.util.HashMap;

/**
 * 银行卡与支付密码请求; 结果以请求的 R.id 返回
 */
public class BankLogic extends MyBaseLogic {

    public BankLogic(Object subscriber, Context context) {
        super(subscriber, context);
    }

    /**
     * Sends only the fields from getHashMapWithUser(); nothing request-specific is added.
     */
    public void payPasswordStatus() {
        HashMap<String, String> map = getHashMapWithUser();
        sendRequest(highWayNewApi.payPasswordStatus(getBodyWithHashMap(map)), R.id.payPasswordStatus);
    }

    public void setPayPassword(String payPassword) {
        HashMap<String, String> map = getHashMapWithUser();
        // setPayPassword and changePayPassword send the same single field, but to different
        // endpoints and under different reply ids.
        map.put("payPassword", payPassword == null ? "" : payPassword);
        sendRequest(highWayNewApi.setPayPassword(getBodyWithHashMap(map)), R.id.setPayPassword);
    }

    public void changePayPassword(String payPassword) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("payPassword", payPassword == null ? "" : payPassword);
        sendRequest(highWayNewApi.changePayPassword(getBodyWithHashMap(map)), R.id.changePayPassword);
    }

    /**
     * An absent orderID or orderType is sent as an empty string, not left out.
     */
    public void getBankCardList(String orderID, String orderType) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("orderID", orderID == null ? "" : orderID);
        map.put("orderType", orderType == null ? "" : orderType);
        sendRequest(highWayNewApi.bankCardList(getBodyWithHashMap(map)), R.id.bankCardList);
    }

    public void bankInfo(String bankCardNO) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("bankCardNO", bankCardNO == null ? "" : bankCardNO);
        sendRequest(highWayNewApi.bankInfo(getBodyWithHashMap(map)), R.id.bankInfo);
    }

    /**
     * bankNO and bankCardNO are both plain strings in separate slots, so a swapped pair of
     * arguments compiles without complaint and reaches the server under the wrong keys.
     */
    public void bindingBankCardInfo(String bankNO, String idCardNO, String name, String phone, String time, String bankCardNO, String orderType, String orderID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("bankNO", bankNO == null ? "" : bankNO);
        map.put("idCardNO", idCardNO == null ? "" : idCardNO);
        map.put("name", name == null ? "" : name);
        map.put("phone", phone == null ? "" : phone);
        map.put("time", time == null ? "" : time);
        map.put("bankCardNO", bankCardNO == null ? "" : bankCardNO);
        map.put("orderType", orderType == null ? "" : orderType);
        map.put("orderID", orderID == null ? "" : orderID);
        sendRequest(highWayNewApi.bindingBankCardInfo(getBodyWithHashMap(map)), R.id.bindingBankCardInfo);
    }

    /**
     * Sends the same time, orderType and orderID fields that bindingBankCardInfo sends, plus the
     * SMS code.
     */
    public void confirmBankSmsCode(String smsCode, String time, String orderType, String orderID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("smsCode", smsCode == null ? "" : smsCode);
        map.put("time", time == null ? "" : time);
        map.put("orderType", orderType == null ? "" : orderType);
        map.put("orderID", orderID == null ? "" : orderID);
        sendRequest(highWayNewApi.confirmBankSmsCode(getBodyWithHashMap(map)), R.id.confirmBankSmsCode);
    }

    public void smsCode(String account, String smsType) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("account", account == null ? "" : account);
        map.put("smsType", smsType == null ? "" : smsType);
        sendRequest(highWayNewApi.smsCode(getBodyWithHashMap(map)), R.id.smsCode);
    }

    public void deleteBankCard(String bankCardID) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("bankCardID", bankCardID == null ? "" : bankCardID);
        sendRequest(highWayNewApi.deleteBankCard(getBodyWithHashMap(map)), R.id.deleteBankCard);
    }

    /**
     * The payment carries the card id, not the card number, together with the pay password and the
     * order fields.
     */
    public void bankPayOrder(String orderID, String payPassword, String bankCardID, String orderType) {
        HashMap<String, String> map = getHashMapWithUser();
        map.put("orderID", orderID == null ? "" : orderID);
        map.put("payPassword", payPassword == null ? "" : payPassword);
        map.put("bankCardID", bankCardID == null ? "" : bankCardID);
        map.put("orderType", orderType == null ? "" : orderType);
        sendRequest(highWayNewApi.bankPayOrder(getBodyWithHashMap(map)), R.id.bankPayOrder);
    }
}
