/*
 * LruCache of Gson-serialized JSON strings, bounded by total UTF-8 bytes. get deserializes on the
 * io scheduler using AppDroid's shared Gson, so AppDroid.onCreate must have run first. A miss
 * completes without emitting anything, which lets CacheManager's concat move on to the disk cache.
 * put ignores null data and prints serialization errors.
 */
package com.android.baseline.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 内存缓存的实现类
 */
public class MemoryCache implements ICache {

    private LruCache<String, String> mCache;

    public MemoryCache() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // One eighth of the heap limit, counted in bytes. For example, a 256 MB max heap gives a
        // 33,554,432-byte budget.
        int cacheSize = (int) (maxMemory / 8);
        mCache = new LruCache<String, String>(cacheSize) {
            @Override
            protected int sizeOf(String key, String value) {
                // Entries are measured in bytes so that they match the byte budget above. If the
                // UTF-8 lookup fails, the platform default charset is used instead.
                int size = 1;
                try {
                    size = value.getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    size = value.getBytes().length;
                }
                return size;
            }
        };
    }

    @Override
    public <T extends InfoResult> Observable<T> get(final String key, final Type type) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    String json = mCache.get(key);
                    if (!subscriber.isUnsubscribed()) {
                        // Empty or missing JSON emits nothing and falls through to onCompleted.
                        if (!TextUtils.isEmpty(json)) {
                            Gson gson = AppDroid.getInstance().getGsonDefault();
                            T t = gson.fromJson(json, type);
                            subscriber.onNext(t);
                        }
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public <T extends InfoResult> void put(String key, T data) {
        if (data != null) {
            try {
                String json = AppDroid.getInstance().getGsonDefault().toJson(data);
                mCache.put(key, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
