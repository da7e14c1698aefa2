/*
 * Base for request logic. It runs Retrofit calls through RxJava, delivers each result by posting
 * an android.os.Message on the inherited EventBus through onResult, and sends failures through
 * doBaseError into the subclass hooks doError, doTokenFail and doTokenFailAction. Plain requests
 * go through getObservable. sendRequestCache hands the call to CacheManager under an MD5 key built
 * from the URL, the parameters, the subclass user key and the app version name. The context is
 * held weakly, so every use must cope with it being gone, and tokenErrorCount limits the
 * account-failure prompt to the first such error per instance.
 */
package com.android.baseline.framework.logic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.baseline.AppDroid;
import com.android.baseline.R;
import com.android.baseline.cache.CacheManager;
import com.android.baseline.cache.OnCacheGetSuccessListener;
import com.android.baseline.framework.logic.net.RetrofitManager;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.MD5;
import com.android.baseline.util.NetworkManager;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseLogic extends EventLogic {


    /**
     * Held weakly so this logic object does not keep an Activity alive; getContext() returns null
     * once the context is collected.
     */
    protected WeakReference<Context> mContext;

    protected Retrofit retrofit;

    private CustomDialog dialog;

    /**
     * getBaseUrl() is called from here, so a subclass override runs before that subclass's own
     * fields are initialised; the Retrofit instance comes from RetrofitManager for that base URL.
     */
    public BaseLogic(Object subscriber, Context context) {
        super(subscriber);
        mContext = new WeakReference<>(context);
        retrofit = RetrofitManager.getInstance().getRetrofit(getBaseUrl());
        tokenErrorCount = 0;
    }

    public Context getContext() {
        return mContext.get();
    }

    /**
     * Returns the Activity's lifecycle stream only for an RxAppCompatActivity context; any other
     * context, or a collected one, yields null, which is passed as is to CacheManager.load.
     */
    protected Observable<ActivityEvent> lifecycle() {
        if (mContext.get() instanceof RxAppCompatActivity) {
            RxAppCompatActivity mActivity = (RxAppCompatActivity) mContext.get();
            return mActivity.lifecycle();
        }
        return null;
    }

    /**
     * 为接口创建 Retrofit 实现
     */
    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Subscribes at once: the request runs on the io scheduler and callbacks arrive on the main
     * thread. Each emitted item is posted through onResult with success true, and any error goes
     * to doBaseError with isRefresh true.
     */
    protected Observable getObservable(Observable observable, final int what) {
        RetrofitManager.getInstance().getCacheFilePath();

        //订阅消息
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                //错误逻辑
                doBaseError(true, throwable, what);
            }

            @Override
            public void onNext(Object o) {
                //会被多次调用
                onResult(true, what, o);
            }

        });
        return observable;
    }

    /**
     * Counts account-failure errors seen by this instance; it is set to zero only in the
     * constructor, so after the first one every later one skips the prompt.
     */
    int tokenErrorCount = 0;

    /**
     * Codes 30001, 30002, 30004 and 30005 from an ErrorException are handled as account failures;
     * every other throwable goes straight to doError with the caller's isRefresh.
     */
    protected void doBaseError(boolean isRefresh, Throwable throwable, int what) {

        if (throwable instanceof ErrorException) {
            final ErrorException errorException = (ErrorException) throwable;

            if ("30002".equals(errorException.getErrorCode()) || "30001".equals(errorException.getErrorCode()) || "30005".equals(errorException.getErrorCode()) || "30004".equals(errorException.getErrorCode())) {

                // doError is reported first, with isRefresh forced to false, even when the prompt
                // below is later skipped.
                doError(false, throwable, what);
                if (tokenErrorCount > 0) {
                    return;
                }
                // The counter is raised before the context checks, so a first failure with no
                // usable Activity still blocks later prompts.
                tokenErrorCount+=1;

                if (getContext() == null) {
                    return;
                }

                if (getContext() instanceof Activity == false) {
                    return;
                }

                doTokenFail();

                // Code 30004 skips the dialog and goes straight to the subclass action; 30001,
                // 30002 and 30005 show the dialog and wait for the login button.
                if ("30004".equals(errorException.getErrorCode())) {
                    doTokenFailAction(errorException.getErrorCode());
                } else {
                    try {

                        // A finishing Activity gets neither the dialog nor a doTokenFailAction
                        // call.
                        if (((Activity) getContext()).isFinishing()) {
                            return;
                        }

                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is built once per instance and reused, so its views
                                // are looked up again on each show.
                                if (dialog == null) {
                                    dialog = new CustomDialog(getContext());
                                    dialog.setContentView(R.layout.account_fail_layout);
                                }
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();

                                TextView tipTxt = dialog.getDialog().findViewById(R.id.dialog_tip);

                                if (tipTxt != null) {
                                    // 30001 and 30002 show the fixed token_fail text; 30005 shows
                                    // the server's message carried by the exception.
                                    if ("30002".equals(errorException.getErrorCode()) || "30001".equals(errorException.getErrorCode())) {
                                        tipTxt.setText(R.string.token_fail);
                                    } else {
                                        tipTxt.setText(errorException.getErrorMsg());
                                    }
                                }


                                Button dialogLogin = dialog.getDialog().findViewById(R.id.dialog_login);
                                if (dialogLogin != null) {
                                    dialogLogin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The dialog is neither cancelable nor closed by an
                                            // outside touch, so in this code this button is what
                                            // closes it and triggers the action.
                                            dialog.dismiss();
                                            doTokenFailAction(errorException.getErrorCode());
                                        }
                                    });
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        // If anything above throws, the action runs directly without a dialog.
                        doTokenFailAction(errorException.getErrorCode());
                    }
                }

            } else {
                doError(isRefresh, throwable, what);
            }

        } else {
            doError(isRefresh, throwable, what);
        }

    }

    protected abstract void doTokenFail();

    protected abstract void doTokenFailAction(String code);

    /**
     * Starts the request now; results come back only as EventBus messages tagged with what.
     */
    public void sendRequest(Observable observable, int what) {
        getObservable(observable, what);
    }

    /**
     * The version name is appended with the same "&v=" prefix used in sendRequestCache, so the
     * same request hashes to the same key in the two methods.
     */
    protected void requestCache(String url, Map<String, String> map, Type type, OnCacheGetSuccessListener listener) {
        // Example: base URL B, url "user" and map {id=7} give "Buser/id=7&" plus the user key,
        // then "&v=" and the version name, and the MD5 hex of that whole string is the cache key.
        String baseUrl = getCacheUrlKey(url, map) + getUserIdAndRoleKey();
        String cacheUrl = MD5.hexdigest(baseUrl + ("&v=" + APKUtil.getVerName(getContext())));
        CacheManager.getInstance().loadCache(cacheUrl, type, listener);
    }

    /**
     * 统一的缓存请求，缓存 key 由请求地址、参数、用户标识和版本号生成
     *
     * @param observable 请求的Observable
     * @param type       反射的 bean类
     * @param isRefresh  刷新状态
     */
    protected void sendRequestCache(Observable observable, final int what, String url, Map<String, String> map, Type type, final boolean isRefresh, boolean forceLoadData) {
        String baseUrl = getCacheUrlKey(url, map) + getUserIdAndRoleKey();
        String cacheUrl = MD5.hexdigest(baseUrl + ("&v=" + APKUtil.getVerName(getContext())));
        boolean needShowDialog = isRefresh;
        boolean showSwipeRefreshLayout = false;
        // A pageIndex above 1 shows the loading dialog only when the network is up and sets the
        // swipe-refresh flag; e.g. {pageIndex=3} while offline gives needShowDialog false and
        // showSwipeRefreshLayout true. Page 1 or no pageIndex keeps isRefresh. A non-numeric
        // pageIndex throws NumberFormatException here.
        if ( map.containsKey("pageIndex") && (Integer.parseInt(map.get("pageIndex"))) > 1 ) {
            needShowDialog = NetworkManager.isNetworkConnected(AppDroid.getContext());
            showSwipeRefreshLayout = true;
        }
        // Results go to onResult under the same what, and failures take the same doBaseError path
        // as plain requests.
        CacheManager.getInstance().load(lifecycle(), cacheUrl, type, observable, needShowDialog, showSwipeRefreshLayout, forceLoadData, new OnCacheGetSuccessListener() {
            @Override
            public void onSuccess(InfoResult infoResult) {
                onResult(isRefresh, what, infoResult);
            }

            @Override
            public void onFail(Throwable throwable) {
                doBaseError(isRefresh, throwable, what);
            }
        });
    }

    /**
     * Same as the full form with forceLoadData false.
     */
    protected void sendRequestCache(Observable observable, final int what, String url, Map<String, String> map, Type type, final boolean isRefresh) {
        sendRequestCache(observable, what, url, map, type, isRefresh, false);
    }

    /**
     * Builds the unhashed key: base URL, url, a slash, then key=value& for each entry in the map's
     * own iteration order. An empty map leaves just the base URL, url and slash.
     */
    protected String getCacheUrlKey(String url, Map<String, String> map) {
        StringBuffer requestUrlSb = new StringBuffer(APKUtil.BASE_URL());
        requestUrlSb.append(url).append("/");
        Set<String> keys = map.keySet();

        for (String key : keys) {
            requestUrlSb.append(toString(key)).append("=").append(toString(map.get(key))).append("&");
        }
        return requestUrlSb.toString();
    }

    /**
     * 请求的 url 链接
     * url 在拼接字符串中使用
     */
    protected String getBaseUrl() {
        return APKUtil.BASE_URL();
    }

    /**
     * 网络错误 或者 数据错误 的处理
     *
     * @param isRefresh 是否需要刷新
     * @param throwable 异常
     * @param what      网络请求的类型 用户处理多个网络请求
     */
    protected abstract void doError(boolean isRefresh, Throwable throwable, int what);

    /**
     * 用于区分用户的缓存 key
     */
    protected abstract String getUserIdAndRoleKey();

    /**
     * Gives empty text for null or when toString() throws, so a null key or value adds nothing to
     * the cache key.
     */
    protected static String toString(Object object) {
        try {
            if(object == null){
                return "";
            }else{
                return object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
