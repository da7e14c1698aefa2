/*
 * Shows the same comment input layout in a full-screen, focusable PopupWindow anchored at the
 * bottom of an Activity, and dims the Activity window while it is open. The context must be an
 * Activity, because the constructor and setBackgroundAlpha cast it to one. showPopupWindow dims
 * the window to 0.9 and opens the keyboard. disMissWindow hides the keyboard, clears the text and
 * dismisses the window 200 ms later, and the overridden dismiss() restores full opacity. The emoji
 * toggle, send and delete handling match the inline view, but a closed keyboard only clears the
 * flag and leaves the window open.
 */
package com.android.baseline.widget.comment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.baseline.R;
import com.android.baseline.util.InputUtils;
import com.android.baseline.util.SoftKeyBroadManager;
import com.android.baseline.widget.chat.EmojiconView;
import com.android.baseline.widget.chat.emoji.EmojiconEditText;
import com.android.baseline.widget.chat.emoji.bean.Emojicon;

public class CommentInputWindow extends PopupWindow{
    private ImageView ivChatExpression;
    private EmojiconEditText etChatInput;
    private Button btnSendMessage;
    private EmojiconView emojiconView;
    private RelativeLayout rlContent;
    private OnCommentInputListener onCommentInputListener;
    private Context context;

    /**
     * Created on the constructing thread's looper; it postpones the appearance of the emoji panel.
     */
    private Handler mHandler=new Handler();

    /**
     * Written by showEmoji and hideEmoji but never read in this class.
     */
    private boolean emojiIsShowing=false;
    private boolean isKeyboardShowing=false;

    private SoftKeyBroadManager softKeyBroadManager;

    public CommentInputWindow(Context context) {
        this.context=context;
        initView();
    }

    public void setOnCommentInputListener(OnCommentInputListener onCommentInputListener) {
        this.onCommentInputListener = onCommentInputListener;
    }

    private void initView() {
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_comment_input, null);
        // Width and height are MATCH_PARENT, so the layout covers the screen and its rl_content
        // area can catch taps outside the input row. setFocusable(true) lets the popup receive
        // keyboard input and the back key.
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(R.style.popupWindow_anim_style);

        // The keyboard is tracked on the Activity's decor view, because the popup's own content is
        // not laid out until it is shown. A non-Activity context fails here with
        // ClassCastException.
        softKeyBroadManager=new SoftKeyBroadManager(((Activity)context).getWindow().getDecorView());

        ivChatExpression = (ImageView) layout.findViewById(R.id.iv_chat_expression);
        etChatInput = (EmojiconEditText) layout.findViewById(R.id.et_chat_input);
        btnSendMessage = (Button) layout.findViewById(R.id.btn_send_message);
        emojiconView = (EmojiconView) layout.findViewById(R.id.emojiconView);
        rlContent = (RelativeLayout) layout.findViewById(R.id.rl_content);

