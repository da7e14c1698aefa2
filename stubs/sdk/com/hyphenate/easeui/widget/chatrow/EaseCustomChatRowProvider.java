// Stand-in for EaseUI's com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider (the maker's
// modified EaseUI module; not served here).
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {

    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
