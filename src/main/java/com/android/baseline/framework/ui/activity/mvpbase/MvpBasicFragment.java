/*
 * Base fragment that requires its host to be an AppCompatActivity implementing UIInterface, and
 * routes toasts and progress hiding through that host. The presenter is created in onCreate and
 * attached as the view. onDestroyView detaches it and removes the fragment from the app's
 * uiStateHelper, and afterSetContentView reverses both when a new view is built. The layout's
 * loading_view drives the onLoading, onFailure and onSuccess page states, and checkResponse turns
 * a response Message into a toast and a success flag.
 */
package com.android.baseline.framework.ui.activity.mvpbase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.baseline.AppDroid;
import com.android.baseline.R;
import com.android.baseline.framework.logic.InfoResultLogic;
import com.android.baseline.framework.model.ResultMessage;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.base.UIInterface;
import com.android.baseline.framework.ui.view.LoadingView;

/**
 * Fragment基类
 *
 */
public abstract class MvpBasicFragment<V, T extends BasePresenter<V>> extends BasicFragment {
    private LoadingView mLoadingView;

    protected T mPresenter;

    /**
     * Starts true and is false only between onResume and onPause.
     */
    protected boolean isPaused = true;



    public boolean isActive() {
        return isAdded();
    }



    /**
     * 宿主Activity提供的UI接口
     */
    private UIInterface uiInterface;

    /**
     * True after onDestroyView until the view is created again.
     */
    private boolean viewDestroyed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing either check throws at attach time, so every later uiInterface call can assume a
        // host.
        if (context instanceof AppCompatActivity && context instanceof UIInterface) {
            uiInterface = (UIInterface) context;
        } else {
            throw new RuntimeException("Activity must implements Interface 'UIInterface'.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppDroid.getInstance().uiStateHelper.addFragment(this);
        // Creates the presenter only if none exists yet. A null result is allowed and leaves the
        // fragment without one.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }


    public T getPresenter() {
        return mPresenter;
    }

    @Override
    protected int getLayoutId() {
        return provideContentViewId();
    }

    protected abstract T createPresenter();

    protected abstract int provideContentViewId();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
    }


    public void initData() {

    }

    public void initListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before super.onDestroyView, while the view still exists. The
        // presenter itself is kept for when the view is rebuilt.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (uiInterface != null) {
            uiInterface.hideProgress();
        }
        AppDroid.getInstance().uiStateHelper.removeFragment(this);
        // Tells afterSetContentView to re-register the fragment and re-attach the presenter for
        // the next view.
        viewDestroyed = true;
        super.onDestroyView();
    }

    public void initView(View view) {
    }

    @Override
    protected void afterSetContentView(View layoutView) {
        // For the first view nothing happens here, because onCreate already registered and
        // attached. Only a view rebuilt after onDestroyView takes this branch.
        if (viewDestroyed) {
            viewDestroyed = false;
            AppDroid.getInstance().uiStateHelper.addFragment(this);
            if (mPresenter != null) {
                mPresenter.attachView((V) this);
            }
        }

        // mLoadingView is set only from the layout, so the onLoading, onFailure and onSuccess
        // methods below need a layout containing R.id.loading_view.
        mLoadingView = (LoadingView) layoutView.findViewById(R.id.loading_view);
        if (mLoadingView != null)
            mLoadingView.register(this);
        initView(layoutView);
    }


    protected void onLoading() {
        // Without a title, the app name string is used.
        onLoading(R.string.app_name);
    }

    protected void onLoading(Object object) {
        onLoading(R.string.app_name, object);
    }

    protected void onLoading(int resId) {
        onLoading(getResources().getString(resId));
    }

    public void onLoading(int resId, Object object) {
        onLoading(getResources().getString(resId), object);
    }

    protected void onLoading(String titleName) {
        mLoadingView.onLoading(titleName, null);
    }

    public void onLoading(String titleName, Object object) {
        mLoadingView.onLoading(titleName, object);
    }

    protected void onFailure() {
        onFailure(R.string.loading_failure);
    }

    protected void onFailure(int resId) {
        onFailure(getResources().getString(resId));
    }

    protected void onFailure(String titleName) {
        mLoadingView.onFailure(titleName);
    }

    protected void onSuccess() {
        mLoadingView.onSuccess();
    }

    /**
     * 以Toast形式显示一个信息框。
     *
     * @param message 信息内容
     */
    public void showToast(String message) {
        // Toasts from a fragment that is hidden or not yet shown are dropped.
        if (!isVisible()) {
            return;
        }
        uiInterface.showToast(message);
    }

    protected void finishFragment() {
        // Removes this fragment, then pops the back stack synchronously.
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(MvpBasicFragment.this);
        trans.commit();
        getFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onResponse(Message msg) {
        // The host's progress is hidden on every response only while dialogHidden is true, which
        // is its default.
        if (dialogHidden) {
            uiInterface.hideProgress();
        }

    }

    boolean dialogHidden = true;

    @Override
    protected void defaultDialogHidden(boolean visible) {
        // Stores the argument as given, so passing false keeps the host's progress showing through
        // later responses.
        this.dialogHidden = visible;
    }


    /**
     * 检查返回错误码并弹出TOAST
     */
    protected boolean checkResponse(Message msg) {
        return checkResponse(msg, null, null, true);
    }

    /**
     * 检查返回错误码并弹出TOAST
     */
    protected boolean checkResponse(Message msg, boolean showSuccess) {
        return checkResponse(msg, null, null, showSuccess);
    }

    /**
     * 检查返回错误码并弹出TOAST（包含成功的TOAST）
     *
     * @param successtitle 成功提示
     */
    protected boolean checkResponse(Message msg, String successtitle) {
        return checkResponse(msg, null, successtitle, true);
    }

    /**
     * 检查返回错误码并弹出TOAST
     */
    protected boolean checkResponse(Message msg, String errortitle, String successtitle) {
        return checkResponse(msg, errortitle, successtitle, true);
    }


    /**
     * @param msg          msg消息
     * @param errortitle   错误提示
     * @param successtitle 成功提示
     */
    protected boolean checkResponse(Message msg, String errortitle, String successtitle,
                                    boolean showSuccess) {

        // InfoResultLogic builds the result from the Message and the optional titles; null titles
        // are passed to it as they are.
        ResultMessage result = InfoResultLogic.getInstance().checkResponse(msg, errortitle, successtitle, null, true);
        // A non-empty message is always toasted on failure, and on success only when showSuccess
        // is true. For example, a success with showSuccess false returns true silently, while a
        // failure toasts its message, if the fragment is visible, and returns false.
        if (!TextUtils.isEmpty(result.getMessage()) && (showSuccess || !result.isSuccess())) {
            showToast(result.getMessage());
        }
        return result.isSuccess();
    }
}
