/*
 * Builds a vertical input bar in code: a row of buttons and a text field, then an emoji panel and
 * a menu panel below, both hidden at first. Click and touch handlers switch between typing and the
 * speak button, toggle one panel at a time, send and clear the text, and swap the "+" button for
 * the send button as text appears. Every user action reaches the host only through
 * OnChatInputListener, and each call checks that a listener is set.
 */
package com.android.baseline.widget.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.util.APKUtil;
import com.android.baseline.util.InputUtils;
import com.android.baseline.widget.chat.emoji.EmojiconEditText;
import com.android.baseline.widget.chat.emoji.bean.Emojicon;

/**
 * The chat input bar: voice/text switch, text field, emoji and "more" buttons, send button, and
 * below it a panel (emoji, or the menu 相册 / 拍照 / 文件 / 位置).
 */
public class ChatInputView extends LinearLayout {

    /**
     * Order fixes the position passed to onMenuClicked.
     */
    private static final String[] MENUS = {"相册", "拍照", "文件", "位置"};

    private final EmojiconEditText etInput;
    private final TextView btnSpeak;
    private final TextView btnSend;
    private final TextView btnMore;
    private final EmojiconView emojiconView;
    private final LinearLayout menuView;
    private OnChatInputListener listener;

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = APKUtil.dip2px(context, 8);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        // Final so the click handler below can change its label.
        final TextView btnVoice = newButton("语音");
        etInput = new EmojiconEditText(context);
        etInput.setEmojiconSize(APKUtil.dip2px(context, 20));
        btnSpeak = newButton("按住 说话");
        // Starts in typing mode, with send hidden until text is entered.
        btnSpeak.setVisibility(GONE);
        TextView btnEmoji = newButton("表情");
        btnMore = newButton("+");
        btnSend = newButton("发送");
        btnSend.setVisibility(GONE);
        bar.addView(btnVoice);
        bar.addView(etInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Shares the field's weighted slot; the voice button keeps exactly one of the two visible.
        bar.addView(btnSpeak, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnEmoji);
        bar.addView(btnMore);
        bar.addView(btnSend);
        addView(bar);

        emojiconView = new EmojiconView(context);
        emojiconView.setVisibility(GONE);
        addView(emojiconView);

        menuView = new LinearLayout(context);
        menuView.setVisibility(GONE);
        menuView.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < MENUS.length; i++) {
            final int position = i;
            TextView item = newButton(MENUS[i]);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuClicked(position);
                    }
                }
            });
            // Each menu item takes an equal share of the row, with height APKUtil.dip2px(context,
            // 60).
            menuView.addView(item, new LayoutParams(0, APKUtil.dip2px(context, 60), 1));
        }
        addView(menuView);

        btnVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides the new mode from the speak button's current visibility, so each click
                // flips between speaking and typing; panels close and the keyboard hides either
                // way.
                boolean toVoice = btnSpeak.getVisibility() != VISIBLE;
                btnSpeak.setVisibility(toVoice ? VISIBLE : GONE);
                etInput.setVisibility(toVoice ? GONE : VISIBLE);
                btnVoice.setText(toVoice ? "键盘" : "语音");
                hideContent();
                InputUtils.hideSoftInputFromWindow(getContext(), etInput);
            }
        });
        btnSpeak.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the listener's answer lets it consume the press; without a listener
                // the touch is not consumed.
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
        btnEmoji.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(emojiconView);
            }
        });
        btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(menuView);
            }
        });
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendBtnClicked(etInput.getText().toString());
                }
                // The field is cleared even when no listener took the text.
                etInput.setText("");
            }
        });
        etInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field closes any panel; returning false leaves normal text editing
                // and keyboard handling to the field.
                hideContent();
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onActionEdit();
                }
                return false;
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send shows only while there is text, and "+" only while there is none.
                boolean empty = TextUtils.isEmpty(s);
                btnSend.setVisibility(empty ? GONE : VISIBLE);
                btnMore.setVisibility(empty ? VISIBLE : GONE);
            }
        });
        emojiconView.setOnEmojiListener(new EmojiconView.OnEmojiListener() {
            @Override
            public void onEmojiClick(Emojicon emojicon) {
                // The emoji built from code point 0x1f001 acts as a delete key; any other emoji is
                // appended at the end.
                if (emojicon.getEmoji().equals(Emojicon.newString(0x1f001))) {
                    if (etInput.getText().length() > 0) {
                        Editable text = etInput.getText();
                        int end = text.length();
                        // Removes the last whole code point: for text of length 3 ending in a
                        // two-char surrogate pair, charCount is 2 and delete(1, 3) runs.
                        text.delete(end - Character.charCount(Character.codePointBefore(text, end)), end);
                    }
                } else {
                    etInput.append(emojicon.getEmoji());
                }
            }
        });
    }

    private TextView newButton(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = APKUtil.dip2px(getContext(), 8);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private void showPanel(View panel) {
        // Reads the visibility before hideContent, so tapping the open panel's button just closes
        // it, while tapping the other closes both and opens the one asked for.
        boolean show = panel.getVisibility() != VISIBLE;
        hideContent();
        if (show) {
            // Opening a panel hides the keyboard and tells the listener through onActionEdit.
            InputUtils.hideSoftInputFromWindow(getContext(), etInput);
            panel.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onActionEdit();
            }
        }
    }

    /**
     * Whether the emoji or menu panel is open.
     */
    public boolean isShowContent() {
        return emojiconView.getVisibility() == VISIBLE || menuView.getVisibility() == VISIBLE;
    }

    /**
     * Hides both panels without touching the keyboard or voice mode.
     */
    public void hideContent() {
        emojiconView.setVisibility(GONE);
        menuView.setVisibility(GONE);
    }

    public void setOnChatInputListener(OnChatInputListener listener) {
        this.listener = listener;
    }

    public interface OnChatInputListener {
        /** position: 0 相册, 1 拍照, 2 文件, 3 位置. */
        void onMenuClicked(int position);

        void onSendBtnClicked(String inputText);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        /** The user is about to type or opened a panel. */
        void onActionEdit();
    }
}
