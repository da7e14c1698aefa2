// Stand-in for Rong IM 2.x's io.rong.push.RongPushClient (the SDK is not served here). There is no
// push server (nor Xiaomi push): registering and the manifest check do nothing.
package io.rong.push;

import android.content.Context;

public class RongPushClient {

    /** The same values as io.rong.imlib.model.Conversation.ConversationType. */
    public enum ConversationType {
        PRIVATE(1, "private"), GROUP(3, "group");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public static ConversationType fromValue(int value) {
            for (ConversationType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return PRIVATE;
        }
    }

    public static void registerMiPush(Context context, String appId, String appKey) {
    }

    public static void checkManifest(Context context) {
    }
}
