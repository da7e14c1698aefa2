/*
 * Abstract source that emits a result of the given class for a key.
 */
package com.android.baseline.cache;

import com.android.baseline.framework.logic.InfoResult;

import rx.Observable;

/**
 * from network 缓存类
 */
public abstract class NetworkCache<T extends InfoResult> {
    public abstract Observable<T> get(String key, Class<T> clazz);
}