        etChatInput.clearFocus();
        etChatInput.setEmojiconSize(45);
        etChatInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});//限制评论长度字数50（中文）

        setListener();
    }

    private void setListener() {
        // A tap on the content area outside the input controls closes the panel and the window.
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEmoji();
                disMissWindow();
            }
        });
        ivChatExpression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The panel's visibility decides the swap: an open panel gives way to the
                // keyboard, otherwise the panel opens and the keyboard is hidden.
                if (emojiconView.getVisibility() == View.VISIBLE) {
                    hideEmoji();
                    InputUtils.showSoftInput(context,etChatInput);
                } else {
                    showEmoji();
                    InputUtils.hideSoftInputFromWindow(context,etChatInput);
                }
            }
        });
        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCommentInputListener!=null){
                    // The trimmed text is sent even when empty; disMissWindow then clears it and
                    // closes the window.
                    onCommentInputListener.onSendBtnClicked(etChatInput.getText().toString().trim());
                }
                disMissWindow();
            }
        });
        emojiconView.setOnEmojiListener(new EmojiconView.OnEmojiListener() {
            @Override
            public void onEmojiClick(Emojicon emojicon) {

                // The emoji built from code point 0x1f001 works as the panel's delete key instead
                // of being inserted.
                if (emojicon.getEmoji().equals(Emojicon.newString(0x1f001)) ) {
                    onEmojiconDeleteEvent();
                } else {
                    input(etChatInput, emojicon);
                }
            }
        });
        softKeyBroadManager.addSoftKeyboardStateListener(new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                Log.e("softKeyBroadManager","onSoftKeyboardOpened");
                // When the keyboard opens, the field takes focus and the panel closes, so the two
                // never share the screen.
                requestInputFocus();
                hideEmoji();
                isKeyboardShowing=true;
            }

            @Override
            public void onSoftKeyboardClosed() {
                Log.e("softKeyBroadManager","onSoftKeyboardClosed");
                // Unlike the inline view, a closed keyboard leaves the window open, so the user
                // can keep picking emoji.
                isKeyboardShowing=false;
            }
        });
    }

    public void showPopupWindow(View anchor) {
        // The isShowing guard stops a second call from dimming or showing the window again while
        // it is open.
        if (!isShowing()) {
            setBackgroundAlpha(0.9f);

            // 显示窗口
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
            // Called after showAtLocation, so the field is attached to a window when the keyboard
            // is requested.
            InputUtils.showSoftInput(context,etChatInput);
        }
    }

    public void showPopupWindow( View anchor,String hint) {
        if (!isShowing()) {
            setBackgroundAlpha(0.9f);

            // 显示窗口
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
            // The hint is set only when the window opens, so it stays until a later call with
            // another hint replaces it.
            etChatInput.setHint(hint);
            InputUtils.showSoftInput(context,etChatInput);
        }
    }
    /**
     * 设置窗口的透明度
     *
     * @param bgAlpha
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole Activity window, not the popup, which fades everything
        // behind it. 0.9 dims the screen and 1.0 restores it.
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity)context).getWindow().setAttributes(lp);
    }

    public void disMissWindow(){
        InputUtils.hideSoftInputFromWindow(context,etChatInput);
        if (etChatInput!=null)
            etChatInput.setText("");

        // The 200 ms delay gives the keyboard time to hide before the window closes. A new Handler
        // is made on the calling thread for each call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 200);
    }

    /**
     * 窗口关闭事件
     */
    @Override
    public void dismiss() {
        // Also runs when the system dismisses the focusable popup, for example on the back key, so
        // the dimmed Activity is restored on every close path.
        super.dismiss();
        setBackgroundAlpha(1.0f);// 重置透明度
    }

    public void requestInputFocus(){
        etChatInput.setFocusable(true);
        etChatInput.setFocusableInTouchMode(true);
        etChatInput.findFocus();
        etChatInput.requestFocus();
    }

    private void clearInputFocus(){
        etChatInput.setFocusable(false);
        etChatInput.setFocusableInTouchMode(true);
        etChatInput.clearFocus();
    }

    private void showEmoji() {
        if (isKeyboardShowing){
            // With the keyboard up, the panel appears 500 ms later, after the keyboard has had
            // time to slide away.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emojiconView.setVisibility(View.VISIBLE);
                }
            }, 500);
        }else {
            emojiconView.setVisibility(View.VISIBLE);
        }
        emojiIsShowing=true;
    }

    private void hideEmoji(){
        emojiconView.setVisibility(View.GONE);
        emojiIsShowing=false;
    }


    /**
     * Replaces the selection with the emoji, or inserts it at the caret when nothing is selected.
     * A negative start means no selection, so the emoji is appended. min and max cover selections
     * made backwards.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }
    public void onEmojiconDeleteEvent() {
        if (!TextUtils.isEmpty(etChatInput.getText())) {
            // Dispatches a DEL key-down to the field, which deletes the character before the
            // caret. Nothing is sent when the field is empty.
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
            etChatInput.dispatchKeyEvent(event);
        }
    }

    public interface OnCommentInputListener{
        void onSendBtnClicked(String msg);
    }
}
