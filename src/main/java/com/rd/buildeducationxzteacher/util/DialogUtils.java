/*
 * Shows menus for chat messages as plain AlertDialog lists, one static method per message kind,
 * each with its own item array. A tap closes the dialog and passes the tapped index to the
 * caller's OnMenuListener, which must map it back to the array that was shown.
 */
package com.rd.buildeducationxzteacher.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import io.rong.imkit.model.UIMessage;

public class DialogUtils {
    /**
     * Holds the most recently shown menu; every click handler dismisses through this field, so it
     * refers to whichever dialog was created last.
     */
    private static AlertDialog builderDialog;
    /**
     * Index order is the contract with listeners: position 0 is 复制 here but 转发 in the other
     * arrays, and 删除 is 3 here, 2 in mapItems, 1 in photoItems and 0 in fileItems.
     */
    static String[] textItems = {"复制", "转发", "收藏", "删除", "多选"};
    static String[] mapItems = {"转发", "收藏", "删除", "多选"};
    static String[] photoItems = {"转发", "删除", "多选", "保存"};
    static String[] fileItems = {"删除", "多选"};
    private OnMenuListener onMenuListener;

    public static void showTextMenus(Context context, final UIMessage uiMessage, final OnMenuListener onMenuListener) {
        builderDialog = new AlertDialog.Builder(context).setItems(textItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing before the callback matters: if the listener showed another menu
                // first, the static field would point at that new dialog instead.
                builderDialog.dismiss();
                if (onMenuListener != null) {
                    onMenuListener.onItemClick(which);
                }

            }
        }).create();
        builderDialog.show();
    }

    public static void showMapMenus(Context context, final UIMessage uiMessage, final OnMenuListener onMenuListener) {
        builderDialog = new AlertDialog.Builder(context).setItems(mapItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builderDialog.dismiss();
                if (onMenuListener != null) {
                    onMenuListener.onItemClick(which);
                }

            }
        }).create();
        builderDialog.show();
    }

    public static void showPhotoMenus(Context context, final UIMessage uiMessage, final OnMenuListener onMenuListener) {
        builderDialog = new AlertDialog.Builder(context).setItems(photoItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builderDialog.dismiss();
                if (onMenuListener != null) {
                    onMenuListener.onItemClick(which);
                }

            }
        }).create();
        builderDialog.show();
    }

    public static void showFileMenus(Context context, final UIMessage uiMessage, final OnMenuListener onMenuListener) {
        builderDialog = new AlertDialog.Builder(context).setItems(fileItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builderDialog.dismiss();
                if (onMenuListener != null) {
                    onMenuListener.onItemClick(which);
                }

            }
        }).create();
        builderDialog.show();
    }

    /**
     * Receives the zero-based index of the tapped item; with a null listener a tap just closes the
     * menu.
     */
    public interface OnMenuListener {
        void onItemClick(int position);
    }
}
