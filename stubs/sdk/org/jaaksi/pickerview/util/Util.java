// Stand-in for PickerView by jaaksi (not served): dp to px.
package org.jaaksi.pickerview.util;

import android.content.Context;

public class Util {
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
