package com.android.baseline.framework.logic;

/**
 * The server envelope {"code": "0", "desc": "...", "data": ...}, read with Gson.
 * "0" is success; "201" (no data) and "202" (no more data) are successes too.
 */
public class InfoResult<T> {

    private String code;

    private String desc;

    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return "0".equals(code) || "201".equals(code) || "202".equals(code);
    }
}
