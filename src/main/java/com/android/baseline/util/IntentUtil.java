package com.android.baseline.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Intent工具
 */

public class IntentUtil {
    /**
     * 跳转到另一个activity
     *
     * @param activity 上下文
     * @param aimClz   要跳转的aim activity
     */
    public static void startActivity(Activity activity, Class aimClz) {
        // A null Bundle adds no extras.
        startActivity(activity, aimClz, null);
    }

    /**
     * 跳转到另一个activity
     *
     * @param activity 上下文
     * @param aimClz   要跳转的aim activity
     * @param data     要附带的数据
     */
    public static void startActivity(Activity activity, Class aimClz, Bundle data) {
        Intent intent = new Intent(activity, aimClz);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent, activity);
    }

    /**
     * 跳转到另一个activity
     *
     * @param intent   intent
     * @param activity 上下文
     */
    public static void startActivity(Intent intent, Activity activity) {
        // All Activity overloads end here; the target's launch mode and the current task decide
        // how it starts.
        activity.startActivity(intent);
    }

    /**
     * 跳转到另一个activity
     *
     * @param activity    上下文
     * @param aimClz      要跳转的aim activity
     * @param requestCode 请求码
     */
    public static void startActivityForResult(Activity activity, Class aimClz, int requestCode) {
        startActivityForResult(activity, aimClz, requestCode, null);
    }

    /**
     * 跳转到另一个activity
     *
     * @param activity    上下文
     * @param aimClz      要跳转的aim activity
     * @param requestCode 请求码
     * @param data        要附带的数据
     */
    public static void startActivityForResult(Activity activity, Class aimClz, int requestCode, Bundle data) {
        Intent intent = new Intent(activity, aimClz);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivityForResult(intent, activity, requestCode);
    }

    /**
     * 跳转到另一个activity
     *
     * @param intent      intent
     * @param activity    上下文
     * @param requestCode 请求码
     */
    public static void startActivityForResult(Intent intent, Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到另一个activity
     *
     * @param fragment    上下文
     * @param aimClz      要跳转的aim activity
     * @param requestCode 请求码
     */
    public static void startActivityForResult(Fragment fragment, Class aimClz, int requestCode) {
        startActivityForResult(fragment, aimClz, requestCode, null);
    }

    /**
     * 跳转到另一个activity
     *
     * @param fragment    上下文
     * @param aimClz      要跳转的aim activity
     * @param requestCode 请求码
     * @param data        要附带的数据
     */
    public static void startActivityForResult(Fragment fragment, Class aimClz, int requestCode, Bundle data) {
        // getActivity() supplies the package for the component, so the fragment must be attached
        // when this runs.
        Intent intent = new Intent(fragment.getActivity(), aimClz);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivityForResult(intent, fragment, requestCode);
    }

    /**
     * 跳转到另一个activity
     *
     * @param intent      intent
     * @param fragment    上下文
     * @param requestCode 请求码
     */
    public static void startActivityForResult(Intent intent, Fragment fragment, int requestCode) {
        // Started from the fragment, so the result arrives in the fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startSingleTopActivity(Activity activity, Class aimClz) {
        startSingleTopActivity(activity, aimClz, null);
    }

    public static void startSingleTopActivity(Activity activity, Class aimClz, Bundle data) {
        Intent intent = new Intent(activity, aimClz);
        if (data != null) {
            intent.putExtras(data);
        }
        // If aimClz is already in the task, everything above it is finished and that instance
        // receives the intent in onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void startSingleTaskActivity(Context context, Class aimClz) {
        startSingleTaskActivity(context, aimClz, null);
    }

    public static void startSingleTaskActivity(Context context, Class aimClz, Bundle data) {
        Intent intent = new Intent(context, aimClz);
        if (data != null) {
            intent.putExtras(data);
        }
        // NEW_TASK lets a non-Activity context start an activity; CLEAR_TASK finishes every
        // activity in the target task first, so aimClz becomes its only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
