// Stand-in for EaseUI's com.hyphenate.easeui.widget.EaseChatPrimaryMenu (the maker's modified EaseUI
// module; not served here): the chat input's main row: hold-to-talk button, text field, "+" for
// the extra actions and the send button.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EaseChatPrimaryMenu extends LinearLayout {
    final Button speakButton;
    final EditText editText;
    final Button moreButton;
    final Button sendButton;

    public EaseChatPrimaryMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        speakButton = new Button(context);
        speakButton.setText("按住 说话");
        editText = new EditText(context);
        moreButton = new Button(context);
        moreButton.setText("+");
        sendButton = new Button(context);
        sendButton.setText("发送");
        addView(speakButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }
}
