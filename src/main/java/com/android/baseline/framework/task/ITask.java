package com.android.baseline.framework.task;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * A piece of work whose result goes, as a Message, to the subscriber registered on a bus.
 */
public interface ITask {

    Message execute();

    /**
     * The work itself; its result becomes the Message's obj.
     */
    Object doInBackground();

    void register(EventBus eventBus);

    void unregister();
}
