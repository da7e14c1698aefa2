// Stand-in for PullToRefresh by jwenfeng (not served): dp to px.
package com.jwenfeng.library.pulltorefresh.util;

import android.content.Context;

public class DisplayUtil {
    public static int dp2Px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
