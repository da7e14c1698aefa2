/*
 * Keeps a list of EventBus subscribers and a tag-to-Subscription map. Results are posted on the
 * bus as android.os.Message objects, where what identifies the request and arg1 its status. The
 * subscriber passed in is registered on construction and stays registered until unregister or
 * unregisterAll. Subscriptions stored with addSub are ended through cancelSub or cancelAll.
 */
package com.android.baseline.framework.logic;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

/**
 * 主要实现 订阅 取消订阅
 * 整合  EventBus 和 RxJava  作为 逻辑的控制层
 */

public class EventLogic implements RxActionManager {

    protected EventBus mEventBus;

    private List<Object> subscribers = new ArrayList<>();

    /**
     * Uses a fresh private EventBus, so posted messages reach only subscribers registered through
     * this object, not those on the default bus.
     */
    public EventLogic(Object subscriber) {
        this(subscriber, new EventBus());
        maps = new HashMap<>();
    }

    /**
     * A null bus falls back to the process-wide default EventBus.
     */
    public EventLogic(Object subscriber, EventBus eventBus) {
        if (eventBus == null) {
            mEventBus = EventBus.getDefault();
        } else {
            mEventBus = eventBus;
        }
        register(subscriber);
    }

    private Map<Object, Subscription> maps = new HashMap<>();

    //注册EventBus 订阅者
    public void register(Object subscriber) {
        // The list check, by equals, keeps a subscriber from being registered twice on the bus.
        if (subscribers.contains(subscriber) == false) {
            mEventBus.register(subscriber);
            subscribers.add(subscriber);
        }
    }

    //解绑定EventBus 订阅者
    public void unregister(Object subscriber) {
        if (subscribers.contains(subscriber) == true) {
            mEventBus.unregister(subscriber);
            subscribers.remove(subscriber);
        }
    }

    public void unregisterAll() {
        for (Object subscriber : subscribers) {
            mEventBus.unregister(subscriber);
        }
        subscribers.clear();
    }

    public void onResult(boolean isSuccess, int what, Object o) {
        // A new Message for each result; what carries the request id and obj the payload.
        Message message = new Message();
        //正常状态0  错误状态 -9
        message.arg1 = isSuccess ? 0 : -9;
        message.what = what;
        message.obj = o;
        mEventBus.post(message);
    }

    @Override
    public void addSub(Object o, Subscription subscription) {
        maps.put(o, subscription);
    }

    //移除订阅事件
    @Override
    public void removeSub(Object o) {
        if (maps.isEmpty()) {
            return;
        } else {
            maps.remove(o);
        }
    }

    //取消订阅并移除
    @Override
    public void cancelSub(Object o) {
        if (maps.isEmpty()) {
            return;
        }

        if (maps.get(o) == null) {
            return;
        }

        // Only a still-active subscription is unsubscribed and removed here; removeSub instead
        // drops the tag without unsubscribing.
        if (maps.get(o).isUnsubscribed() == false) {
            maps.get(o).unsubscribe();
            maps.remove(o);
        }
    }

    @Override
    public void cancelAll() {
        if (maps.isEmpty()) {
            return;
        }

        // cancelSub 会修改 maps，遍历副本
        for (Object key :
                new ArrayList<>(maps.keySet())) {
            cancelSub(key);
        }
    }
}
