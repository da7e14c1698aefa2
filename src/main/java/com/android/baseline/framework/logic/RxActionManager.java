package com.android.baseline.framework.logic;

import rx.Subscription;

/**
 * 这里讲 RxJava 的请求进行管理调理
 * @param <T>
 */
public interface RxActionManager<T> {
   //添加Event订阅 从而进行动态的管理
    void addSub(T tag , Subscription subscription);

    //移除Event订阅
    void removeSub(T tag);

    //去掉事件订阅
    void cancelSub(T tag);


    /**
     * 取消所有事件订阅
     */
    void cancelAll();
}
