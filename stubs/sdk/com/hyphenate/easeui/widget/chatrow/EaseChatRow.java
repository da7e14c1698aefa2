// Stand-in for EaseUI's com.hyphenate.easeui.widget.chatrow.EaseChatRow (the maker's modified EaseUI
// module; not served here): a custom row of the chat list. The app only names the type.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class EaseChatRow extends LinearLayout {

    public EaseChatRow(Context context) {
        super(context);
    }
}
