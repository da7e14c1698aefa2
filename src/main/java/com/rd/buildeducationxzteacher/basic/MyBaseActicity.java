/*
 * Base activity that connects each screen to the app's shared framework. On creation it registers
 * with the global UI-state helper, looks up and registers a loading view, injects annotated views,
 * applies an immersive status bar and installs a touch listener that hides the keyboard. Network
 * results arrive on the main thread through the EventBus subscriber onDataEven, which dismisses
 * any progress dialog and routes to onResponse or onFail. Every checkResponse overload funnels
 * into the five-argument form, which stores the parsed ResultMessage and, on failure, either
 * toasts or calls finishAlert. onDestroy hides the dialog, unregisters all logic and releases the
 * immersion bar.
 */
package com.rd.buildeducationxzteacher.basic;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.EventLogic;
import com.android.baseline.framework.logic.InfoResultLogic;
import com.android.baseline.framework.model.ResultMessage;
import com.android.baseline.framework.ui.activity.annotations.ViewUtils;
import com.android.baseline.framework.ui.activity.base.UIInterface;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.LoadingView;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.widget.dialog.LoadingDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBaseActicity extends RxAppCompatActivity implements UIInterface {
    /**
     * Uses the runtime subclass's simple name, so each screen gets its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * True between onPause and onResume; showToast drops messages while it is set.
     */
    protected boolean isPaused;
    protected ImmersionBar mImmersionBar;
    protected LayoutInflater mInflater;
    public LogicHelper logicHelper = new LogicHelper();
    private LoadingView mLoadingView;
    /**
     * Static, so one toast helper is shared by every instance and is created lazily on the first
     * showToast.
     */
    private static ToastCommom mToast;
    /**
     * Last result parsed by checkResponse; read by doCheckAction and exposed through
     * getResultMessage.
     */
    private ResultMessage resultMessage;
    private InputMethodManager inputMethodManager;

    /**
     * 沉浸式状态栏
     */

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * Subclasses return false to skip initImmersionBar in onCreate.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Going through logicHelper lets onDestroy's unregistAll release every logic registered here;
     * the cast to T is unchecked, so the caller's declared type decides.
     */
    protected <T extends EventLogic> T registLogic(EventLogic logic) {
        return logicHelper.registLogic(logic);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets global actions such as finishAll on token failure reach this
        // activity.
        AppDroid.getInstance().uiStateHelper.addActivity(this);
        // The lookup runs now, so only a loading_view already in the window is found; the
        // onLoading overloads assume it was.
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        if (null != mLoadingView) {
            mLoadingView.register(this);
        }
        ViewUtils.inject(this);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        if (touchOutsideHiddenKeyboard()) {
            // Returning false leaves the touch unconsumed, so normal handling continues after the
            // keyboard is hidden.
            getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyBoard();
                    return false;
                }
            });
        }
    }

    /**
     * Each onLoading overload resolves to a message string and forwards to mLoadingView; the forms
     * without a resource id use app_name as the message.
     */
    public void onLoading() {
        onLoading(R.string.app_name);
    }

    public void onLoading(Object obj) {
        onLoading(R.string.app_name, obj);
    }

    public void onLoading(int resId) {
        onLoading(getResources().getString(resId));
    }

    public void onLoading(int resId, Object obj) {
        onLoading(getResources().getString(resId), obj);
    }

    public void onLoading(String loadingMsg) {
        mLoadingView.onLoading(loadingMsg, null);
    }

    public void onLoading(String loadingMsg, Object obj) {
        mLoadingView.onLoading(loadingMsg, obj);
    }

    @Override
    public void showToast(String msg) {
        if (isPaused) return;
        if (mToast == null) {
            mToast = ToastCommom.createToastConfig();
        }
        mToast.ToastShow(MyBaseActicity.this, msg);
    }

    @Override
    public void showProgress(String text) {
        showProgress(text, true);
    }

    @Override
    public void showProgress(String text, boolean cancle) {
        // The dialog is reused while shown and only its text and cancelability change;
        // hideProgress nulls it, so the next call builds a fresh one.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this).builder();
        loadingDialog.setCancelable(cancle);
        loadingDialog.updateText(text);
        loadingDialog.showDialog();
    }

    @Override
    public void hideProgress() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Non-null only between showProgress and hideProgress.
     */
    LoadingDialog loadingDialog;

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }


    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    /**
     * The short overloads default to no custom messages, toast on, and isFinish false;
     * checkResponseFinish sets isFinish so a failure goes to finishAlert instead.
     */
    protected boolean checkResponse(Message msg) {
        return checkResponse(msg, null, null, true);
    }

    protected boolean checkResponseFinish(Message msg) {
        return checkResponse(msg, null, null, true, true);
    }

    protected boolean checkResponse(Message msg, boolean isShowToast) {
        return checkResponse(msg, null, null, isShowToast);
    }

    protected boolean checkResponse(Message msg, String failMsg) {

        return checkResponse(msg, null, failMsg, true);
    }

    protected boolean checkResponse(Message msg, String successMsg, String failMsg) {
        return checkResponse(msg, successMsg, failMsg, true);
    }

    public ResultMessage getResultMessage() {
        return resultMessage;
    }

    protected boolean checkResponse(Message msg, String successMsg, String failMsg, boolean isShowToast) {
        return checkResponse(msg, successMsg, failMsg, isShowToast, false);
    }

    /**
     * A null msg returns false and leaves resultMessage untouched; otherwise resultMessage is
     * overwritten even with null, and doCheckAction runs before isSuccess is returned.
     */
    protected boolean checkResponse(Message msg, String successMsg, String failMsg, boolean isShowToast, boolean isFinish) {
        if (msg != null) {
            resultMessage = InfoResultLogic.getInstance().checkResponse(msg, "", successMsg, failMsg, isShowToast);
            if (resultMessage != null) {
                doCheckAction(isFinish);
                return resultMessage.isSuccess();
            }
        }
        return false;
    }

    /**
     * Only the first flag is read, and an empty or null array counts as false: doCheckAction()
     * toasts the failure text, doCheckAction(true) calls finishAlert. Success does nothing.
     */
    protected void doCheckAction(boolean... isFinish) {
        if (resultMessage != null && !resultMessage.isSuccess()) {
            if ((isFinish == null ? 0 : isFinish.length) > 0 ? isFinish[0] : false) {
                finishAlert(resultMessage.getMessage());
            } else {
                showToast(resultMessage.getMessage());
            }
        }
    }

    /**
     * Hook for subclasses; without an override, a failure checked with isFinish true shows
     * nothing.
     */
    protected void finishAlert(String msg) {

    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog from outliving the activity.
        hideProgress();
        super.onDestroy();
        logicHelper.unregistAll();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    /**
     * 当数据到达时onResponse会被执行
     */
    protected void onResponse(Message msg) {

    }

    /**
     * 当请求结果没有返回或者出错时执行
     */
    protected void onFail() {

    }

    /**
     * 网络返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // The dialog is hidden for every event. Success is judged by MethodUtil, not by
        // checkResponse above, so resultMessage is not updated on this path.
        hideProgress();
        if (MethodUtil.getInstance(this).checkResponse(msg)) {
            onResponse(msg);
        } else {
            onFail();
        }
    }

    /**
     * Subclasses return false to keep the decor-view touch listener off.
     */
    protected boolean touchOutsideHiddenKeyboard() {
        return true;
    }

    public void hideSoftKeyBoard() {
        if (inputMethodManager == null)
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The decor view's token hides the keyboard whichever view holds focus.
        inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

}
