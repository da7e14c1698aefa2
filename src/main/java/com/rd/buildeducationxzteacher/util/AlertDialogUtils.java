/*
 * Static helpers that build and show AlertView dialogs and ActionSheet menus with preset button
 * labels, so callers pass only text and listeners. Each AlertView helper builds a fresh Builder,
 * sets title, message or edit field, cancel behaviour and buttons, then calls create and show;
 * nothing is kept between calls.
 */
package com.rd.buildeducationxzteacher.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.view.ActionSheet;
import com.rd.buildeducationxzteacher.ui.view.AlertView;

public class AlertDialogUtils {

    public AlertDialogUtils() {
    }

    /**
     * Fully custom two-button form where the caller supplies both labels; the dialog is marked
     * cancelable.
     */
    public static void show(Activity activity, String title, String message, String negativeText, String positiveText, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        (new com.rd.buildeducationxzteacher.ui.view.AlertView.Builder(activity)).setTitle(title).setMessage(message).setCancelable(true).setNegativeButton(negativeText, negativeListener).setPositiveButton(positiveText, positiveListener).create().show();
    }

    /**
     * Two-button form with fixed labels: 取消 for negative and 确定 for positive.
     */
    public static void show(Activity activity, String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        (new com.rd.buildeducationxzteacher.ui.view.AlertView.Builder(activity)).setTitle(title).setMessage(message).setCancelable(true).setNegativeButton("取消", negativeListener).setPositiveButton("确定", positiveListener).create().show();
    }

    /**
     * Single positive button with a caller-chosen label and no negative button.
     */
    public static void show(Activity activity, String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener) {
        (new com.rd.buildeducationxzteacher.ui.view.AlertView.Builder(activity)).setTitle(title).setMessage(message).setCancelable(true).setPositiveButton(positiveText, positiveListener).create().show();
    }

    /**
     * Single 确定 button; it differs from the five-argument single-button overload only in the fixed
     * label.
     */
    public static void show(Activity activity, String title, String message, DialogInterface.OnClickListener positiveListener) {
        (new com.rd.buildeducationxzteacher.ui.view.AlertView.Builder(activity)).setTitle(title).setMessage(message).setCancelable(true).setPositiveButton("确定", positiveListener).create().show();
    }

    /**
     * Title-only dialog, and the only helper here built with setCancelable(false).
     */
    public static void show(Activity activity, String title, DialogInterface.OnClickListener positiveListener) {
        (new com.rd.buildeducationxzteacher.ui.view.AlertView.Builder(activity)).setTitle(title).setCancelable(false).setPositiveButton("确定", positiveListener).create().show();
    }

    /**
     * Yes/no variant: negative is 否 and positive is 是.
     */
    public static void showLogin(Activity activity, String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        (new com.rd.buildeducationxzteacher.ui.view.AlertView.Builder(activity)).setTitle(title).setMessage(message).setCancelable(true).setNegativeButton("否", negativeListener).setPositiveButton("是", positiveListener).create().show();
    }

    /**
     * Same buttons as the titled 取消/确定 overload but with no title. Overload resolution picks this
     * one when a single string comes before the two listeners.
     */
    public static void show(Activity activity, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        (new com.rd.buildeducationxzteacher.ui.view.AlertView.Builder(activity)).setMessage(message).setCancelable(true).setNegativeButton("取消", negativeListener).setPositiveButton("确定", positiveListener).create().show();
    }

    public static void showActionSheet(FragmentActivity activity, ActionSheet.ActionSheetListener listener, String... otherButtonTitles) {
        // The theme is set on the activity itself before the sheet is built, so it stays applied
        // to that activity afterwards.
        activity.setTheme(R.style.ActionSheetStyleIOS7);
        // The cancel button is always 取消, the other titles appear in the order given, and touching
        // outside cancels.
        com.rd.buildeducationxzteacher.ui.view.ActionSheet.createBuilder(activity, activity.getSupportFragmentManager()).setCancelableOnTouchOutside(true).setCancelButtonTitle("取消").setOtherButtonTitles(otherButtonTitles).setListener(listener).show();
    }

    /**
     * Takes a Context instead of an Activity, and the positive button reads 前往设置.
     */
    public static void showSetting(Context context, String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        (new com.rd.buildeducationxzteacher.ui.view.AlertView.Builder(context)).setTitle(title).setMessage(message).setCancelable(true).setNegativeButton("取消", negativeListener).setPositiveButton("前往设置", positiveListener).create().show();
    }

    /**
     * 系统推送通知
     *
     * @param context
     * @param title
     * @param message
     * @param negativeListener
     * @param positiveListener
     */
    public static void showNotificationSetting(Context context, String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        (new com.rd.buildeducationxzteacher.ui.view.AlertView.Builder(context)).setTitle(title).setMessage(message).setCancelable(true).setNegativeButton("不再提醒", negativeListener).setPositiveButton("去开启", positiveListener).create().show();
    }

    /**
     * 未读任务通知
     *
     * @param context
     * @param title
     * @param message
     * @param negativeListener
     * @param positiveListener
     */
    public static void showTaskNotificationPrompt(Context context, boolean titleImgVisible, String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        (new com.rd.buildeducationxzteacher.ui.view.AlertView.Builder(context)).setTitleImgVisible(titleImgVisible).setTitle(title).setMessage(message).setCancelable(true).setNegativeButton("取消", negativeListener).setPositiveButton("去设置", positiveListener).create().show();
    }

    /**
     * Shows an edit field with the given hint. Confirmation goes through seLogicButton with a
     * logic listener instead of a click listener.
     */
    public static void showEidtRelationPrompt(Context context, String title, String editHint, DialogInterface.OnClickListener negativeListener, AlertView.OnLogicResultListener logicListener) {
        (new com.rd.buildeducationxzteacher.ui.view.AlertView.Builder(context)).setTitle(title).setEditHint(editHint).setCancelable(true).setEditVisible(true).setNegativeButton("取消", negativeListener).seLogicButton("确定", logicListener).create().show();
    }

    public static void checkPassword(Activity activity, DialogInterface.OnClickListener negativeListener, AlertView.OnLogicResultListener logicListener) {
        // Unlike the other helpers, this keeps a Builder variable and sets up the edit field in
        // separate steps before chaining the rest.
        final AlertView.Builder builder = new AlertView.Builder(activity);
        builder.setEditVisible(true);
        builder.setEditHint("请输入密码");
        // Fixed title 输入密码 and hint 请输入密码; the confirm tap is handled by the logic listener.
        builder.setTitle("输入密码").setCancelable(true).setNegativeButton("取消", negativeListener).seLogicButton("确定", logicListener).create().show();
    }
}
