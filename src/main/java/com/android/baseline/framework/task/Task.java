/*
 * Base for background tasks tied to one EventBus subscriber. execute() wraps the result of
 * doInBackground() in a Message whose what is the task id, so receivers can tell tasks apart.
 * register() stores the bus and attaches the subscriber, and unregister() detaches it from that
 * stored bus.
 */
package com.android.baseline.framework.task;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

public abstract class Task implements ITask {
    //属于哪个订阅者
    private Object subscriber;
    int taskId ;

    EventBus eventBus;

    public Task(int taskId, Object seubscriber){
        this.taskId = taskId;
        this.subscriber = seubscriber;
    }


    @Override
    public Message execute() {
        Message resultMessage = new Message();
        resultMessage.what = this.taskId;
        resultMessage.obj = doInBackground();
        return resultMessage;
    }

    @Override
    public void register(EventBus eventBus) {
        this.eventBus = eventBus;
        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice.
        if(eventBus!=null&&!eventBus.isRegistered(subscriber)){
            eventBus.register(subscriber);
        }
    }

    @Override
    public void unregister() {
        // If register() was never called, eventBus is null and this does nothing.
        if(eventBus!=null&&eventBus.isRegistered(subscriber)){
            eventBus.unregister(subscriber);
        }
    }
}
