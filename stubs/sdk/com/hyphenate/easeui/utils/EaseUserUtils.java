// Stand-in for EaseUI's com.hyphenate.easeui.utils.EaseUserUtils (the maker's modified EaseUI
// module; not served here). No user profiles are kept: the signed-in user shows the name EaseUI
// holds, anyone else the chat id.
package com.hyphenate.easeui.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.hyphenate.easeui.EaseUI;

public class EaseUserUtils {

    public static void setUserNick(String username, TextView textView) {
        if (textView == null) {
            return;
        }
        if (username != null && username.equals(EaseUI.chatUserId) && !TextUtils.isEmpty(EaseUI.getInstance().getUserName())) {
            textView.setText(EaseUI.getInstance().getUserName());
        } else {
            textView.setText(username);
        }
    }
}
