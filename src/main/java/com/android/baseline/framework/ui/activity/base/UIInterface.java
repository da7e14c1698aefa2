package com.android.baseline.framework.ui.activity.base;

/**
 * What a host activity offers its fragments and presenters: toasts and progress.
 */
public interface UIInterface {

    void showToast(String msg);

    void showProgress(String text);

    void showProgress(String text, boolean cancle);

    void hideProgress();

    void showProgressDialog();

    void hideProgressDialog();
}
