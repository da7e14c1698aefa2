/*
 * Keeps the context and an optional host activity or fragment behind weak references, and attaches
 * a view that is reached only through a dynamic proxy. The proxy forwards calls while the view is
 * attached; calls made after detachView return null instead of reaching the view. The progress,
 * error and toast helpers go either to the host BasicActivity or BasicFragment, or to a
 * ProgressDialog and a ToastCommom shown against the context. detachView is the teardown step: it
 * drops the view, dismisses the dialog and unregisters the logic passed to registLogic.
 */
package com.android.baseline.framework.ui.activity.mvpbase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.EventLogic;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.base.helper.LogicHelper;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.widget.ProgressDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class BasePresenter<V> {
    private ProgressDialog progressDialog;

    /**
     * Only the most recent logic passed to registLogic is kept here, and detachView unregisters
     * just that one.
     */
    private EventLogic logic;

    public BasePresenter(Context context) {
        this.context=new WeakReference<>(context);
    }

    /**
     * Use this constructor when progress and error calls should reach the host. With the
     * single-argument constructor, activityOrFragment stays null, so showProgress, hideProgress
     * and the host part of showError do nothing.
     */
    public BasePresenter(Context context, Object activityOrFragment) {
       this(context);
        this.activityOrFragment=new WeakReference<>(activityOrFragment);
    }

    LogicHelper logicHelper = new LogicHelper();

    private WeakReference<Context> context;

    private WeakReference<Object> activityOrFragment;

    private ToastCommom mToast;
    public void attachView(V mvpView){
        mViewRef=new WeakReference<V>(mvpView);
        // The handler is given the view itself. The proxy implements only the interfaces the
        // view's class declares directly, because getInterfaces does not include superclass
        // interfaces. getView returns this proxy.
        MvpViewHandler mvpViewHandler = new MvpViewHandler(mViewRef.get());
        mProxyView =(V) Proxy.newProxyInstance(mvpView.getClass().getClassLoader(),
                mvpView.getClass().getInterfaces(),mvpViewHandler);
    }

    public boolean isViewAttached(){
        return mViewRef!=null && mViewRef.get()!=null;
    }

    public void detachView(){
        if (isViewAttached()){
            // Clearing the reference makes isViewAttached false, so the proxy built in attachView
            // stops forwarding from here on.
            mViewRef.clear();
            mViewRef=null;
            if (progressDialog!=null){
                progressDialog.dismissAllowingStateLoss();
                progressDialog=null;
            }
            logicHelper.unregist(logic);
        }
    }


    /**
     * 视图已分离时，代理调用直接返回null
     */
    private class MvpViewHandler implements InvocationHandler{

        private V mvpView;
        MvpViewHandler(V mvpView){
            this.mvpView=mvpView;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Checked on every call rather than once, so a proxy handed out earlier goes quiet as
            // soon as detachView runs.
            if (isViewAttached()){
                return method.invoke(mvpView,args);
            }
            return null;
        }
    }

    private V mProxyView;
    private WeakReference<V> mViewRef;

    public V getView() {
        return mProxyView;
    }

    protected <T extends EventLogic> T registLogic(EventLogic logic){
        this.logic=logic;
        return logicHelper.registLogic(logic);

    }

       /**
     * 检查返回错误码并弹出TOAST
     */
    public boolean checkResponse(InfoResult result){
        return checkResponse(result,false,true);
    }

    public boolean checkResponseShowSuccess(InfoResult result) {
        return checkResponse(result, true, true);
    }

    /**
     * Returns true only for a successful result. A null result fails the instanceof test and
     * returns false with no toast. The description is toasted on success only when showSuccess is
     * set, and on failure only when showError is set; an empty description is never shown. For
     * example, checkResponse(result) on a failure with desc "timeout" toasts it and returns false,
     * while on a success it stays silent and returns true.
     */
    public boolean checkResponse(InfoResult result ,boolean showSuccess, boolean showError){
        if (result instanceof InfoResult) {
            if (result.isSuccess()) {
                if (!TextUtils.isEmpty(result.getDesc()) &&showSuccess) {
                    showToast(result.getDesc());
                }
                return true;
            } else {
                if (!TextUtils.isEmpty(result.getDesc())) {
                    if (showError) {
                        showToast(result.getDesc());
                    }
                }
                return false;
            }
        } else {
            return false;
        }
    }


    public void showProgress(){
        showProgress("...");
    };


    public void showProgress(String message){
        showProgress(message,true);
    }


    /**
     * Does nothing unless the context is an Activity. The dialog comes from
     * ProgressDialog.getInstance with the activity's fragment manager, and it is shown under the
     * tag "progressdialog" only while isStateEnable reports true.
     */
    public void showProgressDialog() {
        if (getContext() instanceof Activity) {
            progressDialog = ProgressDialog.getInstance(getContext(),((Activity)getContext()).getFragmentManager());
            if (progressDialog.isStateEnable()) {
                progressDialog.showAllowingStateLoss(((Activity) getContext()).getFragmentManager(), "progressdialog");
            }
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            // The field is not cleared here; detachView dismisses it again and then clears it.
            progressDialog.dismissAllowingStateLoss();
        }
    }


    /**
     * Delegates to the host's own progress UI. A host that is neither a BasicActivity nor a
     * BasicFragment, or one already collected, gets nothing.
     */
    public void showProgress(String message, boolean cancelable) {
        if (activityOrFragment != null) {
            if (activityOrFragment.get() instanceof BasicActivity) {
                ((BasicActivity) activityOrFragment.get()).showProgress(message, cancelable);
            } else if (activityOrFragment.get() instanceof BasicFragment) {
                ((BasicFragment) activityOrFragment.get()).showProgress(message, cancelable);
            }
        }
    }




    public void hideProgress(){
        if (activityOrFragment != null) {
            if (activityOrFragment.get() instanceof BasicActivity) {
                ((BasicActivity) activityOrFragment.get()).hideProgress();
            } else if (activityOrFragment.get() instanceof BasicFragment) {
                ((BasicFragment) activityOrFragment.get()).hideProgress();
            }
        }
    }

    public void showError(ErrorException exception) {
        // The toast is shown even when there is no host, and then the host also receives
        // showError.
        showToast(exception);
        if (activityOrFragment != null) {
            if (activityOrFragment.get() instanceof BasicActivity) {
                ((BasicActivity) activityOrFragment.get()).showError(exception);
            } else if (activityOrFragment.get() instanceof BasicFragment) {
                ((BasicFragment) activityOrFragment.get()).showError(exception);
            }
        }
    }


    public Context getContext() {
        // Can return null once the context has been collected; the toast helpers pass that value
        // on unchanged.
        return context.get();
    }

    public void showToast(String message){

        // The toaster is created on first use and reused afterwards.
        if (mToast == null)
            mToast = ToastCommom.createToastConfig();

        mToast.show(getContext(), message);
    }

    public void showToast(int resId) {

        if (mToast == null)
            mToast = ToastCommom.createToastConfig();

        mToast.show(getContext(), resId);
    }

    public void showToast(ErrorException e) {

        if (mToast == null)
            mToast = new ToastCommom();
        // A null exception shows an empty message.
        String message = e != null ? e.getMessage() : "";
        mToast.show(getContext(), message);
    }

}
