// Stand-in for Rong IM 2.x's io.rong.imkit.emoticon.AndroidEmoji (the SDK is not served here). The
// SDK's emoji images are not here; the emoji stay the text characters they are, which Android draws.
package io.rong.imkit.emoticon;

public class AndroidEmoji {

    public static CharSequence ensure(String text) {
        return text == null ? "" : text;
    }
}
