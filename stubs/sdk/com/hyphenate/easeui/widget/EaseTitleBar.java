// Stand-in for EaseUI's com.hyphenate.easeui.widget.EaseTitleBar (the maker's modified EaseUI module;
// not served here): a title bar with a left (back) image.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class EaseTitleBar extends LinearLayout {
    private final ImageView leftImage;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftImage = new ImageView(context);
        addView(leftImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }
}
