// Stand-in for Rong IM 2.x's io.rong.eventbus.EventBus (the SDK is not served here). Dispatches a
// posted event to each registered object's public onEvent(X) and onEventMainThread(X) methods whose
// parameter type takes it: onEvent in the posting thread, onEventMainThread on the main thread.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /**
     * Registering an object twice is silently ignored in this stub, whereas the library's EventBus
     * throws an EventBusException.
     */
    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (final Object subscriber : targets) {
            // Only onEvent and onEventMainThread are dispatched here; the library also delivers to
            // onEventBackgroundThread and onEventAsync, which this stub never calls.
            for (final Method method : subscriber.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !params[0].isInstance(event)) {
                    continue;
                }
                if (method.getName().equals("onEvent")) {
                    invoke(subscriber, method, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invoke(subscriber, method, event);
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                invoke(subscriber, method, event);
                            }
                        });
                    }
                }
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        synchronized (this) {
            if (!subscribers.contains(subscriber)) {
                return;
            }
        }
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e("EventBus", "Could not dispatch event " + event.getClass() + " to " + method, e.getCause());
        } catch (IllegalAccessException e) {
            Log.e("EventBus", "Could not dispatch event " + event.getClass() + " to " + method, e);
        }
    }
}
