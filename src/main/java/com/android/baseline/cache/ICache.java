/*
 * Contract for a typed cache: get returns an Observable of the value under a key, put stores one.
 */
package com.android.baseline.cache;

import com.android.baseline.framework.logic.InfoResult;

import java.lang.reflect.Type;

import rx.Observable;

/**
 * 缓存接口
 */
public interface ICache {

    public <T extends InfoResult> Observable<T> get(String key, Type type);

    public <T extends InfoResult> void put(String key, T data);
}
