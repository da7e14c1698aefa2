package com.android.baseline.widget.chat.emoji;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An EditText that draws emoji with the emojicon library's images.
 */
public class EmojiconEditText extends com.rockerhieu.emojicon.EmojiconEditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
