// Stand-in for chartlib (iandroid.club.chartlib, not served): start-up hook; the stand-in chart reads its
// sizes from its own view, so nothing is kept here.
package iandroid.club.chartlib.util;

import android.content.Context;

public class Utils {
    public static void init(Context appContext) {
    }
}
