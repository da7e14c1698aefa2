// Stand-in for the Umeng share SDK's com.umeng.socialize.utils.SocializeUtils (not served here):
// safeShowDialog shows a dialog unless it is null, already showing or its window is gone.
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {

    public static void safeShowDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // the activity behind it has finished
        }
    }
}
