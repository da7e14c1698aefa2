// Stand-in for EaseUI's com.hyphenate.easeui.widget.EaseChatInputMenu (the maker's modified EaseUI
// module; not served here): the chat input bar. Its main row (EaseChatPrimaryMenu) sends the typed
// text, hands touches of the hold-to-talk button on, and opens the extra actions
// (EaseChatExtendMenu) under it. There are no big expressions here.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseEmojicon;

import java.util.List;

/**
 * Builds the primary and extend rows in init and passes send, hold-to-talk and extra-action events
 * to one listener. Calling registerExtendMenuItem before init throws here, because extendMenu is
 * still null, while in EaseUI the extend menu already exists once the view is inflated.
 */
public class EaseChatInputMenu extends LinearLayout {
    private EaseChatPrimaryMenu primaryMenu;
    private EaseChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(EaseEmojicon emojicon);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Builds the bar; the big-expression groups are not used (the app passes null). */
    public void init(List<EaseEmojicon> emojiconGroupList) {
        if (primaryMenu != null) {
            return;
        }
        primaryMenu = new EaseChatPrimaryMenu(getContext());
        extendMenu = new EaseChatExtendMenu(getContext());
        extendMenu.setVisibility(GONE);
        addView(primaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        primaryMenu.sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = primaryMenu.editText.getText().toString();
                primaryMenu.editText.setText("");
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }
        });
        primaryMenu.moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        primaryMenu.speakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public void hideExtendMenuContainer() {
        if (extendMenu != null) {
            extendMenu.setVisibility(GONE);
        }
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public EaseChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }
}
