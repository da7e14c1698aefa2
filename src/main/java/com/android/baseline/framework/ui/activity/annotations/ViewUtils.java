/*
 * Walks the target's class and then each superclass, stopping at Object or at the first class
 * whose name starts with "android". On the way it puts the view found under root into each
 * @ViewInject field and sets a click listener on each view named in an @OnClick. A field or id
 * whose view is not found is skipped. Each listener calls the method with no argument when it
 * declares no parameters, and otherwise with the clicked view.
 */
package com.android.baseline.framework.ui.activity.annotations;

import android.app.Activity;
import android.view.View;

import com.android.baseline.framework.ui.activity.annotations.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fills @ViewInject fields and wires @OnClick methods, for the class and its superclasses.
 */
public class ViewUtils {

    public static void inject(final Activity activity) {
        // Searches the whole decor view, so this must run after the content view is set.
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(final Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            // androidx classes also match this prefix, so framework fields and methods are never
            // scanned.
            if (cls.getName().startsWith("android")) {
                break;
            }
            for (Field field : cls.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View view = root.findViewById(viewInject.value());
                if (view == null) {
                    continue;
                }
                try {
                    // A field that cannot be set has its stack trace printed and is skipped, and
                    // the scan goes on.
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (final Method method : cls.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view == null) {
                        continue;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (method.getParameterTypes().length == 0) {
                                    method.invoke(target);
                                } else {
                                    method.invoke(target, v);
                                }
                            } catch (Exception e) {
                                // Any exception thrown by the method, or by the call itself, is
                                // rethrown unchecked from the click handler.
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }
        }
    }
}
