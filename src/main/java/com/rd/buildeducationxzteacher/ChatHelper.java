/*
 * Keeps chat settings in the private SharedPreferences file chat_helper: a string set of muted
 * chat ids and one boolean per pinned conversation. It also passes account alerts to MyDroid on a
 * chosen looper. The single instance is created on the first getInstance call. initHandler is
 * optional; without it, alerts are posted to the main thread.
 */
package com.rd.buildeducationxzteacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * 聊天相关的本地状态: 免打扰名单、置顶会话; 被挤下线等提示在主线程弹出
 */
public class ChatHelper {
    private static final String PREFS = "chat_helper";
    private static final String KEY_NOT_DISTURB = "notDisturb";
    private static final String KEY_TOP = "top_";
    private static ChatHelper instance;
    private Handler handler;

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean isLoggedIn() {
        return MyDroid.getsInstance().isLogined();
    }

    /**
     * 弹出不可取消的提示, 确认后回到登录页
     */
    public void showAlert(final String tip) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                MyDroid.getsInstance().onUserException(tip);
            }
        };
        if (handler != null) {
            handler.post(show);
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    private SharedPreferences prefs() {
        return MyDroid.getsInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean existsNotDisturb(String chatId) {
        // A missing key gives an empty set, so no chat counts as muted at first.
        return prefs().getStringSet(KEY_NOT_DISTURB, new HashSet<String>()).contains(chatId);
    }

    public void addNotDisturbUser(String chatId) {
        // The stored set is copied before it is changed, because the set returned by getStringSet
        // must not be modified; a new set is then written back.
        Set<String> set = new HashSet<>(prefs().getStringSet(KEY_NOT_DISTURB, new HashSet<String>()));
        set.add(chatId);
        prefs().edit().putStringSet(KEY_NOT_DISTURB, set).apply();
    }

    public void removeNotDisturbUser(String chatId) {
        Set<String> set = new HashSet<>(prefs().getStringSet(KEY_NOT_DISTURB, new HashSet<String>()));
        set.remove(chatId);
        prefs().edit().putStringSet(KEY_NOT_DISTURB, set).apply();
    }

    /**
     * 会话置顶(isTop)或取消置顶; chatType 区分单聊/群聊
     */
    public void setUserOrder(String chatId, boolean isTop, int chatType) {
        // Each chat type and id gets its own key: chatType 1 and id "abc" give "top_1_abc".
        prefs().edit().putBoolean(KEY_TOP + chatType + "_" + chatId, isTop).apply();
    }
}
