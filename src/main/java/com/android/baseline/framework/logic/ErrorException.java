package com.android.baseline.framework.logic;

/**
 * A server answer whose code is not a success code: the envelope's code and desc.
 */
public class ErrorException extends RuntimeException {

    private String errorCode;

    public ErrorException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
