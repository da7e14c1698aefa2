package com.android.baseline.util;

import android.content.Context;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Small RxJava helpers: background work with a main-thread result, and throttled clicks.
 */
public class RxUtils {

    /**
     * Runs listener.doInBackground() on the io scheduler and hands its result (null on an error)
     * to onResultBack, then onCompleted, on the main thread.
     */
    public static void createObserable(Context context, final OnRequestListener listener) {
        createObservable(new Callable<Object>() {
            @Override
            public Object call() {
                return listener.doInBackground();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                listener.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                listener.onResultBack(null);
                listener.onCompleted();
            }

            @Override
            public void onNext(Object o) {
                listener.onResultBack(o);
            }
        });
    }

    public static Observable<Object> createObservable(Callable<Object> callable) {
        return Observable.fromCallable(callable);
    }

    /**
     * Click listener that takes one click per second.
     */
    public static void clicks(final View view, final View.OnClickListener listener) {
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                listener.onClick(view);
            }
        });
    }

    public interface OnBaseRequestListener {
        void onResultBack(Object object);

        void onCompleted();
    }

    public interface OnRequestListener extends OnBaseRequestListener {
        Object doInBackground();
    }
}
