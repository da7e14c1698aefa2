package com.android.baseline.framework.ui.activity.mvpbase;

/**
 *  1、loading 的时候，显示等待图标
 *  2、加载数据后， 显示加载成功或者。。。
 * 回调给MVP.view 弹出一个dialog data.dialog
 */
public interface IView {

    /**
     * Full-page loading state, separate from the modal progress dialog.
     */
    void showPageLoading();

    void hidePageLoading();

    void showProgressDialog();
    void hideProgressDialog();

}
