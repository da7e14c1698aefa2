/*
 * Reads the three entries out of the map once, in the constructor; a null map leaves all three
 * fields null, and toString then prints "null" for each.
 */
package com.rd.buildeducationxzteacher.ui.payment.activity;

import java.util.Map;

/**
 * 支付宝支付结果: the map the pay task hands back (keys resultStatus, result, memo)
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
