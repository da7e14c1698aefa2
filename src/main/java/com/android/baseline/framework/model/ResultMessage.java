package com.android.baseline.framework.model;

/**
 * The outcome of checking a response: success, the message to show and the server's code.
 */
public class ResultMessage {

    private boolean success;

    private String message;

    private String code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
