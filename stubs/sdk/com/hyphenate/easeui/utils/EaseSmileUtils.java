// Stand-in for EaseUI's com.hyphenate.easeui.utils.EaseSmileUtils (the maker's modified EaseUI
// module; not served here). EaseUI's smiley images are not here: the text stays as it is (emoji
// characters are drawn by Android).
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
