// Stand-in for EaseUI's com.hyphenate.easeui.EaseUI (the maker's modified EaseUI module; not served
// here): the signed-in user's ids, name and avatar for the chat views, and reading a message's
// string extension.
package com.hyphenate.easeui;

import com.hyphenate.chat.EMMessage;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    /** The signed-in user's id (DiskCacheManager keys its caches by it). */
    public static String userId;
    /** The signed-in user's chat id. */
    public static String chatUserId;

    private String userName;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** The message's string extension attribute, or "" when it has none. */
    public static String getStringAttribute(EMMessage message, String key) {
        return message == null ? "" : message.getStringAttribute(key, "");
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /** No EaseUI view here shows the own avatar, so it is not kept. */
    public void setUserAvatar(String userAvatar) {
    }
}
