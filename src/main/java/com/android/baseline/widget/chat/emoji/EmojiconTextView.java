package com.android.baseline.widget.chat.emoji;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TextView that draws emoji with the emojicon library's images.
 */
public class EmojiconTextView extends com.rockerhieu.emojicon.EmojiconTextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
