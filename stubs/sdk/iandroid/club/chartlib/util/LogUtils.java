// Stand-in for chartlib (iandroid.club.chartlib, not served): debug log.
package iandroid.club.chartlib.util;

import android.util.Log;

public class LogUtils {
    public static void log(String message) {
        Log.d("chartlib", message);
    }
}
