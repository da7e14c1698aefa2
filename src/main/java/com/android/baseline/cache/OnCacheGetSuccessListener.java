/*
 * Callback for load results; CacheManager may call onSuccess twice.
 */
package com.android.baseline.cache;

import com.android.baseline.framework.logic.InfoResult;

public interface OnCacheGetSuccessListener {
    void onSuccess(InfoResult result);
    void onFail(Throwable e);
}
