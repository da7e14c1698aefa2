/*
 * Singleton that serves InfoResult data from a memory cache, then a disk cache, then a network
 * Observable. Both cache reads are concatenated and first() takes the earliest item: memory is
 * tried first, and disk is subscribed only after memory completes empty. If both are empty,
 * first() signals NoSuchElementException, which goes to the error path. load can show a cached
 * result and then refresh it from the network. Every non-null network result is written to both
 * caches under the same key, and callbacks run on the main thread.
 */
package com.android.baseline.cache;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.NetworkManager;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 缓存管理类
 * 依次读取: 先读内存缓存, 无缓存或缓存失效则读取磁盘缓存
 */
public class CacheManager {
    private ICache mMemoryCache = new MemoryCache();
    private ICache mDiskCache = new DiskCache();

    private CacheManager() {
    }

    /**
     * Initialization-on-demand holder: LazyHolder is loaded, and the instance built, on the first
     * call. The JVM's class initialization makes this thread-safe without locks.
     */
    public static final CacheManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static final class LazyHolder {
        public static final CacheManager INSTANCE = new CacheManager();
    }

    /**
    * 只加载缓存数据
    * */
    public void loadCache(String key, Type type, final OnCacheGetSuccessListener onCacheGetSuccessListener) {
        // A miss in both caches reaches onFail through the error callback (NoSuchElementException
        // from first()), not through the null branch.
        Observable<InfoResult> memory = loadFromMemory(key, type);
        Observable<InfoResult> disk = loadFromDisk(key, type);
        Observable.concat(memory, disk)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InfoResult>() {
                    @Override
                    public void call(InfoResult infoResult) {
                        if (infoResult != null) {
                            onCacheGetSuccessListener.onSuccess(infoResult);
                        } else {
                            onCacheGetSuccessListener.onFail(new RuntimeException("no cache"));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable.getMessage());
                        onCacheGetSuccessListener.onFail(throwable);
                    }
                });
    }

    /**
     * 从缓存或者网络获取数据.
     * @param lifecycle             用于处理生命周期
     * @param key                   缓存key
     * @param type                  解析类型
     * @param netWorkObservable     网络获取的observable
     * @param onCacheGetSuccessListener 结果回调
     */
    public void load(final Observable<ActivityEvent> lifecycle,
                     final String key, final Type type,
                     final Observable netWorkObservable,
                     boolean latestOnly,
                     final boolean isLoadingMoreData,
                     final boolean isNoResponseNet,
                     final OnCacheGetSuccessListener onCacheGetSuccessListener) {
        //网络请求接口，无需缓存
        if (latestOnly) {
            // latestOnly skips both caches, but the network result is still stored in them by
            // doGetFroNetwork.
            doGetFroNetwork(lifecycle, key, netWorkObservable, false, onCacheGetSuccessListener);
            return;
        }
        //非网络接口，可以缓存
        Observable<InfoResult> memory = loadFromMemory(key, type);
        Observable<InfoResult> disk = loadFromDisk(key, type);
        Observable.concat(memory, disk)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InfoResult>() {
                    @Override
                    public void call(InfoResult result) {
                        if (result != null) {
                            // onSuccess can fire twice per call: once here with cached data, and
                            // again when the network refresh arrives. Loading more, or
                            // isNoResponseNet, only refreshes the caches silently.
                            onCacheGetSuccessListener.onSuccess(result);
                            if (isLoadingMoreData || isNoResponseNet) { //加载更多，不需要回调
                                doGetFroNetworkNoResponse(lifecycle, key, netWorkObservable);
                            } else {
                                doGetFroNetwork(lifecycle, key, netWorkObservable, true, onCacheGetSuccessListener);
                            }
                        } else {
                            doGetFroNetwork(lifecycle, key, netWorkObservable, false, onCacheGetSuccessListener);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any cache failure, including a miss in both caches, falls back to a
                        // network fetch with no delay.
                        doGetFroNetwork(lifecycle, key, netWorkObservable, false, onCacheGetSuccessListener);
                    }
                });
    }

    private <T extends InfoResult> Observable<T> loadFromMemory(String key, Type type) {
        return mMemoryCache.get(key, type);
    }

    private <T extends InfoResult> Observable<T> loadFromDisk(String key, Type type) {
        return mDiskCache.get(key, type);
    }

    /***
     * 从网络获取数据
     * @param key
     * @param netWorkObservable
     */
    private <T extends InfoResult> void doGetFroNetworkNoResponse(Observable<ActivityEvent> lifecycle, final String key, Observable netWorkObservable) {
        // Without a connection this returns silently and the caller gets no callback. The
        // lifecycle argument is not applied here, so the request is not tied to activity
        // destruction.
        if (!NetworkManager.isNetworkConnected(AppDroid.getContext())) {
            return;
        }
        netWorkObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<T>() {
            @Override
            public void call(T result) {
                if (result != null) {
                    mMemoryCache.put(key, result);
                    mDiskCache.put(key, result);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable.getMessage());
            }
        });
    }

    /***
     * 从网络获取数据
     * @param key
     * @param netWorkObservable
     */
    private <T extends InfoResult> void doGetFroNetwork(Observable<ActivityEvent> lifecycle, final String key, Observable netWorkObservable, boolean delay, final OnCacheGetSuccessListener onCacheGetSuccessListener) {
        // Without a connection the listener fails at once with "no network" and nothing is
        // subscribed.
        if (!NetworkManager.isNetworkConnected(AppDroid.getContext())) {
            onCacheGetSuccessListener.onFail(new Throwable("no network"));
            return;
        }
        long delayTime = 0;
        if (delay) {
            // A 200 ms delay is applied only on the refresh path, after cached data has already
            // been delivered.
            delayTime = 200;
        }
        netWorkObservable.subscribeOn(Schedulers.io())
                .delay(delayTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifecycle == null ? Observable.<ActivityEvent>never() : lifecycle.filter(new Func1<ActivityEvent, Boolean>() {
                    @Override
                    public Boolean call(ActivityEvent event) {
                        return event == ActivityEvent.DESTROY;
                    }
                }))
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onCacheGetSuccessListener.onFail(e);
                    }

                    @Override
                    public void onNext(T result) {
                        if (result != null) {
                            mMemoryCache.put(key, result);
                            mDiskCache.put(key, result);
                        }
                        // Called even for a null result, which is not cached.
                        onCacheGetSuccessListener.onSuccess(result);
                    }
                });
    }
}
