// Stand-in for EaseUI's com.hyphenate.easeui.widget.EaseChatMessageList (the maker's modified EaseUI
// module; not served here): the messages of a Hyphenate conversation, one line each (sender and
// EaseCommonUtils' digest), the newest last. No avatars are shown.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends ListView {
    private EMConversation conversation;
    private String otherName;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EMConversation conversation, String otherName) {
        this.conversation = conversation;
        this.otherName = otherName;
        refresh();
    }

    /** Shows the messages again, the other side named by name (the avatar is not shown). */
    public void refreshWithLatestInfo(String name, String avatar) {
        otherName = name;
        refresh();
    }

    public void refresh() {
        List<String> lines = new ArrayList<>();
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                String sender = message.direct() == EMMessage.Direct.SEND ? EaseUI.getInstance().getUserName()
                        : TextUtils.isEmpty(otherName) ? message.getFrom() : otherName;
                lines.add(sender + ": " + EaseCommonUtils.getMessageDigest(message, getContext()));
            }
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, lines));
        setSelection(lines.size() - 1);
    }
}
