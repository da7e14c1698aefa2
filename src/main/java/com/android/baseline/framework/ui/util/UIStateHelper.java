/*
 * Tracks open activities as a stack of weak references, where the top is the last one added, and
 * keeps a separate list of fragments held directly. Callers register each activity with
 * addActivity. They then close activities by instance, by class, from the top down to a named
 * class, or all at once. The finish methods drop references whose activity was already collected
 * as they pass them. getCurrentActivity skips such entries without removing them.
 */
package com.android.baseline.framework.ui.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.baseline.framework.ui.activity.BasicFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * UI 状态管理器
 *
 */
public class UIStateHelper {

	/** 存放所有 Activity 的堆栈 */
	private Stack<WeakReference<Activity>> activityStack = new Stack<>();
	/**
	 * Fragments are held by strong reference, so each added fragment stays here until
	 * removeFragment is called with it.
	 */
	private List<BasicFragment> fragmentStack = new ArrayList<>();

	public void addFragment(BasicFragment fragment) {
		fragmentStack.add(fragment);
	}

	public void addActivity(Activity activity) {
		activityStack.add(new WeakReference<>(activity));
	}

	/**
	 * Returns the live stack itself, so changes made through it alter this helper's state.
	 */
	public Stack<WeakReference<Activity>> getAllActivity() {
		return activityStack;
	}

	public void removeFragment(BasicFragment fragment) {
		fragmentStack.remove(fragment);
	}

	/**
	 * 关闭指定的 Activity
	 * @param activity 需要关闭的 Activity 实例
	 */
	public void finishActivity(Activity activity) {
		// Every reference to this activity is removed, along with cleared ones, and the activity
		// is finished even if it was never added.
		if (activity == null || activityStack == null) {
			return;
		}

		Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> weakReference = iterator.next();
            Activity stackActivity = weakReference.get();
            if (stackActivity == null) {
                iterator.remove();
                continue;
            }

            if (stackActivity == activity) {
                iterator.remove();
            }
        }

		activity.finish();
	}

	/**
	 * 关闭指定的 Activity
	 *
	 * @param cls 需要关闭的 Activity 类
	 */
	public void finishActivity(Class<?> cls) {
		if (activityStack == null) {
			return;
		}

		Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
            WeakReference<Activity> weakReference = iterator.next();
            Activity activity = weakReference.get();
			if (activity == null) {
				iterator.remove();
				continue;
			}
			
			// Classes are compared exactly, so a subclass of cls is not matched, and every
			// instance of cls is finished.
			if (activity.getClass().equals(cls)) {
				iterator.remove();
				activity.finish();
			}
		}
	}

	/**
	 * 从栈顶开始关闭 Activity,直到遇到指定类名的 Activity
	 * @param activityClassName 需要保留的 Activity 完整类名
	 */
	public void finishActivityTop(String activityClassName) {
		if (TextUtils.isEmpty(activityClassName) || activityStack == null) {
			return;
		}

		try {
			if (activityStack.size() > 0) {
				// Walks from the top, and removing index i leaves lower indices valid. E.g. with
				// stack A, B, C and B's name, C is finished and removed, the loop returns at B,
				// and A stays. If no entry matches, every activity is finished.
				for (int i = activityStack.size() - 1; i >= 0; i--) {
					Activity activity = activityStack.get(i).get();
					if (activity == null) {
						activityStack.remove(i);
						continue;
					}
					
					if (activity.getClass().getName().equals(activityClassName)) {
						return;
					}
					
					activityStack.remove(i);
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 结束所有 Activity
	 */
	public void finishAll() {
		if (activityStack == null) {
			return;
		}

		// Finishes while iterating and clears afterwards, since removing inside the for-each would
		// throw ConcurrentModificationException.
		for (WeakReference<Activity> weakReference : activityStack) {
            Activity activity = weakReference.get();
			if (activity != null){
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 退出应用程序
	 */
	@SuppressWarnings("unused")
	public void AppExit(Context context) {
		try {
			finishAll();
			// finishAll runs first, so each tracked activity has finish called before the process
			// exits.
			System.exit(0);
		} catch (Exception e) {
		}
	}

	/**
	 * 返回栈顶 Activity
	 *
	 * @return Activity
	 */
	public WeakReference<Activity> getTopActivity() {
		WeakReference<Activity> weakReference = null;
		// May return a reference whose activity was collected or is finishing; null only when the
		// stack is empty.
		if (activityStack.size() > 0) {
			weakReference = activityStack.get(activityStack.size() - 1);
		}

		return weakReference;
	}

	/**
	 * 返回当前 Activity
	 *
	 * @return Activity
	 */
	public WeakReference<Activity> getCurrentActivity() {
		// Iteration runs from the top of the stack, so this returns the most recently added live,
		// non-finishing activity.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			WeakReference<Activity> weakReference = activityStack.get(i);
			if (weakReference.get() != null && !weakReference.get().isFinishing()) {
				return weakReference;
			}
		}

		return null;
	}

}
