package com.android.baseline.widget.chat.emoji.bean;

/**
 * An emoji of the base library's emoji pages (People); newString and getEmoji come from the
 * emojicon library.
 */
public class Emojicon extends com.rockerhieu.emojicon.emoji.Emojicon {

    public Emojicon(String emoji) {
        super(emoji);
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(newString(codePoint));
    }
}
