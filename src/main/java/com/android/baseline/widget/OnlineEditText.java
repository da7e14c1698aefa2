/*
 * An AppCompatEditText with only the two standard view constructors and no behavior of its own.
 */
package com.android.baseline.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field of the notice editor.
 */
public class OnlineEditText extends AppCompatEditText {

    public OnlineEditText(Context context) {
        super(context);
    }

    public OnlineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
