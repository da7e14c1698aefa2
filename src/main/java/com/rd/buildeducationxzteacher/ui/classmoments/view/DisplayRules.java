package com.rd.buildeducationxzteacher.ui.classmoments.view;

import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Rules of the emoji input box.
 */
public class DisplayRules {

    /**
     * Deletes what stands before the cursor as the delete key does, so an emoji (two chars) goes
     * as a whole.
     */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
        editText.dispatchKeyEvent(event);
    }
}
