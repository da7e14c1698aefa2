/*
 * Builds an inline comment bar: a vertical LinearLayout holding an emoji-capable text field, an
 * emoji toggle, a send button and an emoji panel, all inflated from layout_comment_input. The
 * emoji panel and the soft keyboard take turns. The toggle swaps one for the other, a
 * keyboard-open callback from SoftKeyBroadManager hides the panel, and a keyboard-closed callback
 * calls dismiss(), which keeps the bar visible only while emojiIsShowing is true. Sending trims
 * the text, hands it to the OnCommentInputListener, then hides the keyboard and clears the field.
 */
package com.android.baseline.widget.comment;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.baseline.R;
import com.android.baseline.util.InputUtils;
import com.android.baseline.util.SoftKeyBroadManager;
import com.android.baseline.widget.chat.EmojiconView;
import com.android.baseline.widget.chat.emoji.EmojiconEditText;
import com.android.baseline.widget.chat.emoji.bean.Emojicon;

public class CommentInputView extends LinearLayout{
    private ImageView ivChatExpression;
    private EmojiconEditText etChatInput;
    private Button btnSendMessage;
    private EmojiconView emojiconView;
    private OnCommentInputListener onCommentInputListener;
    private Context context;
    /**
     * Bound to the looper of the thread that builds the view, and used only to postpone showing
     * the emoji panel.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by showEmoji before the toggle hides the keyboard, so the keyboard-closed callback's
     * dismiss() sees true and leaves the bar visible.
     */
    private boolean emojiIsShowing = false;
    /**
     * Written only by the keyboard callbacks; showEmoji reads it to choose between delayed and
     * immediate display of the panel.
     */
    private boolean isKeyboardShowing = false;
    private SoftKeyBroadManager softKeyBroadManager;

    public CommentInputView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.context = context;
        initView();
    }

    /**
     * Every constructor calls initView(), which inflates the child views and wires the listeners.
     */
    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.context = context;
        initView();
    }

    public CommentInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        this.context = context;
        initView();
    }

    public void setOnCommentInputListener(OnCommentInputListener onCommentInputListener) {
        this.onCommentInputListener = onCommentInputListener;
    }

    private void initView() {
        // The manager watches this view itself, so keyboard open and close events reach the
        // listeners registered in setListener.
        softKeyBroadManager=new SoftKeyBroadManager(this);

        // Inflated without a parent, so the XML root's layout attributes are dropped and addView
        // below applies LinearLayout's default params.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_comment_input, null);

        ivChatExpression = (ImageView) layout.findViewById(R.id.iv_chat_expression);
        etChatInput = (EmojiconEditText) layout.findViewById(R.id.et_chat_input);
        btnSendMessage = (Button) layout.findViewById(R.id.btn_send_message);
        emojiconView = (EmojiconView) layout.findViewById(R.id.emojiconView);

        etChatInput.clearFocus();
        etChatInput.setEmojiconSize(45);
        // LengthFilter counts UTF-16 chars, so an emoji outside the Basic Multilingual Plane uses
        // two of the 50.
        etChatInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});//限制评论长度字数50（中文）

        addView(layout);
        setListener();
    }

    private void setListener() {
        ivChatExpression.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The panel's current visibility decides the direction: an open panel gives way to
                // the keyboard, otherwise the panel opens and the keyboard is hidden.
                if (emojiconView.getVisibility() == VISIBLE) {
                    hideEmoji();
                    InputUtils.showSoftInput(context, etChatInput);
                } else {
                    showEmoji();
                    InputUtils.hideSoftInputFromWindow(context, etChatInput);
                }
            }
        });
        btnSendMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCommentInputListener != null) {
                    // The trimmed text is passed even when it is empty, and the field is cleared
                    // afterwards whether or not a listener is set.
                    onCommentInputListener.onSendBtnClicked(etChatInput.getText().toString().trim());
                }
                InputUtils.hideSoftInputFromWindow(context, etChatInput);
                if (etChatInput != null)
                    etChatInput.setText("");
            }
        });
        emojiconView.setOnEmojiListener(new EmojiconView.OnEmojiListener() {
            @Override
            public void onEmojiClick(Emojicon emojicon) {

                // The emoji built from code point 0x1f001 acts as the panel's delete key instead
                // of being inserted.
                if (emojicon.getEmoji().equals(Emojicon.newString(0x1f001))) {
                    onEmojiconDeleteEvent();
                } else {
                    input(etChatInput, emojicon);
                }
            }
        });
        softKeyBroadManager.addSoftKeyboardStateListener(new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                // When the keyboard opens, the field takes focus and the panel closes, so the two
                // are not on screen together.
                requestInputFocus();
                hideEmoji();
                isKeyboardShowing=true;
            }

            @Override
            public void onSoftKeyboardClosed() {
                isKeyboardShowing=false;
                // Hides the whole bar unless the user just opened the emoji panel, which is what
                // caused the keyboard to close.
                dismiss();
            }
        });
    }

    public void show(){
        setVisibility(VISIBLE);
        InputUtils.showSoftInput(context, etChatInput);
    }

    public void show(String hint){
        setVisibility(VISIBLE);
        etChatInput.setHint(hint);
        InputUtils.showSoftInput(context, etChatInput);
    }

    public void dismiss(){
        // With the panel open the bar stays visible; otherwise closing the keyboard also removes
        // the bar from layout. In both cases the keyboard is hidden and the text cleared.
        if (emojiIsShowing) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

        InputUtils.hideSoftInputFromWindow(context, etChatInput);
        if (etChatInput != null)
            etChatInput.setText("");
    }

    public void requestInputFocus() {
        etChatInput.setFocusable(true);
        etChatInput.setFocusableInTouchMode(true);
        etChatInput.findFocus();
        etChatInput.requestFocus();
    }

    private void clearInputFocus() {
        etChatInput.setFocusable(false);
        etChatInput.setFocusableInTouchMode(true);
        etChatInput.clearFocus();
    }

    private void showEmoji() {
        if (isKeyboardShowing) {
            // While the keyboard is up, the panel appears 500 ms later, so it does not show above
            // the keyboard as the keyboard slides away.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emojiconView.setVisibility(View.VISIBLE);
                }
            }, 500);
        } else {
            emojiconView.setVisibility(View.VISIBLE);
        }
        // Set at once, before the delayed panel appears, so a keyboard-closed callback arriving in
        // between still sees the panel as showing.
        emojiIsShowing = true;
    }

    private void hideEmoji() {
        emojiconView.setVisibility(View.GONE);
        emojiIsShowing = false;
    }


    /**
     * Replaces the current selection with the emoji, or inserts it at the caret when start equals
     * end. For example, "abc" with "b" selected (start 1, end 2) becomes "a", the emoji, then "c".
     */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null)
            return;

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative start means the field has no selection, so the emoji goes at the end. min and
        // max cover selections made backwards, where start exceeds end.
        if (start < 0)
            editText.append(emojicon.getEmoji());
        else
            editText.getText().replace(Math.min(start, end),
                    Math.max(start, end), emojicon.getEmoji(),
                    0, emojicon.getEmoji().length());
    }

    public void onEmojiconDeleteEvent() {
        if (!TextUtils.isEmpty(etChatInput.getText())) {
            // Simulates a backspace by dispatching a DEL key-down to the field, which removes the
            // character before the caret. Skipped when the field is empty.
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
            etChatInput.dispatchKeyEvent(event);
        }
    }

    /**
     * Receives the trimmed comment text each time the send button is pressed.
     */
    public interface OnCommentInputListener {
        void onSendBtnClicked(String msg);
    }
}
