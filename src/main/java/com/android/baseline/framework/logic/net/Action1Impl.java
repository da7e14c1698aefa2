package com.android.baseline.framework.logic.net;

import com.android.baseline.framework.logic.InfoResult;

import rx.functions.Action1;

/**
 * An Action1 over an InfoResult&lt;T&gt;, for doOnNext on a request.
 */
public abstract class Action1Impl<T> implements Action1<InfoResult<T>> {

    @Override
    public void call(InfoResult<T> infoResult) {
        nextCall(infoResult);
    }

    public abstract void nextCall(InfoResult<T> infoResult);
}
