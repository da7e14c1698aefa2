// Stand-in for Rong IM 2.x's io.rong.imkit.utils.RongDateUtils (the SDK is not served here): the
// time shown above chat messages.
package io.rong.imkit.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RongDateUtils {

    /** HH:mm today, "昨天 HH:mm" yesterday, M月d日 HH:mm this year, else yyyy/M/d HH:mm; "" for 0. */
    public static String getConversationFormatDate(long time, Context context) {
        if (time <= 0) {
            return "";
        }
        String clock = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy/M/d " + clock;
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = clock;
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            pattern = "'昨天' " + clock;
        } else {
            pattern = "M月d日 " + clock;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** True when two messages are more than interval seconds apart, so a time goes between them. */
    public static boolean isShowChatTime(long currentTime, long previousTime, int interval) {
        return Math.abs(currentTime - previousTime) > interval * 1000L;
    }
}
