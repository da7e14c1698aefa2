/*
 * Builds and caches Retrofit instances keyed by base url, all sharing one OkHttp client that adds
 * the logged-in user's token header to each request. getRetrofit() uses APKUtil.BASE_URL(), and
 * getRetrofit(url) creates an instance on first use with Gson conversion and a call adapter
 * wrapping RxJava 1's. Gson parses the body before the adapter's map step runs. As a result,
 * service methods that return Observable<InfoResult<...>> receive a failing code as an error
 * instead of a value.
 */
package com.android.baseline.framework.logic.net;

import android.text.TextUtils;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.ErrorException;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.APKUtil;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.functions.Func1;

/**
 * One Retrofit per base url (OkHttp, Gson, RxJava 1). An Observable whose body is an InfoResult
 * with a failure code ends in onError with ErrorException(code, desc).
 */
public class RetrofitManager {

    private static RetrofitManager instance;

    /**
     * Guarded by the synchronized getRetrofit(String); a base url given a second time reuses the
     * first instance.
     */
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    private OkHttpClient client;

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return getRetrofit(APKUtil.BASE_URL());
    }

    public synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new EnvelopeCallAdapterFactory(RxJavaCallAdapterFactory.create()))
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Created once and shared by every cached Retrofit, so all of them use the same interceptor
     * and the same OkHttp connection pool.
     */
    private synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The token is read for each request, not when the client is built, so a
                    // log-in or log-out takes effect on the next call without rebuilding anything.
                    // With no token the request goes out unchanged.
                    String token = getToken();
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header("token", token).build();
                    }
                    return chain.proceed(request);
                }
            }).build();
        }
        return client;
    }

    /**
     * The token of the user saved at log-in (AppDroid.saveAppUserInfo); later calls carry it.
     */
    private String getToken() {
        // Returning null here makes the interceptor send the request without a token header.
        if (AppDroid.getInstance() == null) {
            return null;
        }
        return AppDroid.getInstance().getAppUserInfo().getToken();
    }

    /**
     * The app's cache folder, or null before the application has set it.
     */
    public String getCacheFilePath() {
        if (AppDroid.getInstance() == null) {
            return null;
        }
        File file = AppDroid.getInstance().getCacheFilePath();
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Hands each call to the RxJava adapter and adds the envelope check to the Observables it
     * builds; Call<...> results are left as they are.
     */
    private static class EnvelopeCallAdapterFactory extends CallAdapter.Factory {

        private final CallAdapter.Factory delegate;

        EnvelopeCallAdapterFactory(CallAdapter.Factory delegate) {
            this.delegate = delegate;
        }

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // The delegate returns null for return types it does not handle; passing that null on
            // lets Retrofit try its other adapter factories.
            final CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) delegate.get(returnType, annotations, retrofit);
            if (adapter == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return adapter.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    Object result = adapter.adapt(call);
                    if (result instanceof Observable) {
                        return ((Observable<Object>) result).map(new Func1<Object, Object>() {
                            @Override
                            public Object call(Object o) {
                                // Example: a body with code "500" and desc "Busy" makes this throw
                                // ErrorException("500", "Busy"), which RxJava's map turns into
                                // onError. Codes "0", "201" and "202" pass through, and so do
                                // bodies that are not an InfoResult.
                                if (o instanceof InfoResult && !((InfoResult) o).isSuccess()) {
                                    InfoResult body = (InfoResult) o;
                                    throw new ErrorException(body.getCode(), body.getDesc());
                                }
                                return o;
                            }
                        });
                    }
                    return result;
                }
            };
        }
    }
}
